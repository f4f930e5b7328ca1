package app.ebay.listing;

import com.lanrevo.android.goldanlage.R;

/**
 * eBay Poland: the older version's feed reader with the site's values (it had no Polish site).
 */
public final class EbayPoland extends EbaySource {

    public EbayPoland() {
        // 212: eBay's site id of ebay.pl; "złoto" (gold)
        super(new Site("pl", R.string.source_ebay_pl, R.drawable.flag_pl, "PLN", 212, "z%C5%82oto"));
        key = "8_ebay_pl";
        continentRes = R.string.continent_europe;
        currencyNameRes = R.string.curr_pln;
        websiteUrl = "https://www.ebay.pl/";
    }
}
