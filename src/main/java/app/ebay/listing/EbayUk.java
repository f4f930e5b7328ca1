/*
 * eBay United Kingdom as a product source: EbaySource copies name, icons, currency and feed url
 * from SourceUKebay, and this constructor adds the key, the European continent, the pound name and
 * the homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceUKebay;

/**
 * eBay United Kingdom: the older version's SourceUKebay.
 */
public final class EbayUk extends EbaySource {

    public EbayUk() {
        super(new SourceUKebay());
        key = SourceArticle.SOURCE_EBAY_GB;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_gbp;
        websiteUrl = "https://www.ebay.co.uk/";
    }
}
