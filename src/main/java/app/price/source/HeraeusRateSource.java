/*
 * Fetches precious-metal prices as a map of Products keyed by name. The constructor configures the
 * Heraeus EUR feed for every type except 1, which keeps the inherited field values. For type 0,
 * fetchItems reads a "rows" array and keys each Product as "metal (unit)", storing its bid and
 * fabricated offer. For every other type it reads a "data" array into just two Products, XAU and
 * XAG. Both paths also set the inherited date field as a side effect.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Centralbank;

import app.gold.HttpHelper;
import app.product.Product;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeraeusRateSource extends AbstractRateSource {

    /**
     * Selects both the constructor setup and the parser; only 0 uses the rows parser.
     */
    public final int type;

    public HeraeusRateSource(int type) {
        this.type = type;
        switch (type) {
            // Type 1 sets nothing here, so url and the other fields keep their inherited values.
            case 1 -> {
            }
            default -> {
                key = "e2_rate_de";
                nameRes = R.string.source_heraeus_de;
                logoRes = R.drawable.logo_heraeus;
                flagRes = R.drawable.flag_de;
                currencyNameRes = R.string.curr_eur;
                currency = "EUR";
                // Order must match metalCodes and metalNameRes. Silver is priced per kg and the
                // others per g.
                metalsLabel = "Au (g)/Ag (kg)/Pt (g)/Pd (g)/Rh (g)/Ir (g)/Ru (g)";
                metalCodes = new String[]{"au", "ag", "pt", "pd", "rh", "ir", "ru"};
                metalNameRes = new int[]{R.string.gold, R.string.silver_1kg, R.string.platin,
                        R.string.palladium, R.string.rhodium, R.string.iridium, R.string.ruthenium};

                unit = "g";
                metal = "kg";
                kilogramPricing = true;
                // bid and offer: the Buy and Sell columns
                useCache = true;
                continentRes = R.string.continent_europe;
                title = "Heraeus Precious Metals (Deutschland)";
                baseUrl = "https://heraeus-trading.com/";
                url = "https://pm-prices.azurewebsites.net/api/pmprice/current";
                activityClass = Centralbank.class;
                decimalPlaces = 6;
                // Both fields refer to the same formatter instance.
                timeFormat = displayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            }
        }
    }

    @Override
    public Map fetchItems() {
        switch (type) {
            case 0 -> {
                HashMap<String, Product> products = new HashMap();
                // A null body returns null, while a JSON error returns whatever was collected
                // before it.
                String body = HttpHelper.instance.fetchString(url, null);
                if (body == null) return null;
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject meta = json.optJSONObject("meta");
                    if (meta != null) {
                        String s = meta.optString("timestampResponse");
                        if (!s.isEmpty()) {  // keep the date part only
                            // An ISO-style timestamp keeps its first 10 characters, the yyyy-MM-dd
                            // part.
                            date = s.length() > 10 ? s.substring(0, 10) : s;
                        }
                    }
                    JSONArray rows = json.optJSONArray("rows");
                    if (rows != null) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONArray row = rows.optJSONArray(i);
                            // Each row is an array, and only its first object is read.
                            if (row.length() <= 0) continue;
                            json = row.optJSONObject(0);
                            Product p = new Product();
                            // Builds names such as "Au (g)" from metal "Au" and unit "g". These
                            // names are the map keys, in the same form as the metalsLabel entries.
                            p.name = json.optString("metal") + " (" + json.optString("unit") + ")";
                            JSONObject priceobj = json.optJSONObject("bid");
                            // prices[0] is bid.value and prices[1] is offerFabricated.value; a
                            // missing object stores null, and a missing value stores "".
                            p.prices[0] = priceobj == null ? null : priceobj.optString("value");
                            priceobj = json.optJSONObject("offerFabricated");
                            p.prices[1] = priceobj == null ? null : priceobj.optString("value");
                            // A later row with the same name replaces an earlier one.
                            products.put(p.name, p);
                        }
                    }
                } catch (JSONException ignored) {
                }
                return products;
            }
            default -> {
                HashMap<String, Product> products = new HashMap();
                String body = HttpHelper.instance.fetchString(url, null);
                // An empty body yields an empty map here, not null.
                if (body != null && !body.isEmpty()) {
                    // Only XAU and XAG are produced, dated with the time of this fetch.
                    date = formatDate(null);
                    // Both Products are created up front and shared across entries, so each
                    // matching entry fills one price slot of the same object.
                    Product gold = new Product("XAU", currency, "1", null, null, date);
                    Product silver = new Product("XAG", currency, "1", null, null, date);
                    try {
                        JSONArray array = new JSONObject(body).optJSONArray("data");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.optJSONObject(i);
                                String title = json.optString("titleEN");
                                // Titles ending in " AU" update gold and those ending in " AG"
                                // update silver. A "TR" prefix fills prices[0] and any other
                                // prefix fills prices[1].
                                if (title.endsWith(" AU") || title.endsWith(" AG")) {
                                    Product p = title.endsWith(" AU") ? gold : silver;
                                    String value = json.optString("value");
                                    if (title.startsWith("TR")) {
                                        // whole units only
                                        int dot = value.indexOf(".");
                                        // For example, "61234.56" becomes "61234".
                                        p.prices[0] = dot < 0 ? value : value.substring(0, dot);
                                    } else {
                                        p.prices[1] = value;
                                    }
                                    // A Product appears in the map only if at least one entry
                                    // matched it; repeated puts store the same object again.
                                    products.put(p.name, p);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // On an error the map keeps the Products already put.
                        ex.printStackTrace();
                    }
                }
                return products;
            }
        }
    }

}
