/*
 * Fetches coin listings from a mint's online shop, with one request per filter value and result
 * page. A filter instance carries a comma-separated list of values in category. createIntent
 * passes that list as an extra, and getItems puts each value in place of the [CCC] placeholder in
 * url, adding all products to one list. The item count on the first page of each value sets how
 * many pages are read. Each entry's link text is split into name and description lines.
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

public final class ItalyMint extends TableSource {
    /**
     * Parallel to categoryIds: icon i and value list i make up filter i, and the loop runs over
     * iconResIds.
     */
    public final static int[] iconResIds = {
                    R.drawable.icon_goldcoin,
                    R.drawable.icon_silvercoin
    };
    public final static String[] categoryIds = {
            "2003,19",
            "22,18"
    };
    public static final ArrayList instances = new ArrayList();

    static {
        for (int i = 0; i < iconResIds.length; i++) {
            ItalyMint instance = new ItalyMint();
            instance.logoRes = iconResIds[i];
            // category holds the filter list, not a display name. It travels as the "category"
            // extra and is read back in getItems.
            instance.category = categoryIds[i];
            instance.categoryIndex = i;
            instance.activityClass = ArticleTable.class;
            instances.add(instance);
        }
    }

    public String category;


    {
        key = "7_coins_it";

        currency = "EUR";
        flagRes = R.drawable.flag_it;
        logoRes = R.drawable.logo_mint_it;
        nameRes = R.string.source_mint_it;
        categoriesResId = R.array.nl_category;
        continentRes = R.string.continent_europe;
        title = "Istituto Poligrafico e Zecca dello Stato Italiano";
        websiteUrl = "https://www.shop.ipzs.it/";
        // The placeholder is replaced by one filter value at a time in getItems.
        url = "https://www.shop.ipzs.it/monete.html?metallo=[CCC]";
        searchable = false;
        official = true;
        activityClass = Categories.class;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        String category = params == null ? null : (String) params.get("category");
        // Without a category extra the first value list is used, whatever categoryIndex is.
        if (category == null) category = categoryIds[0];
        ArrayList<Product> products = new ArrayList<>();
        String[] categories = category.split(",");
        // Products from every value go into one list without any deduplication, so an item listed
        // under two values appears twice.
        for (String filterValue : categories) {
            final String url = this.url.replace("[CCC]", filterValue);
            String html = HttpHelper.instance.fetchString(url, null);
            if (html != null) {
                int productCount = 1;
                // The count follows " of " on the English page and " di " on the Italian one; if
                // neither is found, one page is read.
                String countText = PriceUtils.substringBetween(html, " of <span class=\"toolbar-number\">", "</span>");
                if (countText == null) countText = PriceUtils.substringBetween(html, " di <span class=\"toolbar-number\">", "</span>");
                if (countText != null) productCount=Integer.parseInt(countText.trim());
                // 36 products per page
                int pageCount = (productCount - 1) / 36 + 1;
                // Worked numbers: 37 products give 36/36+1 = 2 pages and 36 products give 1. A
                // count of 0 also gives 1, because integer division of -1 by 36 truncates to 0.
                for (int i = 1; i <= pageCount; i++) {
                    // html is narrowed to the product grid here and is replaced by the next page
                    // at the end of the pass.
                    html = PriceUtils.substringBetween(html, "products-grid", "</ol>");
                    if (html == null) break;
                    String[] items = html.split("</li>");
                    for (String item : items) {
                        String link = PriceUtils.substringBetween(item, "product-item-link", "</strong>");
                        if (link != null) {
                            String href = PriceUtils.substringBetween(link, "href=\"", "\"");
                            String name = PriceUtils.substringBetween(link, ">", "<");
                            if (name != null) {
                                name = PriceUtils.decodeEntities(name.trim());
                                String desc = "";
                                // The splits try " - ", then an en dash, then ": ", then " Serie
                                // ", stopping at the first that gives more than one part. For
                                // example, "A Serie B" becomes name "A" and description "Serie B",
                                // with the word put back.
                                String[] values = name.split(" - ");
                                if (values.length == 1) values = name.split(" \u2013 ");
                                if (values.length == 1) values = name.split(": ");
                                if (values.length == 1) {
                                    values = name.split(" Serie ");
                                    if (values.length == 2) {
                                        values[1] = "Serie " + values[1];
                                    }
                                }
                                Product product = new Product();
                                product.name = values[0].trim();
                                // The second part becomes the first description line and the third
                                // part the next line; any further parts are dropped.
                                if (values.length > 1) desc += values[1].trim();
                                if (values.length > 2) desc += "\n"+values[2].trim();
                                // An availability date, when the entry shows one, is added as the
                                // last line.
                                String date = PriceUtils.substringBetween(item, "Availability date ", "<");
                                if (date != null) desc += "\n"+date.trim();
                                product.description = desc;
                                product.link = href;
                                product.imageUrl = PriceUtils.substringBetween(item, " src=\"", "\"");
                                product.thumbUrl = product.imageUrl;
                                // The price comes from the data-price-amount attribute, a plain
                                // number, not from the displayed text.
                                String price = PriceUtils.substringBetween(item, "data-price-amount=\"", "\"");
                                if (price != null) product.prices[1] = PriceUtils.stripHtml(price);
                                products.add(product);
                            }
                        }
                    }
                    if (i < pageCount) {
                        // url already holds a query string, so the page number is joined with "&".
                        html = HttpHelper.instance.fetchString(url + "&p=" + (i + 1), null);
                    }
                }
            }
        }
        return products;
    }

    @Override
    public final List getFilters() {
        return instances;
    }

    @Override
    public final Intent createIntent(Context context) {
        // Only category and the index go along as extras; no category names array id is added
        // here.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex",categoryIndex);
        return intent;
    }

}
