/*
 * eBay Switzerland as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceCHebay, and this constructor adds key, European continent and homepage but sets no
 * currency name.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceCHebay;

/**
 * eBay Switzerland: the older version's SourceCHebay.
 */
public final class EbaySwitzerland extends EbaySource {

    public EbaySwitzerland() {
        super(new SourceCHebay());
        key = SourceArticle.SOURCE_EBAY_CH;
        continentRes = R.string.continent_europe;
        websiteUrl = "https://www.ebay.ch/";
    }
}
