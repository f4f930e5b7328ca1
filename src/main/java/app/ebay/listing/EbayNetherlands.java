/*
 * eBay Netherlands as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceNLebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceNLebay;

/**
 * eBay Netherlands: the older version's SourceNLebay.
 */
public final class EbayNetherlands extends EbaySource {

    public EbayNetherlands() {
        super(new SourceNLebay());
        key = SourceArticle.SOURCE_EBAY_NL;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.nl/";
    }
}
