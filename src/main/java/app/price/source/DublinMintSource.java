/*
 * Lists coin products of an Irish mint shop for two category ids, with one source object per
 * category. A static block builds the SOURCES list by pairing CATEGORY_IDS and COIN_ICONS by
 * index, and getFilters hands that list out. getItems fetches a JSON answer whose "products" field
 * holds HTML, cuts it into product snippets and pulls name, link, image, price and description
 * from each. Results go into the class-wide CACHE, keyed by category id and shared by all
 * instances, so a category is fetched again only after a failed fetch.
 */
package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

public final class DublinMintSource extends AbstractRateSource {

    /**
     * Category ids and icons are paired by index, so CATEGORY_IDS and COIN_ICONS must stay the
     * same length. The static loop reads both for indices 0 and 1 only.
     */
    public static final String[] CATEGORY_IDS = new String[] { "1040", "1046" };
    public static final int[] COIN_ICONS = new int[] {
            R.drawable.icon_goldcoin,
            R.drawable.icon_silvercoin
    };

    public static final ArrayList<AbstractRateSource> SOURCES;
    public static final HashMap<String, ArrayList<Product>> CACHE;

    static {
        SOURCES = new ArrayList<>();
        CACHE = new HashMap<>();

        for (int i = 0; i < 2; i++) {
            DublinMintSource source = new DublinMintSource();
            // Each SOURCES entry gets its own url, with the [CCC] placeholder already replaced by
            // its category id.
            source.url = source.url.replace("[CCC]", CATEGORY_IDS[i]);
            source.logoRes = COIN_ICONS[i];
            source.category = CATEGORY_IDS[i];
            source.categoryIndex = i;
            source.activityClass = ArticleTable.class;
            SOURCES.add(source);
        }
    }

    public String category;

    public DublinMintSource() {
        this.key = "7_coins_ie";
        this.nameRes = R.string.source_mint_ie;
        this.flagRes = R.drawable.flag_ie;
        this.logoRes = R.drawable.logo_mint_ie;
        this.currencyNameRes = R.string.curr_eur;
        this.currency = "EUR";
        this.continentRes = R.string.continent_europe;
        this.title = "The Dublin Mint Office (Ireland)";
        this.websiteUrl = "https://www.dublinmintoffice.ie/";
        this.url = this.websiteUrl + "index.php?option=com_snv2&task=getProducts&format=json&limit=100&offset=0&id=[CCC]&requestType=async";
        this.activityClass = ArticleTable.class;
        this.categoriesResId = R.array.israel_category;
        this.perMetalQuotes = false;
        this.timeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.searchable = false;
        this.activityClass = Categories.class;
    }

    @Override
    public final ArrayList<Product> getItems(final Context context, final Map<String, String> params) {
        // An explicit "category" param wins. Otherwise the instance's categoryIndex picks from
        // CATEGORY_IDS, e.g. index 1 gives "1046".
        String categoryId = null;
        if (params != null) {
            categoryId = params.get("category");
        }
        if (categoryId == null) {
            categoryId = CATEGORY_IDS[this.categoryIndex];
        }
        // A hit returns without any request, even when the cached list is empty because the last
        // parse found no products. Callers get the shared list object itself.
        ArrayList<Product> cachedResult = CACHE.get(categoryId);
        if (cachedResult != null) {
            return cachedResult;
        }
        // The list is cached before the request. A missing answer or a parse failure takes it out
        // of the cache again, so a later call fetches again.
        cachedResult = new ArrayList<>();
        CACHE.put(categoryId, cachedResult);

        // This fills [CCC] only where the url still contains it; SOURCES entries already carry
        // their id.
        String url = this.url.replace("[CCC]", categoryId);
        String answer = HttpHelper.instance.fetchString(url, null);
        if (answer == null) {
            CACHE.remove(categoryId);
            return null;
        }
        try {
            JSONObject root = new JSONObject(answer);
            String html = root.optString("products");
            if (!html.isEmpty()) {
                // Splitting on the product div start gives one piece per product plus a leading
                // piece without product markup, which the name check below drops.
                String[] snippets = html.split("<div id=\"product");
                for (String s : snippets) {
                    s = s.replace("\n", "");
                    s = s.replace("\t", "");
                    // Backslashes are stripped so that JSON-escaped markup such as <\/span>
                    // matches the plain search strings.
                    s = s.replace("\\", "");
                    String name = PriceUtils.substringBetween(s, "<span itemprop=\"name\">", "<");
                    if (name != null) {
                        Product product = new Product();
                        product.name = name;
                        String link = PriceUtils.substringBetween(s, " href=\"", "\"");
                        if (link != null) {
                            product.link = this.websiteUrl + link;
                        }
                        product.imageUrl = PriceUtils.substringBetween(s, " src=\"", "\"");
                        // The price sits in an HTML-entity-encoded JSON attribute, so the
                        // delimiters use &quot;. It lands in slot 1 and stays null when absent.
                        product.prices[1] = PriceUtils.substringBetween(s, "&quot;price&quot;:&quot;", "&quot;");
                        product.description = PriceUtils.stripHtml(PriceUtils.substringBetween(s, "itemprop=\"description\">", "</div>"));
                        cachedResult.add(product);
                    }
                }
            }

        } catch (Exception ignored) {
            // Products parsed before the failure stay in the returned list, but the cache entry is
            // dropped so the next call fetches again.
            CACHE.remove(categoryId);
        }
        return cachedResult;
    }

    @Override
    public final List getFilters() {
        return SOURCES;
    }

    @Override
    public final Intent createIntent(final Context context) {
        // The extras carry the category id, the category-name array resource and the index to the
        // started screen.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", this.category);
        intent.putExtra("catnamesarrayid", this.categoriesResId);
        intent.putExtra("catindex", this.categoryIndex);
        return intent;
    }
}
