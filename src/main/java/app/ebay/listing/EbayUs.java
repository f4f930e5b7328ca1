/*
 * eBay USA as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceUSebay, and this constructor adds the key, the American continent, the dollar name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceUSebay;

/**
 * eBay USA: the older version's SourceUSebay.
 */
public final class EbayUs extends EbaySource {

    public EbayUs() {
        super(new SourceUSebay());
        key = SourceArticle.SOURCE_EBAY_US;
        continentRes = R.string.continent_america;
        currencyNameRes = R.string.curr_usd;
        websiteUrl = "https://www.ebay.com/";
    }
}
