/*
 * Lists numismatic coins from a central bank page, split into a gold and a silver category. The
 * static block builds one CoinSource per category and pairs CATEGORY_NAMES and CATEGORY_ICONS by
 * index; getFilters returns these entries. The entries open ArticleTable, while a plainly
 * constructed instance opens Categories. createIntent passes the category name and index on as
 * extras. getItems fetches the page, takes the numismatic table and keeps the rows whose sixth
 * cell contains the category name, building a name, a joined description and image links for each.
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

public final class CoinSource extends TableSource {

    /**
     * Parallel to CATEGORY_ICONS. The names are matched as substrings of a lowercased cell, so
     * they must stay lowercase.
     */
    public final static String[] CATEGORY_NAMES = {"gold", "silver"};
    public final static int[] CATEGORY_ICONS = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin};


    public final static ArrayList CATEGORIES = new ArrayList();

    public CoinSource() {
        key = "2_coins_bs";
        currency = "";
        flagRes = R.drawable.flag_bs;
        logoRes = R.drawable.logo_cb_bs;
        nameRes = R.string.source_coins_bs;
        categoriesResId = R.array.goldcoins_silvercoins;
        continentRes = R.string.continent_america;

        title = "Central Bank of The Bahamas";
        websiteUrl = "https://www.centralbankbahamas.com";
        url = "https://www.centralbankbahamas.com/numismatic-coins";

        hasCatalog = false;
        hasCategories = true;
        activityClass = Categories.class;
    }

    static {
        // This loop relies on CATEGORIES being set up above it, because static initializers run in
        // source order.
        for (int i = 0; i < CATEGORY_NAMES.length; i++) {
            CoinSource category = new CoinSource();
            category.logoRes = CATEGORY_ICONS[i];
            category.category = CATEGORY_NAMES[i];
            category.categoryIndex = i;
            category.activityClass = ArticleTable.class;
            CATEGORIES.add(category);
        }
    }

    /**
     * Set only on the entries in CATEGORIES; on a plainly constructed instance it stays null and
     * is passed on as a null extra.
     */
    public String category;

    @Override
    public final List getFilters () {
        return CATEGORIES;
    }

    @Override
    public final Intent createIntent(Context context) {
        final Intent intent = super.createIntent (context);
        intent.putExtra ("category", category);
        intent.putExtra ("catindex", categoryIndex);
        return intent;
    }

    @Override
    public final ArrayList getItems(final Context context, final Map params) {
        // A "category" entry in params overrides this object's categoryIndex; null params are
        // allowed.
        final String requested = params == null ? null : (String) params.get("category");
        final String filter = requested != null ? requested : CATEGORY_NAMES[categoryIndex];

        final ArrayList products = new ArrayList();
        final String page = HttpHelper.instance.fetchString(url, null);
        // A failed fetch or a missing table gives null, while a table with no matching rows gives
        // an empty list.
        if (page == null) return null;

        final String table = PriceUtils.substringBetween(page, "<table class=\"table-numismatic\">", "</table>");
        if (table == null) return null;

        // After splitting at "<tr" and then at "<td", values[0] is the text before the first cell,
        // so values[k] is the k-th cell: 1 holds the image links, 2 the name and 6 the metal. Rows
        // with fewer than six td cells, such as header rows, fail the length check.
        final String[] rows = table.split("<tr");
        for (String row : rows) {
            final String[] values = row.split("<td");
            // For example, the filter "silver" matches a sixth cell reading "Silver" once it is
            // lowercased.
            if (values.length > 6 && values[6].toLowerCase().contains(filter)) {
                final Product product = new Product();
                product.name = PriceUtils.decodeEntities(PriceUtils.stripHtml(values[2]));

                final StringBuilder sb = new StringBuilder();
                // Cells 3 and later are joined with ", ", skipping empty and "-" cells, so "1 oz",
                // "-", "Gold" gives "1 oz, Gold".
                for (int i = 3; i < values.length; i++) {
                    final String detail = PriceUtils.stripHtml(values[i]);
                    if (detail == null || detail.isEmpty() || "-".equals(detail)) continue;
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(detail);
                }

                product.description = PriceUtils.decodeEntities(sb.toString());
                product.obverseImage = PriceUtils.substringBetween(values[1], " title=\"Obverse\" href=\"", "\"");
                product.reverseImage = PriceUtils.substringBetween(values[1], " title=\"Reverse\" href=\"", "\"");
                // The reverse image is preferred, and the obverse is used when the reverse is null
                // or empty.
                product.imageUrl = product.reverseImage == null || product.reverseImage.isEmpty() ? product.obverseImage : product.reverseImage;
                product.link = url;

                products.add(product);
            }
        }

        return products;
	}
}
