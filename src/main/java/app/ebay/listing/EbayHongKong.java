package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;

/**
 * eBay Hong Kong: the older version's feed reader with the site's values (it had no Hong Kong
 * site).
 */
public final class EbayHongKong extends EbaySource {

    public EbayHongKong() {
        // 201: eBay's site id of ebay.com.hk
        super(new Site("hk", R.string.source_ebay_hk, R.drawable.flag_hk, "HKD", 201, "gold"));
        key = "8_ebay_hk";
        continentRes = R.string.continent_asia;
        websiteUrl = "https://www.ebay.com.hk/";
    }
}
