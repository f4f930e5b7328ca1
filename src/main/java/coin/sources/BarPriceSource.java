/*
 * Scrapes one HTML price page into bar products, one per weight row in each titled table of the
 * page's market box. getItems fetches url, stores the announcement date in the instance's date
 * field, splits the market box at each table end, maps each section heading to an icon and fills
 * three price strings per row from its first three cells. It returns null when the page or the
 * market box is not found, and otherwise a list that may be empty.
 */
package coin.sources;

import android.content.Context;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BarPriceSource extends TableSource {

    /**
     * Keys are section headings after full-width spaces are removed and the text is trimmed; a
     * heading missing from the map gets R.drawable.empty.
     */
    public final static HashMap ICONS_BY_NAME = new HashMap();
    static {
        ICONS_BY_NAME.put("金地金", R.drawable.bar_gold);
        ICONS_BY_NAME.put("プラチナ地金", R.drawable.bar_platinum);
        ICONS_BY_NAME.put("銀地金", R.drawable.bar_silver_tokuriki);
    }

    @Override
    public final ArrayList getItems(final Context context, final Map params) {
        final ArrayList products = new ArrayList();

        final String page = HttpHelper.instance.fetchString(url, null);
        if (page != null) {
            final String date = PriceUtils.substringBetween(page, "<p class=\"fright f12\">", "発表");
            // A missing date becomes an empty string, so every product gets a non-null date.
            this.date = date == null ? "" : date.trim();

            final String marketBox = PriceUtils.substringBetween(page, "<div class=\"market_box02\">", "<ul class=\"notes_list");
            if (marketBox != null) {
                final String[] sections = marketBox.split("</table>");
                for (String section : sections) {
                    final String title = PriceUtils.stripHtml(PriceUtils.substringBetween(section, "<h3 ", "<"));
                    // A section whose heading text comes back null, such as the leftover text
                    // after the last table, is skipped.
                    if (title == null) continue;
                    final String header = title.replace("　", "").trim();
                    final Integer iconRes = (Integer) ICONS_BY_NAME.get(header);
                    final int icon = iconRes == null ? R.drawable.empty : iconRes;

                    final String table = PriceUtils.substringBetween(section, "<tbody>", "</tbody>");
                    final String[] rows = table.split("</tr>");
                    for (String row : rows) {
                        final String rowHeader = PriceUtils.substringBetween(row, "<th", "</th>");
                        if (rowHeader == null) continue;

                        // The weight is the text between the first '>' of the header cell and the
                        // first 'g', so a header cell like class="x">500g</th> gives "500".
                        final String grams = PriceUtils.substringBetween(rowHeader, ">", "g");
                        if (grams == null) continue;

                        final String weight = grams + "g";
                        // Adding 5 skips the length of "</th>", leaving only the data cells.
                        final String cellsText = row.substring(row.indexOf("</th>") + 5);
                        final String[] cells = cellsText.split("</td>");
                        // Splitting at "</td>" leaves a trailing piece, so a row needs more than
                        // two pieces to supply the three prices read below.
                        if (cells.length <= 2) continue;

                        final Product product = new Product();
                        product.name = header;
                        product.weight = weight;
                        final String[] prices = product.prices;
                        // Cleaning turns a cell like "12,345円/g" into "12345"; cells 0 to 2 go
                        // into price slots 0 to 2 in order.
                        prices[0] = PriceUtils.stripHtml(cells[0]).replace(",", "").replace("円", "").replace("/g", "");
                        prices[1] = PriceUtils.stripHtml(cells[1]).replace(",", "").replace("円", "").replace("/g", "");
                        prices[2] = PriceUtils.stripHtml(cells[2]).replace(",", "").replace("円", "").replace("/g", "");

                        product.link = url;
                        // The drawable resource id is stored as its decimal string.
                        product.imageRes = "" + icon;
                        product.date = this.date;
                        products.add(product);
                    }
                }
                return products;
            }
        }
        return null;
    }

}
