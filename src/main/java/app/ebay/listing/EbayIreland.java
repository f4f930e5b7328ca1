/*
 * eBay Ireland as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceIEebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceIEebay;

/**
 * eBay Ireland: the older version's SourceIEebay.
 */
public final class EbayIreland extends EbaySource {

    public EbayIreland() {
        super(new SourceIEebay());
        key = SourceArticle.SOURCE_EBAY_IE;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.ie/";
    }

}
