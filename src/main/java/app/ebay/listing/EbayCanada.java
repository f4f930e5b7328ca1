/*
 * eBay Canada as a product source: EbaySource copies name, icons, currency and feed url from
 * SourceCAebay, and this constructor adds key, American continent and homepage but sets no
 * currency name.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceCAebay;

/**
 * eBay Canada: the older version's SourceCAebay.
 */
public final class EbayCanada extends EbaySource {

    public EbayCanada() {
        super(new SourceCAebay());
        key = SourceArticle.SOURCE_EBAY_CA;
        continentRes = R.string.continent_america;
        websiteUrl = "https://www.ebay.ca/";
    }
}
