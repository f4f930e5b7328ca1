/*
 * eBay Austria as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceATebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceATebay;

/**
 * eBay Austria: the older version's SourceATebay.
 */
public final class EbayAustria extends EbaySource {

    public EbayAustria() {
        super(new SourceATebay());
        key = SourceArticle.SOURCE_EBAY_AT;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.at/";
    }
}
