/*
 * eBay France as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceFRebay, and this constructor adds the key, the European continent, the euro name and the
 * homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceFRebay;

/**
 * eBay France: the older version's SourceFRebay.
 */
public final class EbayFrance extends EbaySource {

    public EbayFrance() {
        super(new SourceFRebay());
        key = SourceArticle.SOURCE_EBAY_FR;
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_eur;
        websiteUrl = "https://www.ebay.fr/";
    }
}
