/*
 * Loads up to 50 coin products from a storefront filter API in one request. Each JSON product is
 * mapped to a Product with name, HTML description, minimum USD price, images and a shop link.
 * createIntent passes no category, so the next screen gets the whole list.
 */
package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

public final class NzMintSource extends TableSource {

    public static final ArrayList<TableSource> SOURCES = new ArrayList<>();

    public NzMintSource() {
        this.key = "7_coins_nz_1";
        this.currency = "USD";
        this.logoRes = R.drawable.logo_mint_nz;
        this.flagRes = R.drawable.flag_nz;
        this.currencyNameRes = R.string.curr_usd;
        this.url = "https://services.mybcapps.com/bc-sf-filter/filter?shop=nz-mint.myshopify.com&currency=usd&limit=50";
        this.websiteUrl = "https://www.nzmint.com";
        this.continentRes = R.string.continent_oceania;
        this.title = "New Zealand Mint";
        this.nameRes = R.string.source_mint_nz;
        this.perMetalQuotes = false;
        this.timeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.searchable = true;
        this.activityClass = ArticleTable.class;
    }

    @Override
    public final ArrayList<Product> getItems(final Context context, final Map<String, String> bundle) {
        final ArrayList<Product> products = new ArrayList<Product>();
        String answer = HttpHelper.instance.fetchString(this.url, null);
        if (answer == null) {
            return null;
        }
        try {
            final JSONObject root = new JSONObject(answer);
            JSONArray productsArr = root.optJSONArray("products");
            if (productsArr != null) {
                // There is no paging: only the single page the url's limit allows is read.
                for (int i = 0; i < productsArr.length(); ++i) {
                    JSONObject p = productsArr.optJSONObject(i);
                    Product product = new Product();
                    product.name = p.optString("title");
                    product.description = p.optString("body_html");
                    // The minimum variant price goes into slot 0.
                    product.prices[0] = p.optString("price_min_usd");
                    final JSONArray imgInfo = p.optJSONArray("images_info");
                    if (imgInfo != null) {
                        if (imgInfo.length() > 0) {
                            // The first image serves as both full image and thumbnail. A second
                            // image, if present, is used on hover.
                            product.imageUrl = imgInfo.getJSONObject(0).optString("src");
                            product.thumbUrl = imgInfo.getJSONObject(0).optString("src");
                        }
                        if (imgInfo.length() > 1) {
                            product.hoverImageUrl = imgInfo.getJSONObject(1).optString("src");
                        }
                    }
                    // Example: the handle "kiwi-1oz" gives websiteUrl + "/products/kiwi-1oz".
                    product.link = this.websiteUrl + "/products/" + p.optString("handle");
                    products.add(product);
                }
            }
        } catch (Exception e) {
        }
        return products;
    }

    @Override
    public final List getFilters() {
        // Returns the static SOURCES list shared by all instances.
        return SOURCES;
    }

    @Override
    public final Intent createIntent(final Context context) {
        final Intent intent = super.createIntent(context);
        // The cast selects the String overload of putExtra, so the extra is present with a null
        // value.
        intent.putExtra("category", (String) null);
        intent.putExtra("catnamesarrayid", this.categoriesResId);
        intent.putExtra("catindex", this.categoryIndex);
        return intent;
    }
}
