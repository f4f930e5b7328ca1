/*
 * Loads coin products from a mint's shop through its AJAX listing endpoint. Each filter instance
 * stores a query string as its category. getItems posts to the base URL plus that query for pages
 * 0 to 4, reads the HTML fragment in the JSON reply's categoryProducts field, and turns each list
 * item into a Product. A full five-page result is kept in the static cache under its query, so
 * later calls for that query make no request. The query URL is also written into params.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetherlandsMint extends TableSource {
    /**
     * These headers are sent with every page post to mark it as an AJAX request.
     */
    public static final HashMap<String,String> requestHeaders = new HashMap();
    static {
        requestHeaders.put("X-Requested-With", "XMLHttpRequest");
    }
    /**
     * Parallel to nameResIds and iconResIds: entry i of each makes filter i. The loop runs over
     * nameResIds, so all three arrays need the same length. The query strings also serve as cache
     * keys.
     */
    public final static String[] queries = {
            "ec_metaal=4775&amshopby%5Bec_metaal%5D%5B%5D=4775&shopbyAjax=1",
            "ec_metaal=4790&amshopby%5Bec_metaal%5D%5B%5D=4790&shopbyAjax=1"
    };

    public final static int[] nameResIds = {
            R.string.gold_coins,
            R.string.silver_coins
    };
    public final static int[] iconResIds = {
            R.drawable.icon_goldcoin,
            R.drawable.icon_silvercoin
    };
    public static final ArrayList instances = new ArrayList();
    // products per category query, kept once all pages were read
    public static final HashMap<String, ArrayList<Product>> cache = new HashMap<>();

    static {
        for (int i=0; i<NetherlandsMint.nameResIds.length; i++) {
            NetherlandsMint instance = new NetherlandsMint();
            // url ends with "?", so the query is appended directly.
            instance.url = instance.url + NetherlandsMint.queries[i];
            instance.logoRes = NetherlandsMint.iconResIds[i];
            instance.category = NetherlandsMint.queries[i];
            instance.categoryIndex = i;
            instance.activityClass = ArticleTable.class;
            instances.add(instance);
        }
    }

    public String category;


    {
        key = "7_coins_nl_1";
        currency = "EUR";
        logoRes = R.drawable.logo_mint_nl;
        flagRes = R.drawable.flag_nl;
        url = "https://www.royaldutchmint.com/dutch-coins?";
        // The filter instances add their query to url; getItems adds it to this base.
        baseUrl = url;
        websiteUrl = "https://www.royaldutchmint.com/";
        continentRes = R.string.continent_europe;
        title = "Koninklijke Nederlandse Munt";
        nameRes = R.string.source_mint_nl;
        categoriesResId = R.array.nl_category;
        searchable = false;
        official = true;
        activityClass = Categories.class;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        // Without a category extra the instance's own query is used.
        String category = params == null ? null : (String) params.get("category");
        if (category == null) category = queries[categoryIndex];
        // The full query URL is reported back to the caller through params.
        if (params != null) params.put("url", baseUrl + category);
        // The cache is static and shared by all instances, and no entry is ever removed here. A
        // cached list is handed back as the same object, so changes a caller makes to it last for
        // later calls.
        ArrayList<Product> products = cache.get(category);
        if (products != null) return products;
        products = new ArrayList<Product>();
        final String url = baseUrl + category;
        // Exactly five pages, p=0 to 4, are posted with an empty form body. A page that yields no
        // items still counts toward the five.
        for (int i = 0; i < 5; i++) {
            String json = HttpHelper.instance.postFormString(url + "&p=" + i, "", requestHeaders);
            String html= null;
            // No reply or no JSON: the list so far is returned and not cached, so a later call
            // fetches again.
            if (json == null) return products;
            try {
                // optString gives an empty string when the field is missing. That splits into one
                // piece without a link, so such a page adds nothing.
                html = new JSONObject(json).optString("categoryProducts");
            } catch (JSONException e) {
                return products;
            }
            // Splitting on "<li " puts each entry in its own piece. The piece before the first
            // item fails the link and name check below.
            String[] items = html.split("<li ");
            for (String item : items) {
                String link = PriceUtils.substringBetween(item, "href=\"", "\"");
                String name = PriceUtils.substringBetween(item, " alt=\"", "\"");
                if (link == null || name == null) continue;
                Product product = new Product();
                // The alt text is entity-decoded first, then stripped of tags.
                name = PriceUtils.decodeEntities(name);
                name = PriceUtils.stripHtml(name);
                product.name = name;
                // Relative links get websiteUrl in front, and websiteUrl ends with "/".
                if (!link.startsWith("http")) link = this.websiteUrl + link;
                product.link = link;
                // The first paragraph in the entry becomes the description.
                String desc = PriceUtils.decodeEntities(PriceUtils.substringBetween(item, "<p>", "</p>"));
                product.description = PriceUtils.stripHtml(desc);
                String price = PriceUtils.substringBetween(item, "data-price-amount=\"", "\"");
                price = PriceUtils.stripHtml(price);
                product.prices[1] = price;
                String imgUrl = PriceUtils.substringBetween(item, " src=\"", "\"");
                if (imgUrl != null) {
                    product.imageUrl = imgUrl;
                    product.thumbUrl = imgUrl;
                }
                // The images value is an escaped JSON array inside the markup. After unescaping,
                // with three or more entries, entry 1 becomes the thumbnail and entry 2 the hover
                // image; with exactly two, entry 1 is the hover image. Entry 0 is never read, so
                // the src image stays the main one.
                String jsonUrls = PriceUtils.substringBetween(item, "images\": \"", "\"");
                if (jsonUrls != null) {
                    jsonUrls = PriceUtils.decodeUnicodeEscapes(jsonUrls);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(jsonUrls);
                        if (jsonArray.length()>2) {
                            product.thumbUrl = jsonArray.optString(1);
                            product.hoverImageUrl = jsonArray.optString(2);
                        } else if (jsonArray.length()>1) {
                            product.hoverImageUrl = jsonArray.optString(1);
                        }
                    } catch (JSONException e) {
                        // no further images from a value that is no JSON array
                    }
                }
                products.add(product);
            }
        }
        // Only a list read from all five pages is cached.
        cache.put(category, products);
        return cache.get(category);
    }

    @Override
    public final List getFilters() {
        return instances;
    }

    @Override
    public final Intent createIntent(Context context) {
        // The query, the category names array id and the index go along as extras.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catnamesarrayid",categoriesResId);
        intent.putExtra("catindex",categoryIndex);
        return intent;
    }
}
