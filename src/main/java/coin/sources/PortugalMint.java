/*
 * Scrapes a mint shop's commemorative coin collection and keeps only the products whose title
 * contains the chosen metal word. getItems reads the pager on the first page to get the page count
 * and walks the pages with a page parameter. It builds each Product from the title, image, link,
 * author and price markup. The filter instances differ only in the word passed as category and in
 * their icon.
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

public final class PortugalMint extends TableSource {
    public final static int[] iconResIds = {
                R.drawable.icon_goldcoin,
                R.drawable.icon_silvercoin};
    /**
     * The words are matched as plain, case-sensitive substrings of each product title; filter i
     * uses icon i and word i.
     */
    public final static String[] categoryNames = {
            "Ouro",
            "Prata"};

    public static final ArrayList instances = new ArrayList();

    static {
        for (int i = 0; i < iconResIds.length; i++) {
            PortugalMint instance = new PortugalMint();
            instance.logoRes = iconResIds[i];
            instance.category = categoryNames[i];
            instance.categoryIndex = i;
            instance.activityClass = ArticleTable.class;
            instances.add(instance);
        }
    }

    public String category;


    {

        key = "7_coins_pt";

        currency = "EUR";
        flagRes = R.drawable.flag_pt;
        logoRes= R.drawable.logo_mint_pt;
        nameRes = R.string.source_mint_pt;
        categoriesResId = R.array.nl_category;
        continentRes = R.string.continent_europe;
        title = "Imprensa Nacional-Casa da Moeda (Portugal)";
        websiteUrl = "https://www.incm.pt";
        url = "https://loja.incm.pt/collections/moedas-comemorativas";
        searchable = false;
        official = true;
        activityClass = Categories.class;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        String category = params == null ? null : (String) params.get("category");
        // Without a category extra the first word is used, not the one at categoryIndex.
        if (category == null) category = categoryNames[0];
        ArrayList<Product> products = new ArrayList<>();
        String html = HttpHelper.instance.fetchString(url, null);
        if (html == null) return null;
        int max = 1;
        String pages = PriceUtils.substringBetween(html, "class=\"page-numbers", "</ul>");
        // A page without pagination is the only page: its empty pager leaves max at 1.
        if (pages==null) pages = "";
        // After splitting on the class name, the last page link comes last, and its link text is
        // parsed as the page count. An empty pager splits into one empty piece, which gives no
        // number and keeps max at 1. An array of length zero arises only when pages holds nothing
        // but separators, and then null is returned.
        String[] pageLinks = pages.split("\"page-numbers");
        if (pageLinks.length<1) return null;
        String lastPage = pageLinks[pageLinks.length - 1];
        String lastPageNumber = PriceUtils.substringBetween(lastPage, ">", "<");
        if (lastPageNumber != null) max = Integer.parseInt(lastPageNumber);
        for (int i = 1; i <= max; i++) {
            html = PriceUtils.substringBetween(html, "<ul class=\"products-grid", "</ul>");
            if (html == null) return products;
            String items[] = html.split("</li>");
            for (String item : items) {
                String name = PriceUtils.stripHtml(PriceUtils.substringBetween(item, " title=\"", "\""));
                // The match is checked on the full title before the brackets are cut, so a metal
                // word inside the brackets still counts.
                if (name == null || !name.contains(category)) continue;
                Product product = new Product();
                String desc = "";
                // For example, "Moeda X (Prata Proof)" gives the description line "Prata Proof"
                // and the name "Moeda X". The last pair of brackets is used, and a bracket at
                // index 0 does not count.
                int start = name.lastIndexOf("("), end = name.lastIndexOf(")");
                if (start>0 && end>start) {
                    desc= name.substring(start+1, end).trim()+"\n"; name = name.substring(0,start).trim();
                }
                product.name = name;
                String imgUrl = PriceUtils.substringBetween(item, " data-ogr=\"", "\"");
                if (imgUrl != null) {
                    // Protocol-relative addresses that start with "//" get "https:" in front.
                    if (!imgUrl.startsWith("http")) imgUrl = "https:"+imgUrl;
                    product.imageUrl=imgUrl;
                }
                String link = PriceUtils.substringBetween(item, "a href=\"", "\"");
                if (link != null) {
                    // Relative links get the shop host in front.
                    if (!link.startsWith("http")) link = "https://loja.incm.pt"+link;
                    product.link=link;
                }
                String author = PriceUtils.substringBetween(item, " author\">", "<");
                if (author != null) desc += author;
                product.description = desc;
                String priceSpan = PriceUtils.substringBetween(item, "<span class=\"Product", "/span>");
                if (priceSpan!= null) {
                    String price = PriceUtils.substringBetween(priceSpan, ">", "<");
                    if (price != null) {
                        // For example, "€1.250,00" becomes "1250": the euro sign and the dots are
                        // removed and ",00" is dropped. Other cents stay, so "€12,50" becomes
                        // "12,50".
                        price = price.replace("\u20ac","").replace(".","").replace(",00","").trim();
                        product.prices[1] = price;
                    }
                }
                products.add(product);
            }
            if (i < max) {
                // Later pages are fetched with a page parameter only while pages remain, so the
                // last pass makes no request.
                html = HttpHelper.instance.fetchString(this.url + "?page=" + (i + 1), null);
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
        // Only category and the index go along as extras.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex",categoryIndex);
        return intent;
    }
}
