package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;

/**
 * eBay Singapore: the older version's feed reader with the site's values (it had no Singapore
 * site).
 */
public final class EbaySingapore extends EbaySource {

    public EbaySingapore() {
        // 216: eBay's site id of ebay.com.sg
        super(new Site("sg", R.string.source_ebay_sg, R.drawable.flag_sg, "SGD", 216, "gold"));
        key = "8_ebay_sg";
        continentRes = R.string.continent_asia;
        currencyNameRes = R.string.curr_sgd;
        websiteUrl = "https://www.ebay.com.sg/";
    }
}
