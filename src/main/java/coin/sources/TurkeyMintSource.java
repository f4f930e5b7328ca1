/*
 * Lists commemorative coins from an online shop in two categories, selected by URL slug, and
 * caches the results per slug in a static map. The static block creates one instance per icon,
 * each paired by index with a slug, and getFilters returns these instances. getItems reads up to
 * two listing pages of a category and splits them into product cards. From each card it takes a
 * name, a description, a link, an image and a price.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TurkeyMintSource extends TableSource {

    public final static int[] ICONS = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin};
    public final static String[] CATEGORY_SLUGS = {"altin-hatira-para", "gumus-hatira-para"};

    public final static ArrayList CATEGORIES = new ArrayList();
    /**
     * Shared by all instances, it maps a slug to its product list. Entries are removed only when a
     * fetch finds no products, so a filled list stays for the life of the process.
     */
    public final static HashMap CACHE = new HashMap();

    static {
        // The loop is bounded by ICONS, so CATEGORY_SLUGS needs at least as many entries.
        for (int i = 0; i < ICONS.length; i++) {
            TurkeyMintSource category = new TurkeyMintSource();
            // This replaces the categoriesResId set in the constructor, but only for the category
            // entries.
            category.categoriesResId = R.array.pacific_category;
            category.logoRes = ICONS[i];
            category.categoryIndex = i;
            category.category = CATEGORY_SLUGS[i];
            category.activityClass = ArticleTable.class;
            CATEGORIES.add(category);
        }
    }

    public TurkeyMintSource() {
        key = "7_coins_tr";
        currency = "TRY";
        flagRes = R.drawable.flag_tr;
        logoRes = R.drawable.logo_mint_tr;
        nameRes = R.string.source_mint_tr;
        continentRes = R.string.continent_asia;

        title = "Türkiye Darphane ve Damga Matbaası Genel Müdürlüğü";
        url = "https://emagaza.darphane.gov.tr/";
        websiteUrl = "https://www.darphane.gov.tr/";

        categoriesResId = R.array.nl_category;
        hasCategories = true;
        activityClass = Categories.class;
    }

    public String category;

    @Override
    public final List getFilters() {
        return CATEGORIES;
    }

    @Override
    public final Intent createIntent(Context context) {
        final Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }

    @Override
    public final ArrayList getItems(final Context context, final Map params) {
        // Null params get no url entry.
        final String requested = params == null ? null : (String) params.get("category");
        final String filter = requested != null ? requested : CATEGORY_SLUGS[categoryIndex];

        // The cache-hit return below leaves this entry in params; only a fetch removes it at the
        // end.
        if (params != null) params.put("url", url + filter);
        final ArrayList storedProducts = (ArrayList) CACHE.get(filter);
        // The cached list object itself is returned, so every caller for a slug shares one list.
        if (storedProducts != null) return storedProducts;

        final ArrayList products = new ArrayList();
        // The empty list is stored before fetching and filled in place. A fetch that finds no
        // product removes it again, so a later call fetches again.
        CACHE.put(filter, products);

        // The first pass fetches url plus the slug, and the second appends "?page=2".
        for (int p = 0; p < 2; p++) {
            String pageUrl = url + filter;
            if (p > 0) pageUrl += "?page=" + (p + 1);

            final String page = HttpHelper.instance.fetchString(pageUrl, null);
            if (page != null && !page.isEmpty()) {
                final String collection = PriceUtils.substringBetween(page, "<div class=\"collection-products\"", "</main>");
                if (collection != null && !collection.isEmpty()) {
                    // The text before the first card has no link or alt, so it is skipped by the
                    // check below.
                    final String[] cards = collection.split("data-product-handle=");
                    for (String card : cards) {
                        final String link = PriceUtils.substringBetween(card, " href=\"", "\"");
                        final String alt = PriceUtils.substringBetween(card, " alt=\"", "\"");
                        if (link != null && alt != null) {
                            final Product product = new Product();
                            // The alt text is split at "/" into a name and a description, with " -
                            // " tried when there is no "/". For example, "A - B" gives the name
                            // "A" and the description "B"; any further parts are ignored.
                            String[] titleParts = alt.split("/");
                            if (titleParts.length < 2) titleParts = alt.split(" - ");
                            product.name = PriceUtils.decodeEntities(titleParts[0]);
                            if (titleParts.length > 1) product.description = PriceUtils.decodeEntities(titleParts[1]);
                            product.link = link;
                            // The image URL and the obverse image both get the same data-srcset
                            // value.
                            product.imageUrl = PriceUtils.substringBetween(card, "data-srcset=\"", "\"");
                            product.obverseImage = PriceUtils.substringBetween(card, "data-srcset=\"", "\"");

                            final String price = PriceUtils.substringBetween(card, "<span class=\"money\">", " TL");
                            // The price is the text between the money span and " TL", trimmed;
                            // cards without it keep the default value in slot 1.
                            if (price != null) product.prices[1] = price.trim();

                            products.add(product);
                        }
                    }
                }
            }
        }

        if (products.isEmpty()) CACHE.remove(filter);
        if (params != null) params.remove("url");
        return products;
    }

}
