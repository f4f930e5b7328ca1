/*
 * Lists precious-metal products from a JSON catalog search API, sorted into one of four categories
 * by keywords in the product name. The instance initializer sets the shared settings, and the int
 * constructor then picks the category, key and icon. getItems fetches up to 200 hits in one
 * unpaged request. It drops names containing kapsel or etui, tests the rest against the category
 * keyword and maps each match to a Product. Nothing is cached, so every getItems call makes a new
 * request.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;

import app.gold.HttpHelper;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuldcentralenSource extends TableSource {

    {
        key = "7_coins_se";
        currency = "SEK";
        flagRes = R.drawable.flag_se;
        logoRes = R.drawable.logo_guldcentralen_se;
        nameRes = R.string.source_guldcentralen_se;
        continentRes = R.string.continent_europe;
        title = "Guldcentralen Sweden";
        websiteUrl = "https://www.guldcentralen.se";
        url = "https://frontend-api.karasmussen.vpprod.no/api/catalog/karasmussen_magento_2/product/_search?request_format=search-query&_source_include=name,price_incl_tax,image,sale,new,url_path,url_key,status,*image,*small_image,configurable_children.color,configurable_children.size,configurable_children.tier_prices,final_price,configurable_children.final_price,,sku,media_gallery,url_path&response_format=compact&size=200";
        paged = false;
        activityClass = ArticleTable.class;
    }

    /**
     * Set by the int constructor. getItems compares it against four literal names, and any other
     * value matches no product.
     */
    public String category;

    // Base configuration only; the fields are set in the initializer block.
    public GuldcentralenSource(short marker) {
    }

    @Override
    public final Intent createIntent(Context context) {
        // Extends the base intent with the category and the inherited categoryIndex as the extras
        // "category" and "catindex".
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        {
            String json = HttpHelper.instance.fetchString(url, null);
            // A null response, or one not starting with "{", returns null without parsing.
            if (json != null && json.startsWith("{")) {
                ArrayList products = new ArrayList();
                try {
                    JSONObject root = new JSONObject(json);
                    // Without a "hits" array the method returns null, while an empty array gives
                    // an empty list.
                    JSONArray itemsJson = root.optJSONArray("hits");
                    if (itemsJson != null) {
                        for (int i = 0; i < itemsJson.length(); i++) {
                            JSONObject itemJson = itemsJson.optJSONObject(i);

                            // "nm" holds the product name; all keyword tests below run on its
                            // lower-case form.
                            String name = itemJson.optString("nm");
                            String nameLower = name.toLowerCase();
                            if(!nameLower.contains("kapsel") && !nameLower.contains("etui")) {
                                // Each category has one keyword. " au " and " ag " need a space on
                                // both sides, so a name ending in " au" is not a gold coin, while
                                // "guld" and "silver" match anywhere. The tests are independent,
                                // so a name like "1 oz ag silver" passes both the silvercoin and
                                // the silverbar test.
                                if((category.equals("goldcoin") && nameLower.contains(" au ")) ||
                                        (category.equals("goldbar") && nameLower.contains("guld")) ||
                                        (category.equals("silvercoin") && nameLower.contains(" ag ")) ||
                                        (category.equals("silverbar") && nameLower.contains("silver"))
                                ) {
                                    Product product = new Product();
                                    product.name = name;
                                    // The first gallery image becomes image and thumbnail, and the
                                    // second becomes the hover image. Relative paths get the
                                    // resize prefix; values starting with http are kept as they
                                    // are.
                                    JSONArray images = itemJson.optJSONArray("media_gallery");
                                    if (images != null) {
                                        if (images.length() > 0) {
                                            String imgSrc = images.optJSONObject(0).optString("image");
                                            if (!imgSrc.startsWith("http")) {
                                                imgSrc = "https://frontend-api.karasmussen.vpprod.no/img/324/324/resize" + imgSrc;
                                            }
                                            product.imageUrl = imgSrc;
                                            product.thumbUrl = imgSrc;
                                        }
                                        if (images.length() > 1) {
                                            String imgSrc = images.optJSONObject(1).optString("image");
                                            if (!imgSrc.startsWith("http")) {
                                                imgSrc = "https://frontend-api.karasmussen.vpprod.no/img/324/324/resize" + imgSrc;
                                            }
                                            product.hoverImageUrl = imgSrc;
                                        }
                                    }
                                    // prices[1] receives the price text as delivered, without
                                    // number parsing.
                                    product.prices[1] = itemJson.optString("finalPriceInclTax");
                                    String urlPath = itemJson.optString("url_path");
                                    // Relative url_path values are joined to the shop base;
                                    // absolute ones are kept.
                                    if (!urlPath.startsWith("http")) {
                                        urlPath = "https://webbutik.karasmussen.se/" + urlPath;
                                    }
                                    product.link = urlPath;
                                    // sourceName is the fixed title, not per-item text.
                                    product.sourceName = title;
                                    products.add(product);
                                }
                            }
                        }
                        // Returned once the hits array has been walked, even if no name matched
                        // the category.
                        return products;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is a failure as well.
                    return null;
                }
            }
        }
        return null;
    }

    // Selects the product category shown by this source.
    public GuldcentralenSource(int type) {
        // Type 1 gives gold coins, 2 silver bars and 3 silver coins; any other value, including 0
        // or a negative, falls to gold bars. Each case replaces the initializer's key with a
        // per-category key.
        switch (type) {
            case 1:
                key = "e7_coins_se_goldcoin";
                logoRes = R.drawable.icon_goldcoin;
                nameRes = R.string.source_guldcentralen_se;
                category = "goldcoin";
                return;
            case 2:
                key = "e7_coins_se_silverbar";
                logoRes = R.drawable.icon_silverbar;
                nameRes = R.string.source_guldcentralen_se;
                category = "silverbar";
                return;
            case 3:
                key = "e7_coins_se_silvercoin";
                logoRes = R.drawable.icon_silvercoin;
                nameRes = R.string.source_guldcentralen_se;
                category = "silvercoin";
                return;
            default:
                key = "e7_coins_se_goldbar";
                logoRes = R.drawable.icon_goldbar;
                nameRes = R.string.source_guldcentralen_se;
                category = "goldbar";
                return;
        }
    }
}
