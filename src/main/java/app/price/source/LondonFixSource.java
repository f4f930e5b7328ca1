/*
 * Collects the latest London fixing prices for four metals in three currencies, reading one JSON
 * file per metal and fix period. fetchItems calls addQuotes once for silver and twice, AM and PM,
 * for each other metal. addQuotes fills a shared map keyed "Metal/CURRENCY", putting the AM or
 * single fix in price slot 0 and the PM fix in slot 1. getCachedItems refetches only when the
 * cache is older than ten minutes, then returns the products for the selected currency keyed by
 * metal name.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Sberbank;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

public final class LondonFixSource extends TableSource {

    public static final ArrayList<String> CURRENCIES;
    public final String[] METALS;

    static {
        CURRENCIES = new ArrayList<String>();
        CURRENCIES.add("GBP");
        CURRENCIES.add("USD");
        CURRENCIES.add("EUR");
    }

    public LondonFixSource() {
        this.key = "0_london_gb";
        this.nameRes = R.string.source_london_fix;
        this.flagRes = R.drawable.flag_uk;
        this.logoRes = R.drawable.logo_london;
        this.currencyNameRes = R.string.curr_usd;
        this.currency = "USD";
        this.metalsLabel = "Gold/Silver/Platinum/Palladium";
        // METALS comes from metalsLabel, so its names drive both the file keys in addQuotes and
        // the map keys.
        this.METALS = this.metalsLabel.split("/");
        this.metalCodes = new String[] { "au", "ag", "pt", "pd" };
        this.unit = "oz";
        this.perMetalQuotes = true;
        this.continentRes = R.string.continent_europe;
        this.title = "London Fixing";
        this.url = "https://prices.lbma.org.uk/json/[key].json";
        this.websiteUrl = "https://www.lbma.org.uk/";
        this.prefKey = "london_currency";
        this.metalSymbols = new HashMap<String, String>();
        this.metalSymbols.put("Gold", "XAU");
        this.metalSymbols.put("Silver", "XAG");
        this.metalSymbols.put("Platinum", "XPT");
        this.metalSymbols.put("Palladium", "XPD");
        this.timeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        this.displayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        this.activityClass = Sberbank.class;
        this.periodsPerDay = 6;
        // These headers label the two price slots that addQuotes fills: AM in slot 0 and PM in
        // slot 1.
        this.columnHeaderRes[0] = R.string.time_am;
        this.columnHeaderRes[1] = R.string.time_pm;
    }

    @Override
    public final Map fetchItems() {
        // Always returns a map, which is empty when every download fails; it is never null.
        HashMap prices = new HashMap();
        for (String metal : this.METALS) {
            // Silver has a single daily fix, the other metals an AM and a PM fix
            if ("Silver".equals(metal)) {
                this.addQuotes(prices, metal, null);
            } else {
                this.addQuotes(prices, metal, "am");
                this.addQuotes(prices, metal, "pm");
            }
        }
        return prices;
    }

    @Override
    public final Map getCachedItems() {
        Map metalProduct = new HashMap();
        final Date now = new Date();
        // reload at most every ten minutes
        if (this.cacheTime == null || now.getTime() - this.cacheTime.getTime() > 600000L) {
            this.cachedPrices = (Map<String, Product>) this.fetchItems();
            // An empty fetch returns null and leaves cacheTime unchanged, so the next call tries
            // again.
            if (this.cachedPrices.isEmpty()) {
                return null;
            }
            this.cacheTime = now;
            // Falls back to today's date in display format only when no file supplied a date.
            if (this.date == null || this.date.isEmpty()) {
                this.date = this.displayFormat.format(now);
            }
        }
        // Example: with currency GBP, the product stored as "Gold/GBP" is returned under the key
        // "Gold".
        for (String metal : this.METALS) {
            final Product product = this.cachedPrices.get(metal + "/" + this.currency);
            if (product != null) {
                metalProduct.put(metal, product);
            }
        }
        return metalProduct;
    }

    /**
     * Fetches the latest fix of one metal (AM, PM or the single daily fix) and stores it per currency.
     */
    public final void addQuotes(final HashMap<String, Product> prodMap, final String metal, final String period) {
        // The first three values of each file's "v" array are read in this order: USD, then GBP,
        // then EUR. This order differs from the static CURRENCIES list.
        String[] CURRENCIES = {"USD", "GBP", "EUR"};

        // Example: Gold with period "am" gives the file key "gold_am", and Silver with a null
        // period gives "silver".
        String key = metal.toLowerCase();
        if (period != null) {
            key += "_" + period;
        }

        String url = this.url.replace("[key]", key);
        String answer = HttpHelper.instance.fetchString(url, null);

        if (answer != null && !answer.isEmpty()) {
            try {
                JSONArray array = new JSONArray(answer);
                // The last array element is taken as the most recent fix.
                JSONObject obj = array.optJSONObject(array.length() - 1);
                // Each call overwrites date, so it ends up holding the date of the last file
                // fetched.
                this.date = obj.optString("d");
                JSONArray pricesArr = obj.getJSONArray("v");
                // Arrays with fewer than three values are skipped, which keeps the index into
                // CURRENCIES in range.
                if (pricesArr.length() > 2) {
                    for (int i = 0; i < 3; i++) {
                        String productName = metal + "/" + CURRENCIES[i];
                        Product product = prodMap.get(productName);
                        // The AM and PM calls for a metal share one Product. The first call
                        // creates it with the date it read, and the second only sets its own slot.
                        if (product == null) {
                            product = new Product(metal, CURRENCIES[i], "1", null, null, this.date);
                            prodMap.put(productName, product);
                        }
                        // A null period, as for silver, uses slot 0 like AM.
                        int typ = "pm".equals(period) ? 1 : 0;
                        product.prices[typ] = pricesArr.optString(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
