/*
 * Parses one of three JSON price feeds, selected by type, into a map of Products keyed by name.
 * Type 0 reads the per-instrument entries under "Date1" and takes two quotes from the first
 * contract month. Type 1 looks up a "G"-prefixed key for each metalsLabel entry and takes its bid
 * and offer. Other types read an array of rates whose "cc" code occurs in metalsLabel. Each branch
 * returns null when the fetch gives null and sets the inherited date field from the feed.
 */
package app.price.source;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RateFeedSource extends TableSource {

    public final int type;

    /**
     * Only type is set here; url, metalsLabel and currency come from the inherited fields.
     */
    public RateFeedSource(int type) {
        this.type = type;
    }

    @Override
    public Map fetchItems() {
        switch (type) {
            case 0 -> {
                String text = HttpHelper.instance.fetchString(url, null);
                if (text == null) return null;
                Map<String, Product> products = new HashMap<>();
                try {
                    // Keys look like "<name> <rest>". Only the first word is checked, and it must
                    // equal one of the metalsLabel entries.
                    JSONObject json = new JSONObject(text).optJSONObject("Date1");
                    if (json != null) {
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject entry = json.optJSONObject(key);
                            // For example, "Gold Futures" gives "Gold".
                            String s = key.split(" ")[0];
                            // metalsLabel is split again for each key, and an exact entry match is
                            // needed.
                            if (Arrays.asList(metalsLabel.split("/")).contains(s) && entry != null) {
                                // Each match overwrites date, so the last one read wins.
                                date = entry.optString("updateDate");
                                JSONObject contract = entry.optJSONObject("ContractMonth1");
                                if (contract != null) {
                                    // NightReferQuotes and SettlementPrice are passed as the two
                                    // price arguments.
                                    products.put(s, new Product(s, currency, "1",
                                            contract.optString("NightReferQuotes"),
                                            contract.optString("SettlementPrice"), date));
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                return products;
            }
            case 1 -> {
                String text = HttpHelper.instance.fetchString(url, null);
                if (text == null) return null;
                String[] ins = metalsLabel.split("/");
                JSONObject ratesObj, json;
                Map<String, Product> products = new HashMap<>();
                try {
                    json = new JSONObject(text);
                    for (String s : ins) {
                        // Spaces, "%" and "," are removed and dots are kept. "Au 99,5 %" gives
                        // "Au995", looked up as "GAu995".
                        String key = s.replace(" ", "");
                        key = key.replace("%", "");
                        key = key.replace(",", "");
                        // A name missing from the feed is skipped.
                        ratesObj = json.optJSONObject("G" + key);
                        if (ratesObj == null) continue;
                        String bid = ratesObj.optString("bid");
                        String offer = ratesObj.optString("offer");
                        // date is taken from every entry found, even one that is later dropped for
                        // an empty price.
                        date = ratesObj.optString("time");
                        // Entries missing either bid or offer are left out.
                        if (!bid.isEmpty() && !offer.isEmpty()) {
                            Product p = new Product(s, currency, "1", bid, offer, date);
                            products.put(p.name, p);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return products;
            }
            default -> {
                HashMap<String, Product> products = new HashMap<>();
                String text = HttpHelper.instance.fetchString(url, null);
                // Unlike the other branches, an empty body also returns null.
                if (text == null || text.isEmpty()) return null;
                try {
                    JSONArray array = new JSONArray(text);
                    JSONObject json;
                    String s;
                    for (int i = 0; i < array.length(); i++) {
                        json = array.optJSONObject(i);
                        s = json.optString("cc");
                        // This is a substring test on the whole label, so a code like "AU" also
                        // matches inside "XAU".
                        if (metalsLabel.contains(s)) {
                            // optDouble gives a double that is turned into text such as "1234.5",
                            // or "NaN" when rate is missing; the second price is null.
                            Product p = new Product(s, currency, "1", json.optDouble("rate") + "", null,
                                    json.optString("exchangedate"));
                            products.put(s, p);
                            // date follows the last matching entry.
                            date = p.date;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return products;
            }
        }
    }
}
