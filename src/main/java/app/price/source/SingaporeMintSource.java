/*
 * Base for the Singapore Mint coin sources, whose subclasses only set category, key and labels.
 * getItems POSTs to a paged catalog API one page at a time and keeps products whose material
 * contains the requested metal. It builds image urls from each product's sku and gallery, and uses
 * appendField to assemble the description from material, weight, diameter and dimensions.
 * createIntent passes the category, the index and the catalog url to the article screen.
 */
package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gold.HttpHelper;
import app.product.Product;

public abstract class SingaporeMintSource extends AbstractRateSource {

    static {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("X-Requested-With", "XMLHttpRequest");
    }

    public String category;

    public SingaporeMintSource() {
        this.nameRes = R.string.source_mint_sg;
        this.flagRes = R.drawable.flag_sg;
        this.logoRes = R.drawable.logo_mint_sg;
        this.currencyNameRes = R.string.curr_sgd;
        this.currency = "SGD";
        this.continentRes = R.string.continent_asia;
        this.title = "Singapore Mint";
        this.websiteUrl = "https://www.singaporemint.com/";
        this.url = "https://apigw.sembcorp.com/mint/api/Products/catalogId?catalogId=2&PageSize=50";
        this.searchable = true;
        this.activityClass = ArticleTable.class;
    }

    /**
     * Adds a value on a new line, skipping null, blank and a lone "-". For example, "Gold"
     * followed by " 31.1 g " gives "Gold\n31.1 g".
     */
    public static void appendField(final StringBuilder sb, final String value) {
        if (value == null || value.trim().isEmpty()) return;
        if ("-".equals(value)) return;
        sb.append("\n").append(value.trim());
    }

    @Override
    public final ArrayList<Product> getItems(final Context context, final Map<String, String> bundle) {
        String material = null;
        // Without a category param the filter defaults to Gold.
        if (bundle != null) material = bundle.get("category");
        if (material == null) material = "Gold";

        final ArrayList<Product> products = new ArrayList<>();
        // the page count is taken from the first response
        int end = 10;
        // end starts at 10 and is replaced by totalPages from each response. A response without
        // that field gives 0, which ends the loop after the current page.
        for (int i = 1; i <= end; i++) {
            String url = this.url + "&PageIndex=" + i;
            String answer = HttpHelper.instance.postFormString(url, "", null);
            // Any failed or non-JSON page returns null, which drops the products from earlier
            // pages.
            if (answer == null || !answer.trim().startsWith("{")) {
                return null;
            }
            try {
                final JSONObject jsonObject = new JSONObject(answer);
                final JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) break;
                end = data.optInt("totalPages");
                final JSONArray productsArr = data.optJSONArray("source");
                if (productsArr == null) break;
                for (int n = 0; n < productsArr.length(); ++n) {
                    JSONObject p = productsArr.optJSONObject(n);
                    final String productMaterial = p.optString("material");
                    // This is a substring match, so "Gold" also matches a material that merely
                    // contains that word.
                    if (productMaterial.contains(material)) {
                        final Product product = new Product();
                        product.name = p.optString("name");
                        final String code = p.optString("sku");
                        String gallery = p.optString("gallery");
                        // The second image needs at least two gallery entries.
                        final String[] parts = gallery.split(",");
                        // The full image uses imageUrl, while the thumbnail and hover image come
                        // from the comma-separated gallery. All three sit under a folder named by
                        // the sku.
                        product.imageUrl = "https://sgpmintstrprod.blob.core.windows.net/product-images/" + code + "/" + p.optString("imageUrl");
                        product.thumbUrl = "https://sgpmintstrprod.blob.core.windows.net/product-images/" + code + "/" + parts[0];
                        if (parts.length > 1)
                            product.hoverImageUrl = "https://sgpmintstrprod.blob.core.windows.net/product-images/" + code + "/" + parts[1];
                        product.link = "https://www.singaporemint.com/product?code=" + code;
                        // Strips a trailing .0 or .00: "120.00" becomes "120", while "99.50" stays
                        // as is.
                        product.prices[1] = p.optString("price").replaceAll("\\.00?$", "");

                        StringBuilder sb = new StringBuilder();
                        sb.append(productMaterial);
                        appendField(sb, p.optString("weight"));
                        appendField(sb, p.optString("diameter"));
                        appendField(sb, p.optString("dimensions"));

                        product.description = sb.toString();
                        products.add(product);
                    }
                }
            } catch (Exception e) {
                // A parse error on one page is logged, and the loop goes on to the next page.
                e.printStackTrace();
            }
        }
        return products;
    }

    @Override
    public final Intent createIntent(final Context context) {
        final Intent intent = super.createIntent(context);
        intent.putExtra("category", this.category);
        intent.putExtra("catindex", this.categoryIndex);
        // The catalog url is passed along with the category and the index.
        intent.putExtra("url", this.url);
        return intent;
    }
}
