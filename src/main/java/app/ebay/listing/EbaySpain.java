/*
 * eBay Spain as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceESebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceESebay;

/**
 * eBay Spain: the older version's SourceESebay.
 */
public final class EbaySpain extends EbaySource {

    public EbaySpain() {
        super(new SourceESebay());
        key = SourceArticle.SOURCE_EBAY_ES;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.es/";
    }
}
