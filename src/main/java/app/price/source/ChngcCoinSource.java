/*
 * Lists coin articles from a Chinese coin portal, grouped by year. The static block builds one
 * sub-entry per year, and getFilters returns those entries. getItems reads the portal's channel
 * tree from url and finds the "Coin Series" channel and its child named after the category. It
 * then posts a JSON query for that child's articles to channelListUrl and turns each article into
 * a Product. Lists are kept per year in a static cache that all instances share, and createIntent
 * passes the chosen year and index on to the next screen.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChngcCoinSource extends TableSource {


    /**
     * Year sub-entries, newest first, filled once by the static block.
     */
    public final static ArrayList<ChngcCoinSource> years = new ArrayList();
    public final static HashMap<String, String> headers = new HashMap();
    /**
     * Maps a year string to its product list; the list is stored before the fetch and filled in
     * place.
     */
    public final static HashMap<String, ArrayList<Product>> cache = new HashMap();
    public final String channelListUrl, articleUrlTemplate;

    /**
     * Set per sub-entry by the static block, and overwritten by getItems with the requested year,
     * which createIntent later sends.
     */
    public String category;  // year data

    /**
     * Configures the top-level entry, which opens Categories; the year entries reuse this setup
     * and then override a few fields.
     */
    public ChngcCoinSource() {
        key = "7_coins_cn";
        currency = "";
        flagRes = R.drawable.flag_cn;
        logoRes = R.drawable.logo_shenzhen_cn;
        nameRes = R.string.source_shenzhen_cn;
        continentRes = R.string.continent_asia;
        title = "中国金币网";
        url = "https://en.chngc.net/api/misc/chngc/misc/portal/website/en/0";
        channelListUrl = "https://en.chngc.net/api/misc/chngc/misc/portal/content/list";
        // "[SSS]" is replaced with the article id when each item's link is built.
        articleUrlTemplate = "https://en.chngc.net/group/news-detail?id=[SSS]";
        baseUrl = "https://www.chngc.net";
        activityClass = Categories.class;
    }

    static {
        // Counts down from the current year to 2007 inclusive, so the entry count is the current
        // year minus 2006.
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        ChngcCoinSource e;
        for (int y = currentyear; y > 2006; y--) {
            e = new ChngcCoinSource();
            e.title = Integer.toString(y);
            e.category = Integer.toString(y);
            // categoryIndex holds the year number itself, not a position in the list.
            e.categoryIndex = y;
            e.activityClass = ArticleTable.class;
            years.add(e);
        }
        // Header for the JSON POST to channelListUrl.
        headers.put("Content-Type", "application/json; charset=utf-8");
    }

    @Override
    public ArrayList getItems(Context context, Map filters) {
        // A "category" filter wins; with no filter the year falls back to "2024".
        category = filters == null ? null : (String) filters.get("category");
        if (category == null) category = "2024";
        ArrayList<Product> items = cache.get(category);
        // Only a non-empty cached list is served, so a year that produced nothing is fetched again
        // on the next call.
        if (items != null && !items.isEmpty()) return items;
        items = new ArrayList();
        // The fresh list replaces any empty one in the cache before loading, and the return value
        // comes from this entry.
        cache.put(category, items);

        // On a cache miss the portal index is always fetched first; a null body returns null and
        // leaves the empty list cached.
        String body = HttpHelper.instance.fetchString(url, null);
        if (body == null) return null;
        try {
            JSONObject json = new JSONObject(body).optJSONObject("data");
            // A reply without data or result yields the empty list.
            if (json == null) return items;
            json = json.optJSONObject("result");
            if (json == null) return items;
            JSONArray chanlist = json.optJSONArray("channelList");
            if (chanlist != null) {
                JSONObject obj;
                for (int i = 0; i < chanlist.length(); i++) {
                    obj = chanlist.optJSONObject(i);
                    // Only the channel named exactly "Coin Series" is searched.
                    if (!obj.optString("name").equals("Coin Series")) continue;
                    JSONArray list2 = obj.optJSONArray("childChannelList");
                    if (list2 != null) {
                        for (int j = 0; j < list2.length(); j++) {
                            json = list2.optJSONObject(j);
                            // A child channel matches only when its name equals the year string,
                            // e.g. "2019".
                            if (!json.optString("name").equals(category)) continue;
                            // https://en.chngc.net/api/misc/chngc/misc/portal/content/list
                            body = "{" +
                                    "\"pageNo\":1," +
                                    "\"ownership\":\"PORTAL\"," +
                                    "\"pageSize\":50," +
                                    "\"contentType\":\"ARTICLE\"," +
                                    "\"channelId\":\"" + json.optString("id") + "\"," +
                                    "\"searchText\":\"\"," +
                                    "\"type\":\"CONTENT\"" +
                                    "}";
                            // The POST asks for page 1 with a page size of 50 articles of that
                            // channel.
                            String result = HttpHelper.instance.postJsonString(channelListUrl, body, headers);
                            // A failed or non-JSON-object reply leaves the child loop with
                            // whatever items were already added.
                            if (result == null || !result.startsWith("{")) break;
                            if ((json = new JSONObject(result).optJSONObject("data")) == null) break;
                            if ((json = json.optJSONObject("result")) == null) break;
                            JSONArray array2 = json.optJSONArray("data");
                            for (int k = 0; k < array2.length(); k++) {
                                obj = array2.optJSONObject(k);
                                Product item = new Product();
                                item.name = obj.optString("title");
                                // Longer phrases are removed before shorter ones; stripping
                                // "Commemorative Coins" first would leave "Gold and Silver"
                                // behind. For example, "Panda Gold and Silver Commemorative Coins"
                                // becomes "Panda".
                                item.name = item.name.replace("Gold and Silver Commemorative Coins", "");
                                item.name = item.name.replace("Commemorative Coins", "");
                                item.name = item.name.replace("gold and silver commemorative coins", "");
                                item.name = item.name.replace("commemorative coins", "");
                                item.name = item.name.replace("are to be issued", "").trim();
                                JSONObject imgobj = obj.optJSONObject("pageImage");
                                if (imgobj != null) {
                                    JSONArray imgarr = imgobj.optJSONArray("files");
                                    if (imgarr != null && imgarr.length() > 0) {
                                        imgobj = imgarr.optJSONObject(0);
                                        String imgurl = imgobj.optString("url");
                                        if (!imgurl.isEmpty()) {
                                            if (!imgurl.startsWith("http"))
                                                imgurl = "https:" + imgurl;
                                            item.imageUrl = imgurl;
                                            item.thumbUrl = imgurl;
                                        }
                                    }
                                }
                                // The description shows the year the item was listed under.
                                item.description = category;
                                item.link = articleUrlTemplate.replace("[SSS]", obj.optString("id"));
                                items.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any exception is swallowed above, so this can be a partial list; it is the same object
        // as items.
        return cache.get(category);
    }

    @Override
    public List getFilters() {
        // Returns the shared static list, not a copy.
        return years;
    }

    @Override
    public Intent createIntent(Context context) {
        // categoriesResId is not assigned in this class, so the inherited value is sent as
        // catnamesarrayid.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catnamesarrayid", categoriesResId);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }
}
