package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Sberbank;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

/**
 * One request returns prices for every metal and currency. Products are keyed "Metal/CURRENCY",
 * priced per gram.
 */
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
        this.id = "e2_rate_se";
        this.nameResId = R.string.source_guldcentralen_se;
        this.logoResId = R.drawable.logo_guldcentralen_se;
        this.flagResId = R.drawable.flag_se;
        this.currencyResId = R.string.curr_sek;
        this.currencyCode = "SEK";
        this.perMetalQuotes = true;
        this.metalsText = "Gold/Silver/Platinum/Palladium";
        this.METALS = this.metalsText.split("/");
        this.metalCodes = new String[] { "au", "ag", "pt", "pd" };
        this.unit = "g";
        this.continentResId = R.string.continent_europe;
        this.displayName = "Guldcentralen AB";
        this.siteUrl = "https://www.guldcentralen.se";
        this.apiUrl = "https://frontend-api.karasmussen.vpprod.no/api/ext/metal-prices/list";
        this.activityClass = Sberbank.class;
        this.periodsPerDay = 2;
        this.dateParser = new SimpleDateFormat("MM/dd hh:mm:ss", Locale.ENGLISH);
        this.dateFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // This map goes from code to name, the reverse direction of the London source.
        this.metalCodeMap = new HashMap<>();
        this.metalCodeMap.put("XAU", "Gold");
        this.metalCodeMap.put("XAG", "Silver");
        this.metalCodeMap.put("XPT", "Platinum");
        this.metalCodeMap.put("XPD", "Palladium");
    }

    @Override
    public final Map fetchItems() {
        String answer = HttpHelper.instance.fetchString(this.apiUrl, null);
        // An empty or missing answer returns null, and getCachedItems then returns null too.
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
                            metal = this.metalCodeMap.get(obj.optString("metal"));
                            if (metal != null) {
                                currency = obj.optString("currency");
                                name = metal + "/" + currency;
                                this.lastDate = obj.optString("createdDate");
                                if (this.lastDate != null) {
                                    // A value shaped like "yyyy-MM-ddTHH:mm:ss.fffZ" becomes
                                    // "yyyy-MM-dd HH:mm:ss". The fraction and zone are dropped.
                                    if (this.lastDate.length() > 19) {
                                        this.lastDate = this.lastDate.substring(0, 19);
                                    }
                                    this.lastDate = this.lastDate.replace("T", " ");
                                }
                                // Bid and ask are rounded to two decimals, half up, so "712.345"
                                // becomes "712.35". A missing or non-numeric price throws, and the
                                // catch below returns what was collected.
                                prodMap.put(name, new Product(metal, currency, "1", new BigDecimal(obj.optString("bidPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString(), new BigDecimal(obj.optString("askPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString(), this.lastDate));
                            }
                        }
                    }
                    // The map is returned even when no entry matched. Null is returned only when
                    // "result" or "list" is missing.
                    return prodMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error the entries read before it are still returned.
            return prodMap;
        }
        return null;
    }

    @Override
    public final Map getCachedItems() {
        final HashMap<String, Product> metalProduct = new HashMap<>();
        final Date now = new Date();
        // There is no time-based cache here, so every call fetches again.
        this.cachedPrices = (Map<String, Product>) this.fetchItems();
        if (this.cachedPrices == null || this.cachedPrices.isEmpty()) {
            return null;
        }
        for (final String metal : this.METALS) {
            // Only entries in the base currency SEK are returned, keyed by the bare metal name.
            final Product product = this.cachedPrices.get(metal + "/" + this.currencyCode);
            if (product != null) {
                metalProduct.put(metal, product);
            }
        }
        return metalProduct;
    }
}
