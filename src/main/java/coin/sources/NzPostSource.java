/*
 * Scrapes coin listings from a collectables shop, one metal at a time, across every page the
 * listing reports. The static block builds one filter instance per METALS entry, each with its
 * metal's URL and opening ArticleTable. The base instance opens Categories and offers those
 * filters through getFilters. getItems resolves the metal and fetches the first page, then reads
 * the page count from the pager. It parses each page's product grid before fetching the next, and
 * stores the full list in the static CACHE keyed by metal.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NzPostSource extends TableSource {

    /**
     * ICONS and METALS are parallel arrays; an entry's index is also the categoryIndex of its
     * filter instance.
     */
    public static final int[] ICONS = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin};
    public static final String[] METALS = {"Gold", "Silver"};
    public static final HashMap CACHE = new HashMap();

    /**
     * Static initializers run in source order, so this list and the arrays above already exist
     * when the static block fills it.
     */
    public static final ArrayList ITEMS = new ArrayList();

    static {
        for (int i = 0; i < METALS.length; i++) {
            // Each new instance runs the instance initializer first, so the assignments below
            // override its categories, logo, url and activity.
            NzPostSource item = new NzPostSource();
            item.categoriesResId = R.array.pacific_category;
            item.logoRes = ICONS[i];
            item.categoryIndex = i;
            item.category = METALS[i];
            item.url = "https://collectables.nzpost.co.nz/coins/?sort=featured&_bc_fsnf=1&Metal=" + METALS[i];
            item.activityClass = ArticleTable.class;
            ITEMS.add(item);
        }
    }

    {
        key = "7_coins_nz";
        currency = "NZD";
        flagRes = R.drawable.flag_nz;
        logoRes = R.drawable.logo_nzpost;
        nameRes = R.string.source_nzpost_nz;
        continentRes = R.string.continent_oceania;
        title = "New Zealand Post";
        websiteUrl = "https://nzpost.co.nz/";
        url = "https://collectables.nzpost.co.nz/coins/?sort=featured&_bc_fsnf=1&Metal=";
        paged = false;
        categoriesResId = R.array.nl_category;

        timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        priced = false;
        activityClass = Categories.class;
    }

    public String category;

    @Override
    public final Intent createIntent(Context context) {
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }

    @Override
    public final ArrayList getItems(Context context, Map params) {
        // A "category" entry in params wins; otherwise the metal comes from METALS[categoryIndex].
        String category = params == null ? null : (String) params.get("category");
        if (category == null) {
            category = METALS[categoryIndex];
        }
        // Stores the first-page URL in params. It is read back below and removed after a complete
        // load.
        if (params != null) params.put("url", "https://collectables.nzpost.co.nz/coins/?sort=featured&_bc_fsnf=1&Metal=" + category);

        // The cache check comes after the url entry is written, so on a cache hit that entry stays
        // in params.
        ArrayList list = (ArrayList) CACHE.get(category);
        if (list != null) {
            return list;
        }
        list = new ArrayList();

        HttpHelper helper = HttpHelper.instance;
        // With params present, this is always the URL just stored; only null params fall back to
        // the instance url.
        String url = params == null ? null : (String) params.get("url");
        if(url == null) {
            url = this.url;
        }

        String html = helper.fetchString(url, null);
        if (html != null) {
            // The page count comes from the pager label. For aria-label="Page 1 of 3">, the first
            // cut gives ' 1 of 3"' and the second gives "3". Without a pager label or an " of "
            // part, the method returns null and caches nothing.
            String pagerLabel = PriceUtils.substringBetween(html, "aria-label=\"Page", ">");
            if (pagerLabel != null) {
                String lastPage = PriceUtils.substringBetween(pagerLabel, " of ", "\"");
                if (lastPage != null) {
                    int pageCount;
                    try {
                        pageCount = Integer.parseInt(lastPage);
                    } catch (NumberFormatException e) {
                        // A non-numeric count returns null, and nothing is cached.
                        return null;
                    }
                    // Page 1 is the html already fetched. Each pass parses html and then replaces
                    // it with the next page, requested as url plus "&page=N".
                    for (int page = 1; page <= pageCount; page++) {
                        // get the page-content only
                        String content = PriceUtils.substringBetween(html, "<ul class=\"productGrid", "</ul>");
                        // A page without the product grid ends the loop, and the pages read so far
                        // are still cached and returned.
                        if (content == null) {
                            break;
                        }
                        // split the page-content into assumed items
                        String[] entries = content.split("</li>");
                        for (String entry : entries) {
                            // select only wanted items
                            String img = PriceUtils.substringBetween(entry, "card-img-container", "</div>");
                            // Pieces without an image container or an alt text are skipped.
                            if (img != null) {
                                String name = PriceUtils.substringBetween(img, "alt=\"", "\"");
                                if (name != null) {
                                    // separate name from description
                                    String[] nameParts = name.split(" - ");
                                    Product product = new Product();
                                    product.name = nameParts[0];
                                    if (nameParts.length > 1) {
                                        product.description = nameParts[1];
                                    }
                                    product.imageUrl = PriceUtils.substringBetween(img, "<img src=\"", "\"");
                                    // The link is the first href in the entry, stored as found.
                                    product.link = PriceUtils.substringBetween(entry, "<a href=\"", "\"");
                                    String priceInc = PriceUtils.substringBetween(entry, "withTax\">$", "<");
                                    if (priceInc != null) {
                                        // strip thousands separators and .00
                                        priceInc = priceInc.replace(",", "").replace(".00", "");
                                        // For example "1,250.00" becomes "1250", while "1,250.50"
                                        // becomes "1250.50".
                                        product.prices[1] = priceInc;
                                    }
                                    product.sourceName = title;
                                    list.add(product);
                                }
                            }
                        }
                        if (page < pageCount) {
                            // Pages after the first are requested only here, so a count of 1 means
                            // a single request.
                            html = helper.fetchString(url + "&page=" + (page + 1), null);
                        }
                    }
                    // Only a list read with its page count is cached.
                    CACHE.put(category, list);
                    if (params != null) params.remove("url");
                    return list;
                }
            }
        }
        // Also reached when the first fetch gives null.
        return null;
    }

    @Override
    public final List getFilters() {
        // Returns the shared static list, so every caller gets the same filter instances.
        return ITEMS;
    }
}
