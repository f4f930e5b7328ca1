/*
 * Lists a German bullion dealer's available products by category. The static block builds six
 * sub-entries, pairing each icon with a category path, and getFilters returns them. getItems pages
 * through the API for a path and turns each item into a Product with image, link, a short German
 * description and two prices. Complete lists are cached per path in a static map, and createIntent
 * passes the path, the category-name array and the index on to the next screen.
 */
package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MpEdelmetallSource extends TableSource {

    /**
     * Parallel to categoryPaths: the same index pairs an icon with a path. The static loop runs
     * over iconIds.length, so categoryPaths must be at least as long.
     */
    public final static int[] iconIds = new int[]{
            R.drawable.icon_goldcoin, R.drawable.icon_goldbar, R.drawable.icon_silvercoin,
            R.drawable.icon_silverbar, R.drawable.icon_platinumcoin, R.drawable.icon_platinumbar};
    public final static String[] categoryPaths = new String[]{
            "muenzen?material=gold", "barren?material=gold",
            "muenzen?material=silber", "barren?material=silber",
            "muenzen?material=platin", "barren?material=platin",};
    public final static ArrayList<MpEdelmetallSource> items = new ArrayList();
    /**
     * Maps a category path to its product list and is shared by all instances.
     */
    public final static HashMap<String, ArrayList<Product>> cache = new HashMap();
    /**
     * The API path for sub-entries; the top-level entry leaves it null.
     */
    public String category;

    public MpEdelmetallSource() {
        key = "7_coins_de_2";
        currency = "EUR";
        logoRes = R.drawable.logo_mp_de;
        flagRes = R.drawable.flag_de;
        url = "https://www.mp-edelmetalle.de/api/artikel/";
        baseUrl = "https://www.mp-edelmetalle.de";
        continentRes = R.string.continent_europe;
        title = "MP Edelmetalle (Deutschland)";
        nameRes = R.string.source_mp_de;
        categoriesResId = R.array.mp_category;
        activityClass = Categories.class;
    }

    static {
        for (int i = 0; i < iconIds.length; i++) {
            MpEdelmetallSource e = new MpEdelmetallSource();
            // Sub-entries keep the constructor's mp_category array, sent as catnamesarrayid by createIntent.
            e.logoRes = iconIds[i];
            e.category = categoryPaths[i];
            e.categoryIndex = i;
            e.activityClass = ArticleTable.class;
            items.add(e);
        }
    }

    @Override
    public ArrayList getItems(Context context, Map filters) {
        // A "category" filter, if present, is used as the path directly.
        String path = filters == null ? null : (String) filters.get("category");
        // Without a filter, categoryIndex picks the path and must lie within 0..5.
        if (path == null) path = categoryPaths[categoryIndex];
        ArrayList<Product> list = cache.get(path);
        // A cached list is served; a failed load takes its path out of the cache, so it is fetched
        // again.
        if (list != null) return list;
        // The list is cached before loading and filled in place.
        cache.put(path, list = new ArrayList());
        // For example, "muenzen?material=gold" gives url +
        // "muenzen?material=gold&showAvailableOnly=true", and each page then appends "&page=N".
        final String u = url + path + "&showAvailableOnly=true";
        String page;
        JSONArray array;
        // 100 is only the starting bound; each parsed page replaces it with lastPage. A lastPage
        // of 3 reads pages 1 to 3, and a missing lastPage (0) stops after the current page.
        int maxn = 100;
        for (int i = 1; i <= maxn; i++) {    // maxn pages
            page = HttpHelper.instance.fetchString(u + "&page=" + i, null);
            // Returns null and drops the path from the cache, so a later call fetches it again.
            if (page == null || page.isEmpty()) {
                cache.remove(path);
                return null;
            }
            try {
                JSONObject json = new JSONObject(page).optJSONObject("data");
                // A page without data is skipped and leaves the bound unchanged.
                if (json == null) continue;
                maxn = json.optInt("lastPage");
                array = json.optJSONArray("items");
                if (array != null)
                    for (int j = 0; j < array.length(); j++) {
                        // getJSONObject throws on a non-object entry, which ends paging in the
                        // catch below.
                        JSONObject item = array.getJSONObject(j);
                        Product p = new Product();
                        p.name = item.optString("label");
                        p.imageUrl = item.optString("imageUrl");
                        p.thumbUrl = p.imageUrl;
                        p.link = item.optString("permalink");
                        // Builds up to three lines (series label, "Jahr: " year, "Feingewicht: "
                        // fine weight), each ending in a newline; empty values are left out.
                        final StringBuilder sb = new StringBuilder();
                        json = item.optJSONObject("serie");
                        if (json != null) {
                            String s = json.optString("label");
                            if (!s.isEmpty()) sb.append(s).append("\n");
                        }
                        json = item;
                        String s = json.optString("year");
                        if (!s.isEmpty()) sb.append("Jahr: ").append(s).append("\n");
                        s = json.optString("fineWeight");
                        if (!s.isEmpty()) sb.append("Feingewicht: ").append(s).append("\n");
                        p.description = sb.toString();
                        json = item.optJSONObject("priceInfo");
                        if (json != null) {
                            // prices[1] holds the purchase price and prices[0] the gross price;
                            // both stay unset when priceInfo is missing.
                            p.prices[1] = json.optString("pricePurchase");
                            p.prices[0] = json.optString("priceGross");
                        }
                        list.add(p);
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A parse error stops paging and returns the items read so far, uncached.
                cache.remove(path);
                break;
            }
        }
        // After a full run the list stays cached for later calls.
        return list;
    }

    @Override
    public List getFilters() {
        // Returns the shared static sub-entries.
        return items;
    }

    @Override
    public Intent createIntent(Context context) {
        // Sends the path, the mp_category array id and the index on to the next screen.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catnamesarrayid", categoriesResId);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }
}
