/*
 * Scrapes web pages into Product objects for whichever source the variant number selects. getItems
 * builds coin lists and fetchItems builds maps of metal rates keyed by name. Each branch fetches
 * one page through HttpHelper, cuts out a section with PriceUtils.substringBetween, then splits it
 * on tag text into rows and cells. The one-argument constructor fills the inherited url, baseUrl,
 * currency, metalsLabel and date formats that those parsers read. The parsers also write the
 * inherited date field, so it reflects the last fetch. A missing page or section gives null, and
 * unhandled variants go to TableSource.
 */
package coin.sources;

import android.content.Context;


import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Centralbank;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import text.TextFormat;

public final class PriceSource extends TableSource {

    /**
     * Indexed by position: for variant 0, filterItems installs this array as
     * Product.sortOrderChoices and slot 2, "SORT_PRICE", as Product.sortOrder. In this class the
     * two null slots are not read.
     */
    public static final String[] sortKeys = new String[] {null, null, "SORT_PRICE"};

    // Cells containing one of these labels are left out of a coin's description
    public static final String[] specLabels = new String[] {"Year on Coin", "Metal", "Diameter", "Weight", "Coin Type", "Mintage"};

    /**
     * Selects the branch in getItems, fetchItems and filterItems. In the one-argument constructor
     * it also selects which block of source settings is applied.
     */
    public final int variant;

    /**
     * Sets only variant. url, baseUrl, currency and the other settings keep whatever the
     * superclass gives them, and the parsers read those values.
     */
    public PriceSource(int variant, boolean working) {
        this.variant = variant;
    }

    // Removes the currency code, HTML and currency symbols from a price cell
    public static String cleanPrice(String text, String currencyCode) {
        // Null text yields null rather than an exception.
        if (text == null) {
            return null;
        }
        // The currency code is removed before stripHtml, then the loop removes each of the five
        // characters of the literal in turn. Example with code "USD": "USD 1,234.50 $" becomes "
        // 1,234.50 $", then removing the comma and the "$" and trimming gives "1234.50".
        String result = PriceUtils.stripHtml(text.replace(currencyCode, ""));
        for (int i = 0; i < 5; i++) {
            result = result.replace("" + ",$\u20ac\u00a3\u00a5".charAt(i), "");
        }
        return result.trim();
    }

    /**
     * Routes coin-list variants to their own parsers and every other variant, including the rate
     * variants of fetchItems, to TableSource.getItems. Each parser returns null when the page or
     * its main section can't be read, and otherwise a list of Product.
     */
    @Override
    public ArrayList getItems(Context ctx, Map params) {
        switch (variant) {
            case 0: return getItems_EUR_COINS(params);
            case 1: return getItems_COIN_TABLE();
            case 3: return getItems_CB_BD();
            case 5: return getItems_CB_IE();
            case 7: return getItems_CB_KR();
            case 13: return getItems_CB_PH();
            case 17: return getItems_JP_COINS();
            case 19: return getItems_CB_UZ();
            default:
                return super.getItems(ctx, params);
        }
    }

    /**
     * Parses one listing page into products. Only rows whose price cell shows the euro sign are
     * kept and, when params holds a "freetext" entry, only rows whose lowercased name contains it.
     * The method also sets the inherited date from the h3 text, or to empty text when there is
     * none.
     */
    private ArrayList getItems_EUR_COINS(Map params) {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        String updatedStr = PriceUtils.substringBetween(html, "<h3>", "</h3>");
        if (updatedStr == null) {
            date = "";
        }
        else {
            // Only the last three space-separated words of the heading reach formatDate. A heading
            // of five words A B C D E yields "C D E", and a heading of three or fewer words is
            // passed whole.
            String[] updatedParts = updatedStr.split(" ");
            if (updatedParts.length > 3) {
                updatedStr = updatedParts[updatedParts.length -3] +" "+
                        updatedParts[updatedParts.length -2] +" "+
                        updatedParts[updatedParts.length -1];
            }
            date = formatDate(updatedStr);
        }
        // Rows are looked for only between the body tag and the "legacy" marker. A page lacking
        // either yields null, not an empty list.
        html = PriceUtils.substringBetween(html, "<body", "legacy");
        if (html == null) {
            return null;
        }
        String filterKey = (String) params.get("freetext");
        // Each piece after the split holds one clickable row. The first piece is the text before
        // any such row.
        String rows[] = html.split("<tr onclick");
        for (String row : rows) {
            // The link is the path after "document.location='/" in the row's onclick handler,
            // appended to baseUrl.
            String link = baseUrl + PriceUtils.substringBetween(row, "document.location='/", "'");

            String cols[] = row.split("<td");
            // Splitting on "<td" puts the text before the first cell in cols[0], so more than four
            // pieces means at least four cells: cols[2] is the image, cols[3] the name and cols[4]
            // the price.
            if (cols.length > 4) {
                Product product = new Product();
                product.name = PriceUtils.stripHtml(cols[3]).replace("&#39;", "\'");
                String price = PriceUtils.stripHtml(cols[4]);
                if (!price.contains("€")) {
                    continue;
                }
                // Only the product name is lowercased; filterKey is compared exactly as it came in
                // params.
                if (filterKey != null && !product.name.toLowerCase().contains(filterKey)) {
                    continue;
                }

                // replace removes every occurrence, so "€ 1 250.00" loses the euro sign, both
                // spaces and ".00" and becomes "1250".
                price = price.replace("€", "").replace(" ","").replace(".00", "");
                product.prices[1] = price;

                // A relative src is prefixed with baseUrl, as toAbsoluteUrl does. A row with no
                // src leaves imageUrl unset.
                String imgUrl = PriceUtils.substringBetween(cols[2], " src=\"", "\"");
                if (imgUrl != null) {
                    if(!imgUrl.startsWith("http")) {
                        imgUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                    }
                    product.imageUrl = imgUrl;
                }

                product.link = link;
                product.date = date;

                items.add(product);
            }
        }
        return items;
    }

