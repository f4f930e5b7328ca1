/*
 * Builds gold or silver coin entries from a page that lists commemorative coins in tables.
 * getItems loads that one page, cuts out the table that follows a marker comment for the chosen
 * metal, and turns each row with enough cells into a Product. The description gathers the row's
 * other cells. absoluteUrl turns the table's relative image paths into full addresses. No prices
 * or currency are filled in.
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

public final class JapanMint extends TableSource {
    public final static int[] iconResIds = {
            R.drawable.icon_goldcoin,
            R.drawable.icon_silvercoin
    };
    public final static String[] categoryKeys = {
            "gold",
            "silver"
    };
    public static final ArrayList instances = new ArrayList();

    static {
        for (int i = 0; i < iconResIds.length; i++) {
            JapanMint instance = new JapanMint();
            instance.logoRes = iconResIds[i];
            instance.category = categoryKeys[i];
            instance.categoryIndex = i;
            instance.activityClass = ArticleTable.class;
            instances.add(instance);
        }
    }

    public String category;


    {
        key = "7_coins_jp";

        currency = "";
        flagRes = R.drawable.flag_jp;
        logoRes = R.drawable.logo_mint_jp;
        nameRes = R.string.source_mint_jp;
        categoriesResId = R.array.goldcoins_silvercoins;
        continentRes = R.string.continent_asia;
        title = "独立行政法人造幣局(日本)";
        websiteUrl = "https://www.mint.go.jp/";
        url = "https://www.mof.go.jp/english/currency/coin/commemorative_coins/list.htm";
        searchable = false;
        official = true;
        activityClass = Categories.class;
    }

    /**
     * A leading run of four "../" steps is removed first; a path that then starts with
     * "/currency/coin/" gets the host of url in front. A "./" path gets the list page's folder
     * instead, and every "./" in it is replaced, not only the first. Other strings come back
     * unchanged, and null gives null.
     */
    public static String absoluteUrl(String url) {
        if (url==null) return null;
        url = url.replace("../../../..","");
        if (url.startsWith("/currency/coin/")) {
            return "https://www.mof.go.jp"+url;
        } else if (url.startsWith("./")) {
            return url.replace("./","https://www.mof.go.jp/english/currency/coin/commemorative_coins/");
        }
        return url;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        String category = params == null ? null : (String) params.get("category");
        // Without an extra the instance's own key is used. "gold" picks the first block, and any
        // other value picks the second.
        if (category == null) category = categoryKeys[categoryIndex];
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) return null;
        html = PriceUtils.substringBetween(html, "gold".equals(category)?"<!-- singleBlock1 -->":"<!-- singleBlock2 -->","</table>");
        if (html==null) return null;
        // Rows are split on "<tr" and cells on "<td". elements[0] holds what comes before the
        // first <td, and elements[1] to [4] hold the next cells. Rows with fewer than four <td
        // pieces are skipped.
        String rows[] = html.split("<tr");
        ArrayList<Product> products = new ArrayList<>();
        for (String row : rows) {
            String[]elements = row.split("<td");
            if (elements.length > 4) {
                String name = PriceUtils.stripHtml(elements[0].replace("<br />"," "));
                if (name==null) continue;
                String history = PriceUtils.stripHtml(elements[1].replace("<br />",", "));

                Product product = new Product();
                name = name.replace(" Gold Coin","").replace(" Silver Coin","");
                product.description = "";
                // For example, "Foo 10,000 Yen" splits at the last " 1" into name "Foo" and the
                // description start "10,000 Yen, ". Without a " 1" the last " 5" is tried, and a
                // match at index 0 is ignored.
                int splitBy = name.lastIndexOf(" 1");
                if (splitBy<0) splitBy=name.lastIndexOf(" 5");
                if (splitBy>0) {
                    product.description = name.substring(splitBy+1)+", ";
                    name=name.substring(0,splitBy);
                }
                product.name = name;
                // The description continues with the second cell, the fourth cell and, on a new
                // line, the fifth; line breaks inside cells become commas.
                product.description += history+", "+PriceUtils.stripHtml(elements[3])+".\n"+PriceUtils.stripHtml(elements[4].replace("<br />",", "));
                product.prices[1] = "";
                // The image cell is split at each "/>". The first tag gives the main image and
                // thumbnail, and a second tag gives the hover image.
                elements = elements[2].split("/>");
                product.thumbUrl = product.imageUrl = absoluteUrl(PriceUtils.substringBetween(elements[0], "src=\"", "\""));
                if (elements.length>1) product.hoverImageUrl = absoluteUrl(PriceUtils.substringBetween(elements[1], "src=\"", "\""));
                products.add(product);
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
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex",categoryIndex);
        return intent;
    }
}
