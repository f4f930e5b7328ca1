/*
 * Scrapes memorable coins from the coin base page under BASE_URL into Product lists, one list per
 * category string. The instance initializer fixes the source settings. getItems fetches the page
 * and walks its result table row by row. It keeps rows whose name column contains the category and
 * builds each Product from fixed cell positions. Lists are kept in the static CACHE, which all
 * instances and subclasses share, so after a category's table has been read once, later calls
 * reuse the stored list.
 */
package coin.sources;

import android.content.Context;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class CbrCoinSource extends TableSource {

    /**
     * Keyed by category. It holds the very list object that getItems returns, so every later
     * caller receives that same instance.
     */
    public static final HashMap CACHE = new HashMap();
    /**
     * Evaluated once at class initialization. When PriceUtils.language is "ru" the path has no
     * eng/ segment, otherwise eng/ is inserted, and later language changes do not alter it.
     */
    public static final String BASE_URL = "https://www.cbr.ru/" +
            ("ru".equals(PriceUtils.language) ? "" : "eng/") + "cash_circulation/memorable_coins/coins_base/";

    {
        nameRes = R.string.source_ru;
        logoRes = R.drawable.coins_ru;
        flagRes = R.drawable.flag_ru;
        currencyNameRes = R.string.curr_rub;
        currency = "RUB";

        websiteUrl = "https://www.cbr.ru";
        url =
                BASE_URL +
                        "?UniDbQuery.Posted=True&UniDbQuery.SearchPhrase=&UniDbQuery.year=0&UniDbQuery.serie_id=0&UniDbQuery.nominal=-1&UniDbQuery.metal_id=0&UniDbQuery.tab=1&UniDbQuery.page=1&UniDbQuery.sort=99&UniDbQuery.sort_direction=down#2";
        continentRes = R.string.continent_europe;
        title =  "Банк России";
        categoriesResId = R.array.ua_category;
        priced = true;
        activityClass = ArticleTable.class;
    }

    /**
     * Substring searched for in each row's name column; it is also the cache key.
     */
    public String category;

    @Override
    public final ArrayList getItems(Context context, Map params) {

        ArrayList list = (ArrayList) CACHE.get(category);
        if (list != null) {
            return list;
        }
        list = new ArrayList();

        String html = HttpHelper.instance.fetchString(url, null);
        if (html != null) {
            // Everything between the first "<tbody" and "</table>" is treated as the result table;
            // a null from the helper ends in a null return.
            String table = PriceUtils.substringBetween(html, "<tbody", "</table>");
            if (table != null) {
                String[] trs = table.split("<tr");
                String denominationLabel = context.getString(R.string.denomination);
                context.getString(R.string.fine_metal_content);
                context.getString(R.string.gram_abbr);

                for (String tr : trs) {
                    // Splitting on "<td" leaves the row's opening markup at index 0. A row with
                    // six cells therefore yields seven parts, passes the length check, and has its
                    // first cell at tds[1]; rows with fewer cells are skipped.
                    String[] tds = tr.split("<td");
                    if(tds.length > 6) {
                        // Cells by position: 1 image, 2 denomination, 3 name, 4 description
                        // matched against category, 5 catalog number, 6 extra text.
                        String catNum = PriceUtils.stripHtml(tds[5]);
                        String nameDesc = PriceUtils.stripHtml(tds[4]);
                        if (catNum != null && nameDesc.contains(category)) {
                            Product product = new Product();
                            product.name = PriceUtils.stripHtml(tds[3]);

                            StringBuilder description = new StringBuilder(nameDesc);
                            String descrExtra = PriceUtils.stripHtml(tds[6]);
                            // Extra text of ten or more characters is appended to the description;
                            // shorter text is left out of it but still becomes sourceName below.
                            if(descrExtra != null && descrExtra.length() > 9) {
                                description.append(", ").append(descrExtra).append(".");
                            }
                            description.append("\n").append(denominationLabel).append(" ").
                                    append(PriceUtils.stripHtml(tds[2]));
                            product.description = description.toString();

                            // no price available
                            product.prices[1] = "";

                            // The row's data-tr-link path is preferred; without one, the link is
                            // built from the catalog number under BASE_URL.
                            String productUrl = PriceUtils.substringBetween(tr, " data-tr-link=\"", "\"");
                            product.link = BASE_URL + (productUrl == null ? "ShowCoins/?cat_num="+catNum : productUrl);

                            // An img src in the first cell is taken as site-relative and prefixed
                            // with websiteUrl; without one, a PhotoStore URL is built from the
                            // catalog number with an r suffix.
                            String img = PriceUtils.substringBetween(tds[1], "<img src=\"", "\"");
                            product.imageUrl = img == null ?
                                    "https://www.cbr.ru/today/PhotoStore/img/" + catNum + "r.jpg" : websiteUrl + img;
                            product.thumbUrl = product.imageUrl;

                            // The hover image uses the same PhotoStore path without the r suffix.
                            product.hoverImageUrl = "https://www.cbr.ru/today/PhotoStore/img/" + catNum + ".jpg";
                            product.sourceName = descrExtra;

                            list.add(product);
                        }
                    }
                }
                // Only a list read from the table is cached, so after a failed fetch a later call
                // fetches again.
                CACHE.put(category, list);
                return list;
            }
        }
        // Reached when the fetch gives null or the table markers are absent.
        return null;
    }
}
