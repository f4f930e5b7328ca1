/*
 * eBay Australia as a searchable product source: EbaySource takes name, icons, currency and feed
 * url from the SourceAUebay reader, and this constructor adds key, Oceania continent, Australian
 * dollar name and homepage.
 */
package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceAUebay;

/**
 * eBay Australia: the older version's SourceAUebay.
 */
public final class EbayAustralia extends EbaySource {

    public EbayAustralia() {
        super(new SourceAUebay());
        key = SourceArticle.SOURCE_EBAY_AU;
        continentRes = R.string.continent_oceania;
        currencyNameRes = R.string.curr_aud;
        websiteUrl = "https://www.ebay.com.au/";
    }
}
