/*
 * Collects metal quotes into a map keyed by product name. fetchItems requests the daily
 * international data for the date window built by buildUrl and parses each body row with parseRow.
 * If that yields nothing, it parses the delayed-quotes page instead. Silver prices pass through
 * insertDecimalPoint in both paths, and the date field is updated as the rows are read.
 */
package coin.sources;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Centralbank;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ShanghaiGoldSource extends TableSource {
    /**
     * Static and shared, it is used only by buildUrl to write the start and end query dates as
     * four-digit year, month and day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd", Locale.ENGLISH);

    public ShanghaiGoldSource() {
        key = "2_rate_cn";
        nameRes = R.string.source_shanghai_cn;
        logoRes = R.drawable.logo_sge;
        flagRes = R.drawable.flag_cn;
        currencyNameRes = R.string.curr_cny;

        currency = "CNY";
        // The six slash-separated labels line up with the six entries of metalCodes in the same
        // order.
        metalsLabel = "Au100g/Au99.95/Au99.99/Au(T+D)/Ag(T+D)/Pt99.95";
        metalCodes = new String[] {"au","au","au","au","ag","pt"};
        unit = "g";
        hasCatalog = false;
        fallbackUrl = null;
        continentRes = R.string.continent_asia;

        title = "上海黄金交易所";
        websiteUrl = "https://en.sge.com.cn/";
        url = "https://en.sge.com.cn/data/data_daily_international_new";

        activityClass = Centralbank.class;
        decimalPlaces = 2;
        timeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    // Keeps the integer part and moves the decimal point three places to the left.
    public static String insertDecimalPoint(String value) {
        if (value == null) {
            return null;
        }
        if (!value.contains(".")) {
            value = value.concat(".");
        }
        // Example: "12345" becomes "12345.", the point is at index 5 and the split is at index 2,
        // giving "12.345"; for "12345.67" the fractional digits are dropped, giving the same
        // "12.345".
        int pointIndex = value.indexOf(".");
        // A value that starts with "." is returned as it is.
        if (pointIndex > 0) {
            final String integerPart = value.substring(0, pointIndex);
            pointIndex -= 3;
            value = integerPart.substring(0, pointIndex) + "." + integerPart.substring(pointIndex);
        }
        return value;
    }

    @Override
    public final Map fetchItems() {
        final Map products = new HashMap();
        final HttpHelper httpHelper = HttpHelper.instance;
        // Uses buildUrl rather than url, so the request carries the date range.
        final String response = httpHelper.fetchString(buildUrl(), null);
        if (response != null) {
            final String tablePart = PriceUtils.substringBetween(response, "<tbody>", "</tbody>");
            if (tablePart != null) {
                final String[] tableRows = tablePart.split("<tr");
                for (String tableRow : tableRows) {
                    // Commas are removed from the whole row before parsing, so thousands
                    // separators are gone from every cell.
                    final String row = tableRow.replace(",", ""); // 2,700.00
                    // This page is parsed with column positions 3 and 7, while the delayed page is
                    // parsed with 1 and 2.
                    final Product product = parseRow(row, 3, 7);
                    if (product == null) continue;
                    final String[] prices = product.prices;
                    // The window spans several days, so one name can appear in several rows; only
                    // the first row seen for each name is kept.
                    if (products.containsKey(product.name)) continue;
                    prices[1] = prices[1].replace(",", "").replace("&nbsp;", "");
                    if (product.name.startsWith("Ag")) {
                        prices[1] = insertDecimalPoint(prices[1]);
                    }
                    products.put(product.name, product);

                    // The date is overwritten for each kept row, so it ends up holding the text
                    // from the last kept row.
                    date = PriceUtils.substringBetween(row, "\">", "<");
                }
            }
        }

        // The fallback runs only when the first pass yielded nothing, whether the fetch failed,
        // the body was missing or no row parsed.
        if (products.isEmpty()) {
            final String delayedPage = httpHelper.fetchString("https://en.sge.com.cn/data_DelayedQuotes", null);
            if (delayedPage != null) {
                date = PriceUtils.substringBetween(delayedPage, "<div class=\"tit_bottom\">", "&nbsp;");
                final String tablePart = PriceUtils.substringBetween(delayedPage, "<table", "</table>");
                if (tablePart != null) {
                    final String[] tableRows = tablePart.split("<tr");
                    for (String tableRow : tableRows) {
                        // The header row is skipped.
                        if (tableRow.contains("Variety")) continue;
                        final Product product = parseRow(tableRow, 1, 2);
                        if (product == null) continue;
                        final String[] prices = product.prices;
                        // Zero quotes are skipped. Unlike the first pass, later rows with the same
                        // name overwrite earlier ones here.
                        if ("0.0".equals(prices[1])) continue;
                        prices[1] = prices[1].replace(",", "");
                        if (product.name.startsWith("Ag")) {
                            prices[1] = insertDecimalPoint(prices[1]);
                        }
                        products.put(product.name, product);
                    }
                }
            }
        }

        return products;
    }

    @Override
    public final String buildUrl() {
        // Going back 13 days and then forward 15 gives a window from 13 days ago to 2 days ahead.
        final Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -13);
        final Date start = now.getTime();

        now.add(Calendar.DATE, 15);
        final Date end = now.getTime();

        return new StringBuilder()
                .append(url)
                .append("?start_date=")
                .append(DATE_FORMAT.format(start))
                .append("&end_date=")
                .append(DATE_FORMAT.format(end))
                .toString();
    }

}
