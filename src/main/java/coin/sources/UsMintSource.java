/*
 * Loads the coin catalog for one metal by reading the structured data that the listing page embeds
 * as JSON-LD. The static block creates one filter instance per METALS entry for getFilters, each
 * opening ArticleTable, while the base instance opens Categories. getItems picks the metal and
 * fills it into the url template. It then finds the script block describing a CollectionPage and
 * turns each listed entry that has item details into a Product. Nothing is cached, so each call
 * fetches again.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsMintSource extends TableSource {

    /**
     * METALS and COIN_ICONS are parallel. The index is the filter's categoryIndex and the fallback
     * metal in getItems.
     */
    public static final String[] METALS = {"gold", "silver", "platinum"};
    public static final int[] COIN_ICONS = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin, R.drawable.icon_platinumcoin};

    public static final ArrayList ITEMS = new ArrayList();

    static {
        for (int i = 0; i < METALS.length; i++) {
            // The instance initializer runs first; the assignments below then override logo,
            // category, index and activity for the filter.
            UsMintSource item = new UsMintSource();
            item.logoRes = COIN_ICONS[i];
            item.category = METALS[i];
            item.categoryIndex = i;
            item.activityClass = ArticleTable.class;
            ITEMS.add(item);
        }
    }

    {
        key = "7_coins_us";
        currency = "USD";
        flagRes = R.drawable.flag_us;
        logoRes = R.drawable.logo_mint_us;
        nameRes = R.string.source_mint_us;
        categoriesResId = R.array.us_category;
        continentRes = R.string.continent_america;
        title = "United States Mint";
        websiteUrl = "https://www.usmint.gov/";
        url = "https://catalog.usmint.gov/coins/CCC-coins/?start=0&format=page-element&sz=60";
        paged = false;
        priced = true;
        activityClass = Categories.class;
    }

    public String category;

    @Override
    public final Intent createIntent(Context context) {
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        // A "category" entry in params overrides the instance's own metal. Null params or a
        // missing entry falls back to METALS[categoryIndex].
        String category = params == null ? null : (String) params.get("category");
        if (category == null) {
            category = METALS[categoryIndex];
        }

        ArrayList products = new ArrayList();

        // The "CCC" placeholder in url takes the metal name, so "gold" requests
        // /coins/gold-coins/.
        String html = HttpHelper.instance.fetchString(url.replace("CCC", category), null);

        if (html != null) {
            // Splitting on "</script>" leaves each script's body at the end of its chunk, so
            // everything after the opening tag is the JSON text alone.
            String[] scripts = html.split("</script>");
            String json = null;

            for (String script : scripts) {
                // The loop does not stop at a match, so the last chunk mentioning both ld+json and
                // "CollectionPage" wins.
                if (script.contains("application/ld+json") && script.contains("\"CollectionPage\"")) {
                    // 35 is the length of the exact opening tag searched for, so start is the
                    // first character after its ">".
                    int start = script.indexOf("<script type=\"application/ld+json\">") + 35;
                    json = script.substring(start);
                }
            }

            if (json != null) {
                try {
                    JSONObject root = new JSONObject(json);
                    JSONObject mainEntityJson = root.optJSONObject("mainEntity");
                    if (mainEntityJson != null) {
                        // Each entry gives name and url directly, while description, image and
                        // price sit in its nested item object.
                        JSONArray itemsJson = mainEntityJson.optJSONArray("itemListElement");
                        if (itemsJson != null) {
                            for (int i = 0; i < itemsJson.length(); i++) {
                                JSONObject itemJson = itemsJson.optJSONObject(i);

                                Product product = new Product();
                                product.name = itemJson.optString("name");
                                product.link = itemJson.optString("url");
                                JSONObject itemDetails = itemJson.optJSONObject("item");
                                // Entries without an item object are left out of the list.
                                if (itemDetails != null) {
                                    // Markup is stripped from the description before entities are
                                    // decoded.
                                    product.description = PriceUtils.decodeEntities(PriceUtils.stripHtml(itemDetails.optString("description")));
                                    product.imageUrl = itemDetails.optString("image");
                                    product.thumbUrl = itemDetails.optString("image");
                                    JSONObject offersJson = itemDetails.optJSONObject("offers");
                                    if (offersJson != null) {
                                        String priceString = offersJson.optString("price");
                                        // An empty or "0" price is not copied, so prices[1] keeps
                                        // whatever Product gives it.
                                        if (!priceString.isEmpty() && !"0".equals(priceString)) {
                                            product.prices[1] = priceString;
                                        }
                                    }
                                    products.add(product);
                                }
                            }
                            // Returned whenever itemListElement exists, even if the resulting list
                            // is empty.
                            return products;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is rethrown unchecked instead of producing null, so it
                    // reaches the caller of getItems.
                    throw new RuntimeException(e);
                }
            }
        }

        // Null for a failed fetch, no matching script, or a missing mainEntity or itemListElement.
        return null;
    }

    @Override
    public final List getFilters() {
        // Returns the shared static list, so every caller gets the same filter instances.
        return ITEMS;
    }
}
