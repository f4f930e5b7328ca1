/*
 * eBay Italy as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceITebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceITebay;

/**
 * eBay Italy: the older version's SourceITebay.
 */
public final class EbayItaly extends EbaySource {

    public EbayItaly() {
        super(new SourceITebay());
        key = SourceArticle.SOURCE_EBAY_IT;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.it/";
    }
}
