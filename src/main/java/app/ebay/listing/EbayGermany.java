/*
 * eBay Germany as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceDEebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceDEebay;

/**
 * eBay Germany: the older version's SourceDEebay.
 */
public final class EbayGermany extends EbaySource {

    public EbayGermany() {
        super(new SourceDEebay());
        key = SourceArticle.SOURCE_EBAY_DE;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.de/";
    }
}
