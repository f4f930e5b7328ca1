/*
 * Lists coins from the Belgian mint's online shop in a gold and a silver category. The static
 * block builds one instance per category path; these open the article table, while a
 * constructor-built instance opens the category list. getItems posts to five pages of a category
 * and takes the "categoryProducts" HTML from each JSON reply. It splits that HTML into list
 * entries and turns each into a Product. Whole lists are kept per path in a static cache shared by
 * all instances, and createIntent hands the path and index to the next screen.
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

public final class BelgianMintSource extends TableSource {
    /**
     * The loop below indexes categoryPaths, categoryIcons and categoryNames with the same i, so
     * the three arrays must stay the same length and in the same order.
     */
    public static final String[] categoryPaths;
    public static final int[] categoryIcons;
    public static final int[] categoryNames;
    public static final ArrayList<TableSource> instances;
	public static final HashMap<String, ArrayList<Product>> articleCache;

    public String category;
	
	/**
	 * Sent with every page request in getItems.
	 */
	public static final HashMap headers;
	static {
		headers = new HashMap<String, String>();
		headers.put("X-Requested-With", "XMLHttpRequest");
		categoryPaths = new String[] {
			"gouden-munten?amshopby[ec_metaal][]=4775&shopbyAjax=1",
			"zilveren-munten?amshopby[ec_metaal][]=4790&shopbyAjax=1"
		};
        categoryNames = new int[] {
			R.string.gold_coins,
			R.string.silver_coins
		};
        categoryIcons = new int[] {
			R.drawable.icon_goldcoin,
			R.drawable.icon_silvercoin
		};
		// init
        instances = new ArrayList<>();
        articleCache = new HashMap<>();
		// Each category instance starts from the constructor's defaults and then overrides logo,
		// path, index and activity class, so opening it shows articles instead of the category
		// list.
		for (int i = 0; i < categoryNames.length; i++) {
            BelgianMintSource filter = new BelgianMintSource();
            filter.logoRes = categoryIcons[i];
            filter.category = categoryPaths[i];
            filter.categoryIndex = i;
            filter.activityClass = ArticleTable.class;
            instances.add(filter);
        }
	}
	
    public BelgianMintSource() {
        key = "7_coins_be";
        currency = "EUR";
        flagRes = R.drawable.flag_be;
		logoRes = R.drawable.logo_mint_be;
        nameRes = R.string.source_mint_be;
		categoriesResId = R.array.nl_category;
        continentRes = R.string.continent_europe;
        // The language is read when the object is built, so instances made in the static block
        // take whatever PriceUtils.language holds when the class is loaded.
        title = "fr".equals(PriceUtils.language) ? "Monnaie Royale de Belgique" : "Koninklijke Munt van België";
        baseUrl = "https://www.herdenkingsmunten.be";
        url = baseUrl + "/belgische-munten/";
        filtered = false;
        paged = true;
        activityClass = Categories.class;
    }
	
    @Override
    public ArrayList<Product> getItems(Context context, Map<String, String> params) {
        // A "category" entry in params wins over the instance's own index; with null params the
        // second instance uses categoryPaths[1].
        String path = null;
        if (params != null) {
            path = params.get("category");
        }
        if (path == null) {
            path = categoryPaths[categoryIndex];
        }
        // The url is recorded in params even when the cache answers the call.
        if (params != null) params.put("url", url + path);
        // Results are cached per category path for the life of the process, so later calls return
        // the first complete list fetched and make no new requests.
        ArrayList<Product> cached = articleCache.get(path);
        if (cached != null) {
            return cached;
        }
        ArrayList<Product> items = new ArrayList<>();
        String categoryUrl = url + path;
        // Pages p=0 to p=4 are always requested, with no check for an earlier last page. The path
        // already holds a "?", so "&p=" appends cleanly:
        // ".../belgische-munten/gouden-munten?...&shopbyAjax=1&p=0".
        for (int i = 0; i < 5; i++) {
            String pageUrl = categoryUrl + "&p=" + i;
            String response = HttpHelper.instance.postFormString(pageUrl, "", headers);
            String html;
            // No reply or no JSON: the list so far is returned and not cached, so a later call
            // fetches again.
            if (response == null) return items;
            try {
                JSONObject json = new JSONObject(response);
                // optString gives an empty string when the key is missing, so that page yields no
                // entry with both link and alt and adds nothing.
                html = json.optString("categoryProducts");
            } catch (JSONException e) {
                return items;
            }
            // The text before the first "<li " forms an entry too, and it is dropped by the check
            // below unless it has both href and alt.
            String[] entries = html.split("<li ");
            for (String itemHtml : entries) {
                String link = PriceUtils.substringBetween(itemHtml, "href=\"", "\"");
                String alt = PriceUtils.substringBetween(itemHtml, " alt=\"", "\"");
                if (link == null || alt == null) continue;
                Product prod = new Product();
                String name = PriceUtils.decodeEntities(alt);
                prod.name = PriceUtils.stripHtml(name);
                // Relative links are joined to baseUrl; absolute ones are kept.
                prod.link = link.startsWith("http") ? link : baseUrl + link;
                String desc = PriceUtils.substringBetween(itemHtml, "<p>", "</p>");
                desc = PriceUtils.decodeEntities(desc);
                desc = PriceUtils.stripHtml(desc);
                prod.description = desc;
                String price = PriceUtils.substringBetween(itemHtml, "data-price-amount=\"", "\"");
                price = PriceUtils.stripHtml(price);
                // The price is kept as the raw data-price-amount text with no number parsing.
                prod.prices[1] = price;
                String img = PriceUtils.substringBetween(itemHtml, " src=\"", "\"");
                if (img != null) {
                    prod.imageUrl = img;
                    prod.thumbUrl = img;
                }
                // The images value arrives escaped inside the markup, so unicode escapes are
                // decoded before it is parsed as a JSON array.
                String images = PriceUtils.substringBetween(itemHtml, "images\": \"", "\"");
                if (images != null) {
                    images = PriceUtils.decodeUnicodeEscapes(images);
                    JSONArray imagesArr;
                    try {
                        imagesArr = new JSONArray(images);
                    } catch (JSONException e) {
                        // no extra image from a value that is no JSON array
                        imagesArr = new JSONArray();
                    }
                    // Only the second image, index 1, becomes the hover image; an array of zero or
                    // one entries leaves hoverImageUrl unset.
                    if (imagesArr.length() > 1) {
                        img = imagesArr.optString(1);
                        prod.hoverImageUrl = img;
                    }
                }
                items.add(prod);
            }
        }
        // Only a list read from all five pages is cached.
        articleCache.put(path, items);
        // Returns the same list object that was just stored.
        return articleCache.get(path);
    }
	
    @Override
    public List<TableSource> getFilters() {
        return instances;
    }
	
    @Override
    public Intent createIntent(Context context) {
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
		intent.putExtra("catnamesarrayid", categoriesResId);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }
}
