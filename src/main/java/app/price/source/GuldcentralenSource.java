/*
 * Reads per-gram bid and ask prices for four precious metals from a single JSON price-list
 * endpoint. fetchItems turns each gram entry whose metal symbol is in metalSymbols into a Product
 * keyed "Metal/CURRENCY", and records the entry's timestamp in date. getCachedItems downloads anew
 * on every call and stores the full map in cachedPrices. It then picks out, for each metal, the
 * product in the source's current currency, keyed by the metal name alone.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Sberbank;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

public final class GuldcentralenSource extends TableSource {

    public static final ArrayList<String> CURRENCIES;
    public final String[] METALS;

    static {
        CURRENCIES = new ArrayList<>();
        CURRENCIES.add("SEK");
        CURRENCIES.add("NOK");
        CURRENCIES.add("USD");
        CURRENCIES.add("EUR");
    }

    public GuldcentralenSource() {
        this.key = "e2_rate_se";
        this.nameRes = R.string.source_guldcentralen_se;
        this.logoRes = R.drawable.logo_guldcentralen_se;
        this.flagRes = R.drawable.flag_se;
        this.currencyNameRes = R.string.curr_sek;
        this.currency = "SEK";
        this.perMetalQuotes = true;
        this.metalsLabel = "Gold/Silver/Platinum/Palladium";
        // METALS is derived from metalsLabel, so the split yields Gold, Silver, Platinum and
        // Palladium in that order. These names must match the values in metalSymbols.
        this.METALS = this.metalsLabel.split("/");
        this.metalCodes = new String[] { "au", "ag", "pt", "pd" };
        this.unit = "g";
        this.continentRes = R.string.continent_europe;
        this.title = "Guldcentralen AB";
        this.websiteUrl = "https://www.guldcentralen.se";
        this.url = "https://frontend-api.karasmussen.vpprod.no/api/ext/metal-prices/list";
        this.activityClass = Sberbank.class;
        this.periodsPerDay = 2;
        this.timeFormat = new SimpleDateFormat("MM/dd hh:mm:ss", Locale.ENGLISH);
        this.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // Maps the API's symbols to the metal names used in METALS and in the map keys. Entries
        // with any other symbol are skipped.
        this.metalSymbols = new HashMap<>();
        this.metalSymbols.put("XAU", "Gold");
        this.metalSymbols.put("XAG", "Silver");
        this.metalSymbols.put("XPT", "Platinum");
        this.metalSymbols.put("XPD", "Palladium");
    }

    @Override
    public final Map fetchItems() {
        String answer = HttpHelper.instance.fetchString(this.url, null);
        // A failed or empty download gives null, and so does an answer without result.list.
        if (answer == null || answer.isEmpty()) return null;
        String currency = null;
        String metal = null;
        String name = null;
        final HashMap<String, Product> prodMap = new HashMap<>();
        try {
            final JSONObject json = new JSONObject(answer);
            final JSONObject result = json.optJSONObject("result");
            if (result != null) {
                final JSONArray array = result.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        final JSONObject obj = array.optJSONObject(i);
                        // only prices per gram are used
                        if ("g".equals(obj.optString("unit"))) {
                            metal = this.metalSymbols.get(obj.optString("metal"));
                            if (metal != null) {
                                currency = obj.optString("currency");
                                // Example: metal XAG in EUR gives the key "Silver/EUR". A later
                                // entry with the same key replaces the earlier one.
                                name = metal + "/" + currency;
                                this.date = obj.optString("createdDate");
                                if (this.date != null) {
                                    // Only the first 19 characters are kept, the
                                    // yyyy-MM-ddTHH:mm:ss part, which drops fractions and zone;
                                    // then the T becomes a space. date ends up holding the
                                    // timestamp of the last accepted entry.
                                    if (this.date.length() > 19) {
                                        this.date = this.date.substring(0, 19);
                                    }
                                    this.date = this.date.replace("T", " ");
                                }
                                // Prices are rounded half-up to two decimals, e.g. 1234.5678
                                // becomes "1234.57", and bid and ask fill the two price slots. A
                                // missing or non-numeric price throws and ends the loop through
                                // the catch.
                                prodMap.put(name, new Product(metal, currency, "1", new BigDecimal(obj.optString("bidPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString(), new BigDecimal(obj.optString("askPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString(), this.date));
                            }
                        }
                    }
                    return prodMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the products gathered so far are still returned.
            return prodMap;
        }
        return null;
    }

    @Override
    public final Map getCachedItems() {
        final HashMap<String, Product> metalProduct = new HashMap<>();
        // There is no time check, so every call downloads the list again.
        this.cachedPrices = (Map<String, Product>) this.fetchItems();
        if (this.cachedPrices == null || this.cachedPrices.isEmpty()) {
            return null;
        }
        // Example: with currency SEK, Gold is looked up as "Gold/SEK". Metals without a SEK entry
        // are left out of the result.
        for (final String metal : this.METALS) {
            final Product product = this.cachedPrices.get(metal + "/" + this.currency);
            if (product != null) {
                metalProduct.put(metal, product);
            }
        }
        return metalProduct;
    }
}
