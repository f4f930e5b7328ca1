/*
 * Scrapes coin listings from a mint's shop pages into Product objects for a table screen. getItems
 * runs scrapePage on the main listing and, when that gives null or an empty list, on a
 * commemorative coins page. scrapePage reads the pager to decide how many pages to walk and cuts
 * the product list out of each page. It then splits each entry's alt text into a short name and a
 * description of type, weight and bracketed text. The gold and silver filter instances in
 * instances share the same getItems.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class IndiaMint extends TableSource {

    /**
     * Icons and category names are parallel arrays: entry i of each goes to filter instance i. The
     * loop runs over iconResIds, so both arrays must keep the same length.
     */
    public final static int[] iconResIds = {
            R.drawable.icon_goldcoin,
            R.drawable.icon_silvercoin
    };
    public final static String[] categoryNames = {
            "Gold",
            "Silver"
    };
    /**
     * Filter instances are built once at class load and handed out by getFilters.
     */
    public static final ArrayList instances = new ArrayList<>();

    static {
        for (int i = 0; i < iconResIds.length; i++) {
            IndiaMint instance = new IndiaMint();
            instance.categoriesResId = R.array.it_category;
            // The instance initializer has already set the mint logo, and this line replaces it
            // with the category icon. Only instances built elsewhere keep the logo.
            instance.logoRes = iconResIds[i];
            instance.category = categoryNames[i];
            instance.categoryIndex = i;
            instance.activityClass = ArticleTable.class;
            instances.add(instance);
        }
    }

    public String category;


    {
        key = "7_coins_in";
        currency = "INR";
        flagRes = R.drawable.flag_in;
        logoRes= R.drawable.logo_mint_in;
        nameRes = R.string.source_mint_in;
        continentRes = R.string.continent_asia;
        title = "Security Printing and Minting Corp. of India";
        websiteUrl = "https://www.indiagovtmint.in";
        url = "https://www.indiagovtmint.in/indian-gold-silver-coins/";
        official = true;
        activityClass = ArticleTable.class;
    }

    /**
     * Context, params and category are not read, so both filter instances get the same list.
     */
    @Override
    public final ArrayList getItems(Context context, Map params) {
        // fall back to the commemorative coins page when the main listing yields nothing
        ArrayList<Product> products = scrapePage(url);
        if (products==null || products.isEmpty()) {
            products = scrapePage("https://www.indiagovtmint.in/commemorative-coins");
        }
        return products;
    }

    @Override
    public final List getFilters() {
        return instances;
    }

    @Override
    public final Intent createIntent(Context context) {
        // The category name, the category names array id and the index are passed as extras to the
        // screen the intent opens.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catnamesarrayid",categoriesResId);
        intent.putExtra("catindex",categoryIndex);
        return intent;
    }


    public final ArrayList scrapePage(String url) {
        // Order matters here: the first word found in the name wins and is removed. Upper-case
        // forms are tried before mixed case, and coin and bar words before packing and proof
        // words.
        String[] typeWords = {"GOLD COIN", "SILVER COIN", "GOLD BAR", "SILVER BAR",
                "Gold Coin", "Silver Coin", "Gold Bar", "Silver Bar", "Folder Packing", "Wooden Packing", "PROOF", "Proof", "MDF Box", "MDF BOX"};
        ArrayList<Product> products = new ArrayList();

        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) return null;
        // Without a pager, four pages are walked.
        int max = 4;
        String pages = PriceUtils.substringBetween(html, "<ul class='page-numbers'>", "</ul>");
        if (pages != null) {
            String[] pageItems = pages.split("</li>");
            for (String page : pageItems) {
                // Prev and next links are skipped, so max ends as the number in the last numbered
                // page link; for example, links to pages 2, 3 and 7 give 7.
                if (!(page.contains("\"next") || page.contains("\"prev"))) {
                    String pageNr = PriceUtils.substringBetween(page, "?product-page=", "\"");
                    if (pageNr != null) max=Integer.parseInt(pageNr);
                }
            }
        }
        for (int i = 1; i <= max; i++) {
            // html is narrowed to the product list here, and at the end of each pass it is
            // replaced by the next page.
            html = PriceUtils.substringBetween(html, "<ul class=\"products", "</ul>");
            if (html == null) return products;
            String[] items = html.split("</li>");
            for (String item : items) {
                Product product = new Product();
                String link = PriceUtils.substringBetween(item, " href=\"", "\"");
                String name = PriceUtils.decodeEntities(PriceUtils.substringBetween(item, " alt=\"", "\""));
                // Pieces without a link or alt text, such as the tail after the last </li>, are
                // dropped.
                if (link == null || name == null) continue;
                String desc="";
                for (String typeWord : typeWords) {
                    if (name.contains(typeWord)) {
                        desc = typeWord + "\n";
                        name = name.replace(typeWord, "").replace("  ", " ").trim();
                        break;
                    }
                }
                // For example, "Silver Coin Ganesha - 20 gm" has already lost "Silver Coin", then
                // splits at the last " - " into name "Ganesha" and the line "20 gm". Every hyphen
                // in the tail is removed, and a separator at index 0 does not count.
                int startWeight = name.lastIndexOf(" - ");
                if (startWeight > 0) {
                    desc = desc + name.substring(startWeight).replace("-", "").trim() + "\n";
                    name = name.substring(0, startWeight);
                }
                // Text in the first pair of brackets becomes another description line and is cut
                // from the name together with its brackets.
                String year = PriceUtils.substringBetween(name, "(", ")");
                if (year != null) {
                    desc = desc + year + "\n";
                    name = name.replace("(" + year + ")", "");
                }
                product.name = name;
                product.description = desc;
                String img = PriceUtils.substringBetween(item, "srcset=\"", "\"");
                if (img != null) {
                    // srcset lists URLs, each followed by a space and a width descriptor; only the
                    // first URL is kept.
                    int index = img.indexOf(" ");
                    if (index > 0) img = img.substring(0, index);
                }
                product.imageUrl = img;
                product.thumbUrl = img;
                product.hoverImageUrl = PriceUtils.substringBetween(item, "<img class=\"tp-image-hover\" src=\"", "\"");
                product.link = link;
                // The price is the text after the first </span> inside the <bdi> element, up to
                // the next tag, and it is stored as a string.
                String price = PriceUtils.substringBetween(item, "<bdi>", "/bdi>");
                if (price != null) {
                    price = PriceUtils.substringBetween(price, "</span>", "<");
                    if (price != null) product.prices[1] = price;
                }
                products.add(product);
            }
            // The next page is fetched only while pages remain, so the last pass makes no request.
            if (i < max) {
                html = HttpHelper.instance.fetchString(url + "?product-page=" + (i + 1), null);
            }
        }

        return products;
    }

}
