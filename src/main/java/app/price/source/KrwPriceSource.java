package app.price.source;

import app.gold.HttpHelper;
import app.product.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class KrwPriceSource extends AbstractRateSource {
    /**
     * Maps each JSON key suffix to a position in the "/"-separated metalsLabel, which needs at least
     * five entries. The label comes from the index, so TreeMap order does not matter.
     */
    public static final TreeMap<String, Integer> purityIndex = new TreeMap();

    static {
        purityIndex.put("pure", 0);
        purityIndex.put("18k", 1);
        purityIndex.put("14k", 2);
        purityIndex.put("white", 3);
        purityIndex.put("silver", 4);
    }

    @Override
    public Map fetchItems() {
        String body = HttpHelper.instance.fetchString(url, null);
        if (body == null) return null;
        String[] names = metalsLabel.split("/");
        HashMap<String, Product> products = new HashMap();
        try {
            JSONObject obj = new JSONObject(body).optJSONObject("officialPrice4");
            date = obj.optString("date");
            for (String s : purityIndex.keySet()) {
                String label = names[purityIndex.get(s)];
                // Reads "p_<key>" and "s_<key>", e.g. "p_18k" and "s_18k", as the two prices per
                // unit "1".
                products.put(label, new Product(label, "KRW", "1",
                        obj.optString("p_" + s), obj.optString("s_" + s), date));
            }
        } catch (JSONException | NullPointerException je) {
            je.printStackTrace();
        }
        return products;
    }

}
