/*
 * eBay Belgium as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceBEebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceBEebay;

/**
 * eBay Belgium: the older version's SourceBEebay.
 */
public final class EbayBelgium extends EbaySource {

    public EbayBelgium() {
        super(new SourceBEebay());
        key = SourceArticle.SOURCE_EBAY_BE;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.be/";
    }
}