    // Every three tables hold up to two coins: names, images and prices, followed by their spec tables
    private ArrayList getItems_COIN_TABLE() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // Only the text between "</span></h2>" and the next "<h2>" is read. A page without that
        // span gives null.
        html = PriceUtils.substringBetween(html, "</span></h2>", "<h2>");
        if (html == null) {
            return null;
        }
        // Slots 0 and 1 are reset and refilled for each group of three tables.
        Product[] coins = new Product[3];
        String[] tables = html.split("</table>");
        for (int i = 0; i < tables.length; i += 3) {
            // In a group, the text of tables[i] before its first "<table" is the head with names,
            // images and prices, and the text after it is the first coin's spec table. tables[i +
            // 1] is the second coin's spec table.
            String[] headParts = tables[i].split("<table");
            String firstSpec = headParts.length > 1 ? headParts[1] : null;
            String head = headParts[0];
            String secondSpec = i + 1 < tables.length ? tables[i + 1] : null;
            String[] specTables = {firstSpec, secondSpec, i + 2 < tables.length ? tables[i + 2] : null};
            String[] headRows = head.split("</tr>");
            // Head rows 1, 2 and 3 hold names, images and prices, one cell per coin, and row 0 is
            // not read. Each of those rows needs at least two cells, since k reaches 1.
            if (headRows.length > 3) {
                String[] nameCols = headRows[1].split("</td>");
                String[] imageCols = headRows[2].split("</td>");
                String[] priceCols = headRows[3].split("</td>");
                for (int k = 0; k < 2; k++) {
                    coins[k] = null;
                    String name = PriceUtils.stripHtml(nameCols[k]);
                    if (name != null && !name.trim().isEmpty() && !"\u00a0".equals(name)) {
                        coins[k] = new Product();
                        coins[k].name = name.trim();
                        String imgUrl = PriceUtils.substringBetween(imageCols[k], " src=\"", "\"");
                        if (imgUrl != null && !imgUrl.startsWith("http")) {
                            imgUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                        }
                        Product product = coins[k];
                        product.imageUrl = imgUrl;
                        product.thumbUrl = imgUrl;
                        // The price is the text of the span with that inline color, up to the next
                        // tag. It starts the description.
                        String price = PriceUtils.substringBetween(priceCols[k], "<span style=\"color: #993300;\">", "<");
                        StringBuilder buf = new StringBuilder();
                        if (price != null) {
                            buf.append(price);
                        }
                        String spec = specTables[k];
                        if (spec != null) {
                            // newRow starts false, so the first kept spec cell follows the price
                            // after ", ". After each spec row newRow is set, so the next kept cell
                            // starts on a new line and later cells in that row follow ", ".
                            // Example: price "50" with rows (Metal, Gold) and (Weight, 31.1 g)
                            // gives "50, Gold\n31.1 g", because the label cells are dropped.
                            boolean newRow = false;
                            for (String specRow : spec.split("</tr>")) {
                                for (String cell : specRow.split("</td>")) {
                                    String text = PriceUtils.stripHtml(cell).trim();
                                    if (!text.isEmpty() && !"\u00a0".equals(text)) {
                                        boolean isLabel = false;
                                        for (String label : specLabels) {
                                            // contains makes this a substring test, so a cell such
                                            // as "Metal Content" that includes a label is dropped
                                            // as well.
                                            if (text.contains(label)) {
                                                isLabel = true;
                                                break;
                                            }
                                        }
                                        if (!isLabel) {
                                            buf.append(newRow ? "\n" : ", ");
                                            buf.append(text);
                                            newRow = false;
                                        }
                                    }
                                }
                                newRow = true;
                            }
                        }
                        coins[k].description = buf.toString();
                        items.add(coins[k]);
                    }
                }
            }
        }
        // Reversing puts the last coin on the page first.
        Collections.reverse(items);
        return items;
    }

    /**
     * Parses entries that each start at a red-styled paragraph, taking the name, images,
     * description and price from fixed markers in each entry. Every product links to url itself.
     */
    private ArrayList getItems_CB_BD() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "<section class=\"content\">", "<footer");
        if (html == null) {
            return null;
        }
        // The first piece is the text before the first red paragraph. It is dropped if the ". " to
        // "<" search fails or if it contains "breadcrumbs".
        String parts[] = html.split("<p style=\"color:red");
        for (String part : parts) {
            // The name is the text after ". " up to the next tag, so "3. Some coin<" yields "Some
            // coin".
            String name = PriceUtils.substringBetween(part, ". ", "<");
            if (name == null) {
                continue;
            }
            if (part.contains("breadcrumbs")) {
                continue;
            }
            Product product = new Product();
            product.name = name;

            // Images come from the figure block up to the next row div. The first figure gives
            // imageUrl and thumbUrl, and a second figure, if present, gives hoverImageUrl. In each
            // case the src text after "../../../.." is appended to baseUrl.
            String imgs = PriceUtils.substringBetween(part, "<figure class=\"figure\">", "<div class=\"row\">");
            if (imgs != null) {
                String[] imgParts = imgs.split("</figure>");
                String imgUrl = PriceUtils.substringBetween(imgParts[0], " src=\"../../../..", "\"");
                if (imgUrl != null) {
                    product.thumbUrl = product.imageUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                }
                if (imgParts.length > 1) {
                    imgUrl = PriceUtils.substringBetween(imgParts[1], " src=\"../../../..", "\"");
                    if (imgUrl != null) {
                        product.hoverImageUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                    }
                }
            }

            String desc = PriceUtils.substringBetween(part, "<p>", "</p>");
            if (desc != null) {
                StringBuilder buf = new StringBuilder();
                // Each <br>-separated line that doesn't mention "Price" contributes its text after
                // the first colon, trimmed. A line without a colon is kept whole, since indexOf
                // gives -1. Example: "Metal: Silver<br>Weight: 28 g<br>Price: Tk 3000/-" gives
                // "Silver, 28 g".
                String[] descParts = desc.split("<br>");
                for (String descPart : descParts) {
                    if (!descPart.contains("Price")) {
                        if (buf.length() > 0) {
                            buf.append(", ");
                        }
                        descPart = descPart.substring(descPart.indexOf(":") + 1).trim();
                        buf.append(descPart);
                    }
                }
                product.description = buf.toString();

                // The price is the untrimmed text between "Tk" and the next "/", so the example
                // above stores " 3000". prices[1] gets whatever substringBetween returns.
                String price = PriceUtils.substringBetween(desc, "Tk", "/");
                product.prices[1] = price;
            }
            product.link = url;

            items.add(product);
        }
        return items;
    }

    // Two listing pages are loaded; if one of them fails, nothing is returned
    private ArrayList getItems_CB_IE() {
        ArrayList items = new ArrayList();
        for (int page = 0; page < 2; page++) {
            // The page number is appended directly to url. For variant 5, url ends in "CPI=", so
            // pages 0 and 1 are requested and both go into one list.
            String html = HttpHelper.instance.fetchString(url + page, null);
            if (html == null) {
                return null;
            }
            // Parsing starts at the "data-lister-product" marker and stops at "</section>". Each
            // "</article>" then closes one product.
            html = PriceUtils.substringBetween(html, "data-lister-product", "</section>");
            if (html == null) {
                return null;
            }
            String parts[] = html.split("</article>");
            for (String part : parts) {
                // The first alt attribute in an article names the product. Pieces without one are
                // skipped.
                String name = PriceUtils.substringBetween(part, " alt=\"", "\"");
                if (name == null) {
                    continue;
                }
                Product product = new Product();
                product.name = PriceUtils.decodeEntities(name);
                // The first src serves as both image and thumbnail, and the first href as the
                // link. Both are used as written, without baseUrl.
                product.thumbUrl = product.imageUrl = PriceUtils.substringBetween(part, " src=\"", "\"");
                product.link = PriceUtils.substringBetween(part, " href=\"", "\"");
                product.description = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "<p>", "</p>"));
                // The price text runs from the itemprop attribute to the closing span. "&euro;" is
                // removed before stripHtml is applied to the rest.
                String text = PriceUtils.substringBetween(part, " itemprop=\"price\"", "</span>");
                if (text != null) {
                    text = text.replace("&euro;", "").trim();
                    product.prices[1] = PriceUtils.stripHtml(text);
                }
                items.add(product);
            }
        }
        return items;
    }

    /**
     * Builds one product per gold or silver version of each coin. The section is split into h3
     * blocks, one per coin, and each block into h4 details, one per version. Items come back in
     * reverse page order.
     */
    private ArrayList getItems_CB_KR() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "commCoinInfoSet", "<script>");
        if (html == null) {
            return null;
        }
        String[] blockParts = html.split("<h3");
        for (String blockPart : blockParts) {
            // split drops the "<h3" marker, so it is restored only on pieces that came from a
            // plain "<h3>" tag. Pieces from an h3 with attributes get no marker and fail the
            // "<h3>" search below.
            if (blockPart.startsWith(">")) {
                blockPart = "<h3" + blockPart;
            }
            // HTML comments are removed before the searches, and the non-greedy pattern removes
            // each one separately. A comment spanning lines stays, because . does not match line
            // breaks.
            blockPart = blockPart.replaceAll("<!--.*?-->", "");
            String name = PriceUtils.substringBetween(blockPart, "<h3>", "<");
            if (name == null) {
                continue;
            }
            // The first <dd> text of the block, the mintage text, is appended to the name: "Coin"
            // with "5,000" gives "Coin, 5,000".
            String mintage = PriceUtils.substringBetween(blockPart, "<dd>", "<");
            if (mintage != null) {
                name = name.trim() + ", " + mintage;
            }
            String[] details = blockPart.split("<h4");
            for (String detail : details) {
                // Only pieces that follow a plain "<h4>" are parsed. The text before the first h4
                // and any h4 with attributes are skipped.
                if (detail.startsWith(">")) {
                    detail = "<h4" + detail;
                } else continue;
                String detailTitle = PriceUtils.substringBetween(detail, "<h4>", "<");
                if (detailTitle == null) {
                    continue;
                }
                // The test is case-sensitive: only lowercase "gold" or "silver" in the h4 title
                // creates a product.
                if (detailTitle.contains("gold") || detailTitle.contains("silver")) {
                    Product product = new Product();
                    product.name = PriceUtils.decodeEntities(name);
                    StringBuilder buf = new StringBuilder(detailTitle);
                    String imgBlock = PriceUtils.substringBetween(detail, "<div class=\"img", "</div>");
                    if (imgBlock != null) {
                        // imgParts[0] is the text before the first <img, so the image block must
                        // hold at least one <img for imgParts[1] to exist. A second <img gives the
                        // hover image.
                        String[] imgParts = imgBlock.split("<img");
                        String imgUrl = PriceUtils.substringBetween(imgParts[1], " src=\"", "\"");
                        if (imgUrl != null && !imgUrl.startsWith("http")) {
                            imgUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                        }
                        product.imageUrl = imgUrl;
                        product.thumbUrl =imgUrl;
                        if (imgParts.length > 2) {
                            imgUrl = PriceUtils.substringBetween(imgParts[2], " src=\"", "\"");
                            if (imgUrl != null && !imgUrl.startsWith("http")) {
                                imgUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                            }
                            product.hoverImageUrl = imgUrl;
                        }
                    }
                    // Each table row adds its first cell value plus the first parenthesized text
                    // in the row. Rows lacking either, or whose parenthesized text contains a
                    // space, are skipped. Example: a row "Weight (g)" with value "31.1" adds ",
                    // 31.1 g", while the value "31.1g" already contains "g" and adds ", 31.1g".
                    String[] lines = detail.split("</tr>");
                    for (String line : lines) {
                        String abbreviation = PriceUtils.substringBetween(line, "(", ")");
                        String value = PriceUtils.decodeEntities(PriceUtils.substringBetween(line, "<td>", "<"));
                        if (abbreviation == null || value == null || abbreviation.contains(" ")) {
                            continue;
                        }
                        buf.append(", ").append(value);
                        if (!value.contains(abbreviation)) {
                            buf.append(" ").append(abbreviation);
                        }
                    }
                    product.description = buf.toString();
                    items.add(product);
                }
            }
        }
        // Reversing puts the last coin version on the page first.
        Collections.reverse(items);
        return items;
    }

    /**
     * Reads coin data from a script rather than from HTML markup. The section between a switch on
     * $(this).attr('name') and its default label holds one case per coin, and that case's $scope
     * assignments supply the fields. Only gold or silver coins are kept, returned in reverse
     * order.
     */
    private ArrayList getItems_CB_PH() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "switch($(this).attr('name'))", "default:");
        if (html == null) {
            return null;
        }
        // Each piece after the split is one case. Pieces without both a Title and a Component are
        // skipped.
        String parts[] = html.split("case \"");
        for (String part : parts) {
            String name = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "$scope.Title ='", "'"));
            String metal = PriceUtils.substringBetween(part, "$scope.Component = \"", "\"");
            if (name == null || metal == null) {
                continue;
            }
            // Component is lowercased for this test only, so "Gold" or "SILVER" also qualifies
            // while the description keeps the original text.
            if (metal.toLowerCase().contains("gold") || metal.toLowerCase().contains("silver")) {
                Product product = new Product();
                String year = PriceUtils.substringBetween(part, "$scope.Year ='", "'");
                if (year != null) {
                    name += ", " + year;
                }
                String imgUrl = PriceUtils.substringBetween(part, "$scope.spsite+'", "'");
                if (imgUrl != null && !imgUrl.startsWith("http")) {
                    imgUrl = TextFormat.join(new StringBuilder(), baseUrl, imgUrl);
                }
                product.imageUrl = imgUrl;
                product.thumbUrl =imgUrl;
                product.link = url;
                // The price is the Note text after " for P" up to the next tag, so "Available for
                // P3,500<br>" gives "3,500". Without a Note, prices[1] is not set.
                String price = PriceUtils.substringBetween(part, "$scope.Note = \"", "\"");
                if (price != null) {
                    price = PriceUtils.substringBetween(price, " for P", "<");
                    product.prices[1] = price;
                }
                product.name = name;

                StringBuilder buf = new StringBuilder(metal);
                String denomination = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "$scope.Denomination = \"", "\""));
                if (denomination != null && !denomination.isEmpty()) {
                    buf.append(", ").append(denomination);
                }
                // The second description line is the Obverse text up to its first ", ", so
                // "Portrait, with border" gives "Portrait". The full Obverse up to its closing
                // quote is also stored separately below.
                String mintage = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "$scope.Obverse = '", ", "));
                if (mintage != null && !mintage.isEmpty()) {
                    int mintStart = mintage.indexOf(", \"");
                    if (mintStart > 0) {
                        mintage = mintage.substring(0, mintStart);
                    }
                    buf.append("\n").append(mintage);
                }

                // The label prefix is added only to a non-empty value, so an empty Obverse or
                // Reverse stays empty rather than becoming a bare label.
                product.obverse = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "$scope.Obverse = '", "'"));
                if (product.obverse != null && !product.obverse.isEmpty()) {
                    product.obverse = "Obverse: " + product.obverse;
                }

                product.reverse = PriceUtils.decodeEntities(PriceUtils.substringBetween(part, "$scope.Reverse = '", "'"));
                if (product.reverse != null && !product.reverse.isEmpty()) {
                    product.reverse = "Reverse: " + product.reverse;
                }

                product.description = buf.toString();
                items.add(product);
            }
        }
        // Reversing puts the last case in the script first.
        Collections.reverse(items);
        return items;
    }

    /**
     * Lists coins from price tables in which each qualifying row names one coin and lists several
     * sizes, with matching prices separated by <br />. One product is made per size. The method
     * also sets the inherited date from the "(As of at" note.
     */
    private ArrayList getItems_JP_COINS() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        String asOf = PriceUtils.substringBetween(html, "(As of at ", ")");
        if (asOf == null) {
            date = "";
        } else {
            // "on " is removed before formatDate. A page without the note gets an empty date.
            date = formatDate(asOf.replace("on ", "").trim());
        }
        // These arrays and coinName keep their values across rows, so a row missing one
        // of the classes reuses the previous row's values.
        String sizes[] = new String[]{"","","",""}
                , retailPrices[] = new String[]{"","","",""}
                , premiumPrices[] = new String[]{"","","",""}
                , purchasePrices[] = new String[]{"","","",""}
        ;
        // Reading runs from the "coin_price" table to the next closing div, then splits into
        // tables, rows and cells.
        html = PriceUtils.substringBetween(html, "<table class=\"coin_price\">", "</div>");
        if (html == null) {
            return null;
        }
        String coinName = "";
        String tables[] = html.split("</table>");
        for (String table : tables) {
            String rows[] = table.split("<tr");
            for (String row : rows) {
                String cols[] = row.split("<td");
                // More than four pieces means at least four cells. Rows with fewer cells produce
                // nothing.
                if (cols.length > 4){
                    for (String col : cols) {
                        // Cells are matched by their class attribute. Multi-line cells become
                        // arrays: every <br /> turns into "#" before stripHtml, then the text is
                        // split on "#", so a size cell "1 oz<br />1/2 oz" gives two sizes. A name
                        // cell keeps its line breaks as newlines instead.
                        String className = PriceUtils.substringBetween(col, "class=\"", "\"");
                        if (className != null) {
                            if (className.equals("name")) {
                                coinName = PriceUtils.stripHtml(col.replace("<br />", "\n"));
                            }
                            if (className.equals("size")) {
                                sizes = PriceUtils.stripHtml(col.replace("<br />", "#")).split("#");
                            }
                            if (className.equals("retail_tax")) {
                                retailPrices = PriceUtils.stripHtml(col.replace("<br />", "#")).split("#");
                            }
                            if (className.equals("premium")) {
                                premiumPrices = PriceUtils.stripHtml(col.replace("<br />", "#")).split("#");
                            }
                            if (className.equals("recycle") || className.equals("purchase")) {
                                purchasePrices = PriceUtils.stripHtml(col.replace("<br />", "#")).split("#");
                            }
                        }
                    }
                    // sizes sets the count, so retailPrices, premiumPrices and purchasePrices need
                    // at least as many entries.
                    for (int i = 0; i < sizes.length; i++) {
                        Product product = new Product();
                        product.name = coinName;
                        product.weight = sizes[i];
                        // Commas and " yen" are removed, so "123,456 yen" becomes "123456". Retail
                        // goes to prices[0], premium to prices[1] and purchase to prices[2].
                        product.prices[0] = retailPrices[i].replaceAll(",", "").replaceAll(" yen", "");
                        product.prices[1] = premiumPrices[i].replaceAll(",", "").replaceAll(" yen", "");
                        product.prices[2] = purchasePrices[i].replaceAll(",", "").replaceAll(" yen", "");
                        product.link = url;
                        // imageRes holds the decimal id of a drawable resource, not a URL. Only
                        // "Gold" or "gold" in the name selects the first image.
                        product.imageRes = "";
                        if (coinName.contains("Gold") || coinName.contains("gold"))
                            product.imageRes += R.drawable.coin_gold_maple;
                        else
                            product.imageRes += R.drawable.coin_platinum_eagle;
                        product.date = date;
                        items.add(product);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Builds coin products from the list items between the "js-list-items-all" and
     * "js-list-items-active" markers. Relative links and images are resolved through
     * toAbsoluteUrl.
     */
    private ArrayList getItems_CB_UZ() {
        ArrayList items = new ArrayList();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "js-list-items-all", "js-list-items-active");
        if (html == null) {
            return null;
        }
        String itemParts[] = html.split("js-list-item");
        // Walking from the last piece down to index 1 returns products in reverse page order.
        // Index 0, the text before the first "js-list-item", is never visited.
        for (int i = itemParts.length - 1; i > 0; i--) {
            String itemPart = itemParts[i];
            String name = PriceUtils.substringBetween(itemPart, "\"coin__name\">", "<");
            if (name != null) {
                Product product = new Product();
                product.thumbUrl = product.imageUrl = toAbsoluteUrl(PriceUtils.substringBetween(itemPart, " src=\"", "\""));
                // The hover image is the first src after the "coin__image_after" marker within its
                // div. Without that block, hoverImageUrl stays unset.
                String imgBlock = PriceUtils.substringBetween(itemPart, "coin__image_after", "</div>");
                if (imgBlock != null) {
                    product.hoverImageUrl = toAbsoluteUrl(PriceUtils.substringBetween(imgBlock, " src=\"", "\""));
                }
                product.link = toAbsoluteUrl(PriceUtils.substringBetween(itemPart, " href=\"", "\""));
                String year = PriceUtils.substringBetween(itemPart, "\"coin__year\">", "<");
                // A parenthesized part of the name moves to the description. "Coin (10 g)" with
                // year text Y gives the name "Coin " with its trailing space and the description
                // "Y\n10 g".
                if (name.contains("(")) {
                    String size = PriceUtils.substringBetween(name, "(", ")");
                    year += "\n" + size;
                    name = name.replace("(" + size + ")", "");
                }
                product.name = name;
                product.description = year;

                items.add(product);
            }
        }
        return items;
    }

    /**
     * Routes rate variants to their parsers and every other variant to TableSource.fetchItems.
     * Each parser returns a map from metal or size name to Product, or null when the page or its
     * main section is missing.
     */
    @Override
    public Map fetchItems() {
        switch (variant) {
            case 2: return getRates_AU_SPOT();
            case 4: return getRates_GOLDBROKER();
            case 6: return getRates_KG();
            case 8: return getRates_KZ();
            case 9: return getRates_MY();
            case 10: return getRates_MATSUDA();
            case 11: return getRates_NP();
            case 12: return getRates_CURRENCY_TABLE();
            case 14: return getRates_TJ();
            case 15: return getRates_SCRIPT_VARS();
            case 16: return getRates_JP_METAL();
            case 18: return getRates_JP_BULLION();
            case 20: return getRates_UZ();
            case 21: return getRates_UMICORE();
            default:
                return super.fetchItems();
        }
    }

    /**
     * Reads the spot-price section between the "AUD precious metal spot price" and "USD precious
     * metal spot prices" headings. The page is fetched with the inherited encoding.
     */
    private Map getRates_AU_SPOT() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, encoding);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, ">AUD precious metal spot price<", ">USD precious metal spot prices<");
        if (html == null) {
            return null;
        }
        String updated = PriceUtils.substringBetween(html, "Price Updated:", "<");
        // The space before AM or PM is removed before formatDate, so "10:30 AM" is passed as
        // "10:30AM". Without "Price Updated:" text, date is empty.
        date = updated == null ? "" : formatDate(updated.trim().replace(" AM", "AM").replace(" PM", "PM"));
        // Each </div> piece with more than five spans is one metal. The second span is the name,
        // and the fourth and sixth are prices with commas and "$" removed, so "$2,345.60" becomes
        // "2345.60". The sixth span's value is passed before the fourth's.
        String[] blocks = html.split("</div>");
        for (String block : blocks) {
            String[] cols = block.split("</span>");
            if (cols.length > 5) {
                String name = PriceUtils.stripHtml(cols[1]);
                String sell = PriceUtils.stripHtml(cols[5]).replaceAll(",", "").replace("$", "");
                String buy = PriceUtils.stripHtml(cols[3]).replaceAll(",", "").replace("$", "");
                map.put(name, new Product(name, currency, "1", sell, buy, null));
            }
        }
        return map;
    }

    /**
     * The code from PriceUtils.getCurrencyCode replaces "[CCC]" in url and also overwrites
     * currency. The request and cleanPrice therefore use the same code, replacing the configured
     * "USD".
     */
    private Map getRates_GOLDBROKER() {
        HashMap map = new HashMap();
        String currencyCode = currency = PriceUtils.getCurrencyCode();
        String html = HttpHelper.instance.fetchString(url.replace("[CCC]", currencyCode), null);
        if (html == null) {
            return null;
        }
        // The date is not read from the page: it is formatDate(null) followed by ", 1 oz".
        date = formatDate(null) + ", 1 oz";
        html = PriceUtils.substringBetween(html, "<tbody>", "</tbody>");
        if (html == null) {
            return null;
        }
        // Only tbody rows with a "metal-name" cell and more than three cells count. cols[1] goes
        // to prices[0] and cols[2] to prices[1], each through cleanPrice.
        for (String row : html.split("</tr>")) {
            String name = PriceUtils.substringBetween(row, "metal-name\">", "<");
            if (name != null) {
                String[] cols = row.split("</td>");
                if (cols.length > 3) {
                    Product product = new Product();
                    product.name = name;
                    product.prices[0] = cleanPrice(cols[1], currency);
                    product.prices[1] = cleanPrice(cols[2], currency);
                    map.put(product.name, product);
                }
            }
        }
        return map;
    }

    private Map getRates_KG() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "<table border", "</table>");
        if (html == null) {
            return null;
        }
        // Cells are split on </td>: cols[0] holds the date, cols[1] the weight matched against
        // metalsLabel, and cols[2] and cols[3] the two prices.
        String rows[] = html.split("</tr>");
        for (String row : rows) {
            String[] cols = row.split("</td>");
            if (cols.length > 3){
                String name = PriceUtils.stripHtml(cols[1]);
                // contains tests a substring of the "/"-joined metalsLabel, so any part of a listed
                // name also passes. Only the first row per name is kept, and date comes from the
                // row accepted last.
                if(metalsLabel.contains(name) && !map.containsKey(name)) {
                    date = PriceUtils.stripHtml(cols[0]);
                    String price1 = PriceUtils.stripHtml(cols[2]);
                    String price2 = PriceUtils.stripHtml(cols[3]);
                    if (price1 != null && price2 != null) {
                        // Spaces and ".00" are removed, so "12 345.00" becomes "12345".
                        Product product = new Product(name, currency, "1", price1.replace(" ", "").replace(".00", ""), price2.replace(" ", "").replace(".00", ""), date);
                        map.put(name, product);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Reads only the first table row after the "</svg></span>" marker: cols[1] is the date and
     * cols[2] the price, with spaces removed, so "35 000" becomes "35000". The product is stored
     * under "Gold" with name "XAu", null as its fourth argument and the price as its fifth.
     */
    private Map getRates_KZ() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        String row = PriceUtils.substringBetween(html, "</svg></span>", "</tr>");
        if (row == null) {
            return null;
        }
        String[] cols = row.split("</td>");
        if (cols.length > 2) {
            date = PriceUtils.stripHtml(cols[1]);
            String price = PriceUtils.stripHtml(cols[2]);
            if (price != null) {
                map.put("Gold", new Product("XAu", currency, "1", null, price.replace(" ", ""), date));
            }
        }
        return map;
    }

    /**
     * map stays null until the section is found, so a missing page and a missing section both
     * return null through the single final return.
     */
    private Map getRates_MY() {
        HashMap map = null;
        String html = HttpHelper.instance.fetchString(url, null);
        if (html != null) {
            html = PriceUtils.substringBetween(html, ">Kijang Emas Daily Prices<", "</div></div><div");
            if (html != null) {
                date = PriceUtils.substringBetween(html, "Effective on ", "<");
                map = new HashMap();
                for (String row : html.split("</tr>")) {
                    // Rows containing "Size" are skipped. Each other row with more than two cells
                    // gives a product named from cols[0], with cols[2] passed before cols[1] and
                    // the date from the "Effective on" text.
                    if (!row.contains("Size")) {
                        String[] cols = row.split("</td>");
                        if (cols.length > 2) {
                            Product product = new Product(PriceUtils.stripHtml(cols[0]), currency, "1",
                                    PriceUtils.stripHtml(cols[2]), PriceUtils.stripHtml(cols[1]), date);
                            // Size words become ounce weights: "ONE" gives "1 oz", "HALF" gives
                            // "0.5 oz" and "QUARTER" gives "0.25 oz". The renamed name is the map
                            // key.
                            product.name = product.name.replace("ONE", "1 oz").replace("HALF", "0.5 oz")
                                    .replace("QUARTER", "0.25 oz");
                            map.put(product.name, product);
                        }
                    }
                }
            }
        }
        return map;
    }

    private Map getRates_MATSUDA() {
        HashMap map = new HashMap();
        Product product = null;
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // date starts null, so a table without the "today" row leaves it null rather than keeping
        // an earlier fetch's value.
        date = null;
        html = PriceUtils.substringBetween(html, "<table class=\"tbCore\">", "</table>");
        if (html == null) {
            return null;
        }
        String[] rows = html.split("</tr>");
        for (String row : rows) {
            String[] cols = row.split("</td>");
            if (cols.length > 4){
                // Rows with more than four cells fall into three kinds. An empty first cell with
                // "today" in the third sets date. A first cell found by contains in metalsLabel
                // starts a new product, with the third cell as its fifth argument. Any other row
                // overwrites prices[0] of the last product started, so later rows replace earlier
                // ones; such rows before the first metal row are ignored.
                String material = PriceUtils.stripHtml(cols[0]);
                String text = PriceUtils.stripHtml(cols[2]).replace(",","");
                // The date cell has no year, so the current year and "/" are prepended to fit the
                // "yyyy/MM/dd" timeFormat of variant 10. One day is added and the result goes
                // through displayFormat. A parse failure is rethrown unchecked and ends the fetch.
                if(material.isEmpty() && "today".equals(text)) {
                    Calendar cal = Calendar.getInstance();
                    try {
                        String updateDate = PriceUtils.stripHtml(cols[3]);
                        if (updateDate != null) {
                            cal.setTime(timeFormat.parse(cal.get(Calendar.YEAR) + "/" + updateDate));
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            date = displayFormat.format(cal.getTime());
                        }
                    } catch (ParseException pe) {
                        throw new RuntimeException(pe);
                    }
                }
                else if(!material.isEmpty() && metalsLabel.contains(material)) {
                    product = new Product(material, currency, "1", null, text, null);
                    map.put(material, product);
                }
                else if (product != null)
                    product.prices[0] = text;
            }
        }
        return map;
    }

    /**
     * Merges repeated blocks per name. Each name can appear once per unit, and the same Product is
     * reused so that its price slots fill from different blocks.
     */
    private Map getRates_NP() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        date = PriceUtils.substringBetween(html, "header_date\">", "<");
        // Blocks are parsed only if some "<hr>" precedes a "<script". Otherwise an empty map is
        // returned, with date still taken from "header_date".
        if (PriceUtils.substringBetween(html, "<hr>", "<script") != null) {
            for (String block : html.split("<hr>")) {
                String name = PriceUtils.substringBetween(block, "\"name\">", "<");
                if (name != null) {
                    String key = name.trim();
                    Product product = (Product) map.get(key);
                    if (product == null) {
                        product = new Product();
                        map.put(key, product);
                    }
                    product.name = key;
                    String unitText = PriceUtils.substringBetween(block, "\"unit\">", "<");
                    if (unitText != null) {
                        // Tola rates go to the first price column, the others to the second
                        int index = !"Tola".equals(unitText.trim()) ? 1 : 0;
                        // Example: "Gold Hallmark" with unit "Tola" sets prices[0], and a later
                        // block with the same name and another unit sets prices[1] of the same
                        // Product. The repeated put stores the same object again.
                        product.prices[index] = PriceUtils.substringBetween(block, "\"rate_buying\">", "<");
                        map.put(product.name, product);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Reads a currency grid after the "_gvCurrencies" marker and keeps only rows whose name cell
     * is found by contains in metalsLabel.
     */
    private Map getRates_CURRENCY_TABLE() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        String dateStr = PriceUtils.substringBetween(html, "class=\"lblDate\">", "<");
        // All spaces are removed before formatDate. Without the lblDate element, date is empty.
        date = dateStr != null ? formatDate(dateStr.replace(" ", "")) : "";
        html = PriceUtils.substringBetween(html, "_gvCurrencies", "</table>");
        if (html == null) {
            return null;
        }
        String rows[] = html.split("<tr>");
        for (String row : rows) {
            String cols[] = row.split("<td");
            // Splitting on "<td" leaves the text before the first cell in cols[0], so more than
            // five pieces means at least five cells: the name in cols[1], buy in cols[4] and sell
            // in cols[5]. "string;#" is removed, so "string;#12.34" gives "12.34".
            if (cols.length > 5) {
                String name = PriceUtils.stripHtml(cols[1]);
                if (metalsLabel.contains(name)) {
                    String buy = PriceUtils.stripHtml(cols[4]);
                    String sell = PriceUtils.stripHtml(cols[5]);
                    if (buy != null && sell != null) {
                        map.put(name, new Product(name, currency, "1", buy.replace("string;#", ""),
                                sell.replace("string;#", ""), null));
                    }
                }
            }
        }
        return map;
    }

    private Map getRates_TJ() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // date is the text after "!important\">on" up to the next tag, stored as found without
        // formatDate.
        date = PriceUtils.substringBetween(html, "!important\">on", "<");
        html = PriceUtils.substringBetween(html, "<th>Repurchase Price,<br>somoni</th>", "</table>");
        if (html == null) {
            return null;
        }
        String rows[] = html.split("</tr>");
        for (String row : rows) {
            String cols[] = row.split("</td>");
            if (cols.length > 2){
                String name = PriceUtils.stripHtml(cols[0]);
                if (metalsLabel.contains(name)) {
                    String price1 = PriceUtils.stripHtml(cols[2]);
                    String price2 = PriceUtils.stripHtml(cols[1]);
                    // cols[2] is passed before cols[1], each with spaces and ".00" removed, so "1
                    // 234.00" gives "1234". Because contains tests against "5/10/20/50/100", a
                    // name such as "0" also passes.
                    if (price1 != null && price2 != null) {
                        Product product = new Product(name, currency, "1",
                                price1.replace(" ", "").replace(".00", ""),
                                price2.replace(" ", "").replace(".00", ""),
                                date);
                        map.put(name, product);
                    }
                }
            }
        }
        return map;
    }

    // Prices are read from "var name = \"value\"" declarations before the first "document"
    private Map getRates_SCRIPT_VARS() {
        HashMap map = new HashMap();
        // date is set before the fetch, so it changes even when the fetch fails and null is
        // returned.
        date = formatDate(null);
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // Only the text before the first "document" is parsed. If "document" sits at index 0 or is
        // absent, the whole page is used.
        int end = html.indexOf("document");
        if (end > 0) {
            html = html.substring(0, end).trim();
        }
        String parts[] = html.split("var ");
        for (String part : parts) {
            // A part such as goldPrice = "1,234.50"; is trimmed and split on quotes. fields[0] is
            // the key text and fields[1] the value, and removing " = " from "goldPrice = " leaves
            // "goldPrice".
            String fields[] = part.trim().split("\"");
            if (fields.length > 1) {
                String key = fields[0].replace(" = ", "");
                // Only keys present in metalSymbols are used. The mapped value becomes both the
                // product name and the map key.
                if (metalSymbols.get(key) != null) {
                    String name = metalSymbols.get(key);
                    // A decimal comma becomes a point and spaces are removed. Trailing zeros are
                    // trimmed only when a point exists, then a trailing point is dropped.
                    // Examples: "1 234,50" gives "1234.5", "12,00" gives "12", and "100" stays
                    // "100".
                    String price = fields[1].replace(",", ".").replace(" ", "");
                    if (name != null) {
                        if (price.contains(".")) {
                            while (price.endsWith("0")) {
                                price = price.substring(0, price.length() - 1);
                            }
                        }
                        if (price.endsWith(".")) {
                            price = price.substring(0, price.length() - 1);
                        }

                        Product product = new Product(name, currency, "1", price, null, null);
                        map.put(product.name, product);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Reads the metal_price table, splitting rows on "<tr" and cells on "<td", with the name in
     * cols[1]. Only names found by contains in metalsLabel are kept.
     */
    private Map getRates_JP_METAL() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // "on " is removed before formatDate. Without the "As of at " text, date is empty.
        String asOf = PriceUtils.substringBetween(html, "As of at ", ")");
        date = asOf == null ? "" : formatDate(asOf.replace("on ", "").trim());
        html = PriceUtils.substringBetween(html, "<table id=\"metal_price\">", "</table>");
        if (html == null) {
            return null;
        }
        String rows[] = html.split("<tr");
        for (String row : rows) {
            String cols[] = row.split("<td");
            if (cols.length > 4){
                String name = PriceUtils.stripHtml(cols[1]);
                if(metalsLabel.contains(name)) {
                    // Prices lose " yen" and their commas, so "12,345 yen" gives "12345". cols[4]
                    // is passed before cols[2].
                    String sale = PriceUtils.stripHtml(cols[4]).replace(" yen", "").replace(",", "");
                    String purchase = PriceUtils.stripHtml(cols[2]).replace(" yen", "").replace(",", "");
                    Product product = new Product(name, currency, "1", sale, purchase, null);
                    map.put(name, product);
                }
            }
        }
        return map;
    }

    // The last three data rows hold, in this order, buy prices, a middle row and sell prices per metal
    private Map getRates_JP_BULLION() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        // date is the trimmed text between two fixed markers. It is used only when both that pair
        // and the "market_box02" block are found, and is otherwise empty.
        date = PriceUtils.substringBetween(html, "market_box02\">", "<table") == null
                || PriceUtils.substringBetween(html, "\u5730\u91d1\u4fa1\u683c ", "\u767a\u8868") == null ? ""
                : PriceUtils.substringBetween(html, "\u5730\u91d1\u4fa1\u683c ", "\u767a\u8868").trim();
        html = PriceUtils.substringBetween(html, "<tbody>", "</tbody>");
        if (html == null) {
            return null;
        }
        String[] names = metalsLabel.split("/");
        String[] sellPrices = new String[4];
        String[] buyPrices = new String[4];
        String[] middlePrices = new String[4];
        // Splitting on "<tr" leaves the text before the first row in rows[0]. The loop visits
        // rows.length-4 to rows.length-2, three pieces, so the final piece is not read. Example:
        // six rows give pieces 0 to 6, and pieces 3, 4 and 5 are read. The tbody needs at least
        // three rows so the start index isn't negative.
        String[] rows = html.split("<tr");
        int rowIndex = 0;
        for (int i = rows.length - 4; i < rows.length - 1; i++) {
            String[] cols = rows[i].split("<td");
            if (cols.length > 4) {
                for (int k = 0; k < cols.length - 1; k++) {
                    // cols[k + 1] skips the text before the first cell, and the arrays hold four
                    // slots, so an accepted row must have exactly four cells. A fixed unit suffix
                    // and the commas are removed from each value.
                    String value = PriceUtils.stripHtml(cols[k + 1]).replace("\u5186/g", "").replace(",", "");
                    if (rowIndex == 0) {
                        buyPrices[k] = value;
                    } else if (rowIndex == 1) {
                        middlePrices[k] = value;
                    } else if (rowIndex == 2) {
                        sellPrices[k] = value;
                    }
                }
            }
            // rowIndex advances even for a skipped row, so each of the three pieces keeps its
            // slot: buy, middle, sell.
            rowIndex++;
        }
        // A slot whose row was skipped stays null. names needs at least four entries from
        // metalsLabel.
        for (int k = 0; k < 4; k++) {
            // sellPrices[k] is passed before buyPrices[k]. names[k] is both the product name and
            // the key.
            Product product = new Product(names[k], currency, "1", sellPrices[k], buyPrices[k], date);
            map.put(names[k], product);
        }
        return map;
    }

    /**
     * Reads tbody rows whose first cell has a bold label. A "Weight" label supplies the date, and
     * labels found by contains in metalsLabel supply prices.
     */
    private Map getRates_UZ() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "<tbody", "</tbody>");
        if (html == null) {
            return null;
        }
        String[] rows = html.split("</tr>");
        for (String row : rows) {
            String[] cols = row.split("</td>");
            if (cols.length > 1) {
                String label = PriceUtils.substringBetween(cols[0], "<b>", "</b>");
                if (label != null) {
                    String name = label.replace("&nbsp;", "").trim();
                    // date is copied into each Product when it is built. Only rows after the
                    // "Weight" row get its date; rows before it get the previous value.
                    if ("Weight".equals(name)) {
                        date = PriceUtils.substringBetween(cols[1], "</b><b>", "</b>");
                    } else if (metalsLabel.contains(name)) {
                        String price = PriceUtils.stripHtml(cols[1]);
                        if (price != null) {
                            // "sum", "&nbsp;" and spaces are removed, so "1 234 567 sum" becomes
                            // "1234567".
                            String value = price.replace("sum", "").replace("&nbsp;", "").replace(" ", "");
                            // The fourth argument is the label with " g" appended, so the name
                            // "10" gives "10 g".
                            map.put(name, new Product(name, currency, "1", TextFormat.join(new StringBuilder(), name, " g"), value, date));
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Reads the items of the metal-price block up to the next block div; each item needs a title,
     * a price and a price date. Each accepted item overwrites date, so the last one's text is kept
     * unformatted. Its price goes unchanged into prices[1].
     */
    private Map getRates_UMICORE() {
        HashMap map = new HashMap();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) {
            return null;
        }
        html = PriceUtils.substringBetween(html, "block-metalprices", "<div class=\"block");
        if (html == null) {
            return null;
        }
        for (String item : html.split("grid-item")) {
            String title = PriceUtils.substringBetween(item, "\"title\">", "<");
            String price = PriceUtils.substringBetween(item, "\"price\"><span>", "<");
            String priceDate = PriceUtils.substringBetween(item, "\"price-date\">", "<");
            if (title != null && price != null && priceDate != null) {
                date = priceDate;
                Product product = new Product();
                product.name = title;
                product.prices[1] = price;
                map.put(title, product);
            }
        }
        return map;
    }

    /**
     * Variant 0 refetches its page through getItems on every call and sorts the result by price.
     * Other variants use TableSource.filterItems.
     */
    @Override
    public ArrayList filterItems(Context ctx, String selectedSortOrder, HashMap filters) {
        switch (variant) {
            case 0: {
                // filters is passed as the params map, so variant 0 filters on its "freetext"
                // entry and selectedSortOrder is not used.
                ArrayList items = getItems(ctx, filters);
                if (items != null) {
                    // The sort settings are static fields of Product, so they are set just before
                    // the sort and cleared right after. A null result skips both steps.
                    Product.sortOrder = (Product.sortOrderChoices = sortKeys)[2];
                    Collections.sort(items);
                    Product.sortOrderChoices = null;
                    Product.sortOrder = null;
                }
                return items;
            }
            default:
                return super.filterItems(ctx, selectedSortOrder, filters);
        }
    }

    /**
     * A relative href gets baseUrl prepended with no slash added: for baseUrl B and "/img/a.jpg"
     * the result is B + "/img/a.jpg". Null and any text starting with "http" are returned
     * unchanged.
     */
    public String toAbsoluteUrl(String href) {
        if (href != null && !href.startsWith("http")) {
            href = TextFormat.join(new StringBuilder(), baseUrl, href);
        }
        return href;
    }

    /**
     * Fills the inherited source settings that the parsers depend on: url and baseUrl for fetching
     * and relative links, currency for products, metalsLabel for row matching, and timeFormat and
     * displayFormat for dates. Variants with no case, namely 0, 1, 2, 9, 12, 15, 16, 17 and 18,
     * get the default block's settings.
     */
    public PriceSource(int variant) {
        this.variant = variant;
        switch (variant) {
            case 3:
                key = "2_coins_bd";
                currency = "BDT";
                logoRes = R.drawable.logo_bb_bd;
                flagRes = R.drawable.flag_bd;
                nameRes = R.string.source_coins_bd;
                continentRes = R.string.continent_asia;
                title = "\u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6 \u09ac\u09cd\u09af\u09be\u0982\u0995\u09c7\u09b0 \u09ae\u09c1\u09a6\u09cd\u09b0\u09be";
                url = "https://www.bb.org.bd/en/index.php/currency/commemcoinage";
                baseUrl = "https://www.bb.org.bd/";
                official = true;
                activityClass = ArticleTable.class;
                break;
            case 4:
                key = "2_goldbroker_rate_1";
                nameRes = R.string.source_goldbroker;
                logoRes = R.drawable.logo_goldbroker;
                currencyNameRes = 0;
                currency = "USD";
                metalsLabel = "Gold/Silver/Platinum/Palladium";
                metalCodes = new String[]{"au", "ag", "pt", "pd"};
                unit = "oz";
                useCache = true;
                continentRes = R.string.continent_europe;
                title = "GoldBroker";
                baseUrl = "https://goldbroker.com/";
                // The variant 4 parser replaces "[CCC]" with the currency code before fetching,
                // and overwrites currency there too.
                url = "https://goldbroker.com/widget/table/XAU,XAG,XPD,XPT?currency=[CCC]&website=YOUR_WEBSITE_ID";
                activityClass = Centralbank.class;
                decimalPlaces = 6;
                break;
            case 5:
                key = "2_coins_ie";
                currency = "EUR";
                logoRes = R.drawable.logo_cb_ie;
                flagRes = R.drawable.flag_ie;
                nameRes = R.string.source_coins_ie;
                continentRes = R.string.continent_europe;
                title = "Banc Ceannais na h\u00c9ireann";
                // getItems_CB_IE appends the page number 0 or 1 to this url.
                url = "https://www.collectorcoins.ie/knmproductlister/productlistercontents/?N=3439&B=6249&PG=115&FK_174=10210,10205,10175&CPI=";
                baseUrl = "https://www.collectorcoins.ie";
                official = true;
                activityClass = ArticleTable.class;
                break;
            case 6:
                key = "1_rate_kg";
                nameRes = R.string.source_kg;
                flagRes = R.drawable.flag_kg;
                logoRes = R.drawable.logo_nbkr_kg;
                currencyNameRes = R.string.curr_kgs;
                currency = "KGS";
                // These weights are matched against the second cell of each rate row. metalsLabel,
                // metalCodes and metalNameRes hold six entries each, in the same order.
                metalsLabel = "1.00/2.00/5.00/10.00/31.1035/100.00";
                metalCodes = new String[]{"au", "au", "au", "au", "au", "au"};
                unit = "g";
                metalNameRes = new int[]{R.string.gold_1g,
                        R.string.gold_2g,
                        R.string.gold_5g,
                        R.string.gold_10g,
                        R.string.gold_1oz,
                        R.string.gold_100g};
                continentRes = R.string.continent_asia;
                title = "\u041a\u044b\u0440\u0433\u044b\u0437 \u0420\u0435\u0441\u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0441\u044b\u043d\u044b\u043d \u0423\u043b\u0443\u0442\u0442\u0443\u043a \u0431\u0430\u043d\u043a\u044b";
                baseUrl = "https://www.nbkr.kg/";
                url = "https://www.nbkr.kg/printver.jsp?item=2747&lang=ENG";
                columnHeaderRes[0] = R.string.weight;
                columnHeaderRes[1] = R.string.rate;
                useCache = true;
                timeFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa", Locale.ENGLISH);
                displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                official = true;
                activityClass = Centralbank.class;
                break;
            case 7:
                key = "2_coins_kr";
                currency = "";
                logoRes = R.drawable.logo_bok_kr;
                flagRes = R.drawable.flag_kr;
                nameRes = R.string.source_coins_kr;
                continentRes = R.string.continent_asia;
                title = "\ud55c\uad6d\uc740\ud589";
                url = "https://www.bok.or.kr/eng/main/contents.do?menuNo=400055";
                baseUrl = "https://www.bok.or.kr";
                official = true;
                activityClass = ArticleTable.class;
                break;
            case 8:
                key = "1_rate_kz";
                nameRes = R.string.source_kz;
                flagRes = R.drawable.flag_kz;
                logoRes = R.drawable.logo_nationalbank_kz;
                currencyNameRes = R.string.curr_kzt;
                currency = "KZT";
                metalsLabel = "Gold";
                metalCodes = new String[]{"au"};
                unit = "g";
                continentRes = R.string.continent_asia;
                title = "\u049a\u0430\u0437\u0430\u049b\u0441\u0442\u0430\u043d \u0420\u0435\u0441\u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0441\u044b\u043d\u044b\u04a3 \u04b0\u043b\u0442\u0442\u044b\u049b \u0411\u0430\u043d\u043a\u0456";
                baseUrl = "https://nationalbank.kz/";
                url = "https://nationalbank.kz/en/gold/zoloto";
                timeFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa", Locale.ENGLISH);
                displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                official = true;
                activityClass = Centralbank.class;
                break;
            case 10:
                key = "2_rate_jp_3";
                nameRes = R.string.source_matsuda;
                logoRes = R.drawable.logo_matsuda_jp;
                flagRes = R.drawable.flag_jp;
                currencyNameRes = R.string.curr_jpy;
                currency = "JPY";
                // The variant 10 parser tests a row's first cell with contains against this text,
                // so a cell matches when it is any part of it.
                metalsLabel = "Gold Au/Silver Ag/Platinum Pt/Palladium Pd";
                metalCodes = new String[]{"au", "ag", "pt", "pd"};
                unit = "g";
                useCache = true;
                continentRes = R.string.continent_asia;
                title = "\u677e\u7530\u7523\u696d\u682a\u5f0f\u4f1a\u793e (\u65e5\u672c)";
                baseUrl = "https://www.matsuda-sangyo.co.jp/";
                url = "https://www.matsuda-sangyo.co.jp/en/business/metalchart.html";
                activityClass = Centralbank.class;
                // The parser prepends the current year and "/" to the date cell, so this pattern
                // must begin with "yyyy/". displayFormat then renders the day after the parsed
                // one.
                timeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                displayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                break;
            case 11:
                key = "2_rate_np";
                nameRes = R.string.source_fenegosida_np;
                logoRes = R.drawable.logo_fenegosida_np;
                flagRes = R.drawable.flag_np;
                currencyNameRes = R.string.curr_npr;
                currency = "NPR";
                metalsLabel = "Gold Hallmark/Gold Tajabi/Silver";
                metalCodes = new String[]{"au", "au", "ag"};
                metalNameRes = new int[]{R.string.gold_hallmark,
                        R.string.gold_tajabi,
                        R.string.silber};
                // Header 0, tola, and header 1, ten_grams, line up with prices[0], filled from
                // "Tola" blocks, and prices[1], filled from blocks with any other unit.
                columnHeaderRes[0] = R.string.tola;
                columnHeaderRes[1] = R.string.ten_grams;
                unit = "g";
                continentRes = R.string.continent_asia;
                title = "Federation of Nepal Gold and Silver Dealers Association";
                baseUrl = "https://www.fenegosida.org";
                url = "https://www.ashesh.com.np/gold/widget.php";
                activityClass = Centralbank.class;
                break;
            case 13:
                key = "2_coins_ph";
                currency = "PHP";
                logoRes = R.drawable.logo_bsp_ph;
                flagRes = R.drawable.flag_ph;
                nameRes = R.string.source_coins_ph;
                continentRes = R.string.continent_asia;
                title = "Bangko Sentral ng Pilipinas";
                url = "https://www.bsp.gov.ph/SitePages/CoinsAndNotes/CommemorativeCoins.aspx";
                baseUrl = "https://www.bsp.gov.ph";
                official = true;
                activityClass = ArticleTable.class;
                break;
            case 14:
                key = "1_rate_tj";
                nameRes = R.string.source_tj;
                flagRes = R.drawable.flag_tj;
                logoRes = R.drawable.logo_nbt_tj;
                currencyNameRes = R.string.curr_tjs;
                currency = "TJS";
                // The variant 14 parser tests each row's name by contains against these five
                // weights. metalCodes and metalNameRes list five entries in the same order.
                metalsLabel = "5/10/20/50/100";
                metalCodes = new String[]{"au", "au", "au", "au", "au"};
                unit = "g";
                metalNameRes = new int[]{R.string.gold_5g,
                        R.string.gold_10g,
                        R.string.gold_20g,
                        R.string.gold_50g,
                        R.string.gold_100g};
                continentRes = R.string.continent_asia;
                title = "\u0411\u043e\u043d\u043a\u0438 \u043c\u0438\u043b\u043b\u0438\u0438 \u0422\u043e\u04b7\u0438\u043a\u0438\u0441\u0442\u043e\u043d";
                baseUrl = "https://nbt.tj/";
                url = "https://nbt.tj/en/";
                columnHeaderRes[0] = R.string.weight;
                columnHeaderRes[1] = R.string.rate;
                useCache = true;
                timeFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa", Locale.ENGLISH);
                displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                official = true;
                activityClass = Centralbank.class;
                break;
            case 19:
                key = "e2_coins_uz";
                currency = "UZS";
                logoRes = R.drawable.logo_cbu_uz;
                flagRes = R.drawable.flag_uz;
                nameRes = R.string.source_coins_uz;
                continentRes = R.string.continent_asia;
                title = "O\u2018zbekiston Respublikasi Markaziy banki";
                url = "https://cbu.uz/en/banknotes-coins/commemorative-coins/catalog/";
                baseUrl = "https://cbu.uz";
                official = true;
                activityClass = ArticleTable.class;
                break;
            case 20:
                key = "e1_rate_uz";
                nameRes = R.string.source_uz;
                flagRes = R.drawable.flag_uz;
                logoRes = R.drawable.logo_cbu_uz;
                currencyNameRes = R.string.curr_uzs;
                currency = "UZS";
                // The variant 20 parser tests each row's bold label by contains against these four
                // weights. metalNameRes repeats the same gold resource for all four.
                metalsLabel = "5/10/20/50";
                metalCodes = new String[]{"au", "au", "au", "au"};
                unit = "g";
                metalNameRes = new int[]{R.string.gold,
                        R.string.gold, R.string.gold,
                        R.string.gold};
                continentRes = R.string.continent_asia;
                title = "O\u2018zbekiston Respublikasi Markaziy banki";
                baseUrl = "https://cbu.uz/";
                url = "https://cbu.uz/en/banknotes-coins/gold-bars/prices/";
                columnHeaderRes[0] = R.string.weight;
                columnHeaderRes[1] = R.string.rate;
                timeFormat = new SimpleDateFormat("MMM dd yyyy hh:mm aa", Locale.ENGLISH);
                displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                official = true;
                activityClass = Centralbank.class;
                break;
            case 21:
                key = "2_rate_be";
                nameRes = R.string.source_umicore_be;
                logoRes = R.drawable.logo_umicore_be;
                flagRes = R.drawable.flag_be;
                currencyNameRes = R.string.curr_eur;
                currency = "EUR";
                // Seven metals, each with its code in metalCodes and its name resource in
                // metalNameRes at the same index.
                metalsLabel = "Gold/Silver/Platinum/Palladium/Rhodium/Ruthenium/Iridium";
                metalCodes = new String[]{"au", "ag", "pt", "pd", "rh", "ru", "ir"};
                metalNameRes = new int[]{R.string.gold,
                        R.string.silver_1kg,
                        R.string.platin,
                        R.string.palladium,
                        R.string.rhodium,
                        R.string.ruthenium,
                        R.string.iridium};
                unit = "g";
                metal = "kg";
                useCache = false;
                continentRes = R.string.continent_europe;
                title = "Umicore";
                baseUrl = "https://www.umicore.com/";
                url = "https://pmm.umicore.com/en/prices/";
                // No displayFormat is set in this block, and the variant 21 parser stores the
                // page's price-date text as is.
                timeFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                activityClass = Centralbank.class;
                decimalPlaces = 6;
                break;
            default:
                // These settings also apply to every variant without its own case, so those
                // variants start with this key, url and title.
                key = "2_coins_lk";
                currency = "";
                logoRes = R.drawable.logo_cbsl_lk;
                flagRes = R.drawable.flag_lk;
                nameRes = R.string.source_coins_lk;
                continentRes = R.string.continent_asia;
                title = "Sri Lanka Maha Bankuwa";
                url = "https://www.cbsl.gov.lk/en/notes-coins/notes-and-coins/commemorative-coins-and-notes";
                baseUrl = "https://www.cbsl.gov.lk";
                official = true;
                activityClass = ArticleTable.class;
                break;
        }
    }
}
