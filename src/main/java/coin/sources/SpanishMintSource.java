/*
 * Lists gold and silver coins from the Spanish mint's shop, filtered by a metal facet in the
 * query, with no caching. getItems reads the product total from the pagination bar and works out
 * the page count at 20 per page. It then parses each page's listing into Products, fetching the
 * next page at the end of each pass. The static block makes one instance per metal, and these open
 * the article table.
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

public final class SpanishMintSource extends TableSource {
    public static final String[] metalNames;
    public static final ArrayList<TableSource> instances;
	public static final int[] categoryIcons;

	public String category;
	static {
		// Put in place of "[CCC]" in the url's metal facet.
		metalNames = new String[] {"Gold", "Silver"};
		categoryIcons = new int[] {
			R.drawable.icon_goldcoin,
			R.drawable.icon_silvercoin
		};
		// init
        instances = new ArrayList<>();
        for (int i = 0; i < metalNames.length; i++) {
			SpanishMintSource filter = new SpanishMintSource();
            filter.logoRes = categoryIcons[i];
            filter.category = metalNames[i];
            filter.categoryIndex = i;
            filter.activityClass = ArticleTable.class;
            instances.add(filter);
        }
	}
	
    public SpanishMintSource() {
        key = "7_coins_es";
        currency = "EUR";
		flagRes = R.drawable.flag_es;
		logoRes = R.drawable.logo_mint_es;
        nameRes = R.string.source_mint_es;
		categoriesResId = R.array.nl_category;
        continentRes = R.string.continent_europe;
        title = "Fábrica Nacional de Moneda y Timbre (España)";
        baseUrl = "https://www.fnmt.es";
		url = "https://tienda.fnmt.es/fnmttv/fnmt/en/Products/Coins/c/1000?q=:relevance:feature-metal:[CCC]";
        filtered = false;
        paged = true;
        activityClass = Categories.class;
    }
	
    @Override
    public ArrayList<Product> getItems(Context context, Map<String, String> params) {
        String category = null;
        if (params != null) {
            category = params.get("category");
        }
        // Without a "category" entry the list is always Gold, whatever this instance's
        // categoryIndex is.
        if (category == null) {
            category = "Gold";
        }

        ArrayList<Product> items = new ArrayList<>();
        String catUrl = url.replace("[CCC]", category);
        String page = HttpHelper.instance.fetchString(catUrl, null);
		// No reply, or no readable product total, returns null rather than an empty list.
		if (page == null) return null;
		String val = PriceUtils.substringBetween(page, "pagination-bar-results", "</div>");
		if (val == null) return null;
		val = PriceUtils.substringBetween(val, ">", " Products");
		if (val == null) return null;
		val = val.trim();
		
		int resultsPerPage = 20;
		int resultsMax = Integer.parseInt(val);
		// 45 products give ((45 - 1) / 20) + 1 = 3 pages.
		int pageMax = ((resultsMax-1) / resultsPerPage) + 1;
		
		for (int i = 1; i <= pageMax; i++) {
			// Each pass narrows the page fetched at the end of the pass before, so a page without
			// these markers stops the loop.
			page = PriceUtils.substringBetween(page,"product__listing", "addToCartTitle");
			if (page == null) break;
			String[] listing = page.split("product-item");
			for (String article: listing) {
				String title = PriceUtils.substringBetween(article, " title=\"", "\"");
				if (title == null) continue;
				title = PriceUtils.decodeEntities(title);
				Product item = new Product();
				item.name = title;
				item.description = "";
				// Both checks test the original title, so a title holding both markers keeps only
				// the silver result. "X GOLD COIN" gives name "X" and description "Gold Coin".
				if (title.contains("GOLD COIN")) {
					item.name = title.replace("GOLD COIN","").trim();
					item.description = "Gold Coin";
				}
				if (title.contains("SILVER COIN")) {
					item.name = title.replace("SILVER COIN","").trim();
					item.description = "Silver Coin";
				}
				val = PriceUtils.substringBetween(article, " href=\"", "\"");
				if (val != null) {
					// Relative links and images are joined to the shop host, not to baseUrl.
					if (!val.startsWith("http")) val = "https://tienda.fnmt.es" + val;
					item.link = val;
				}
				val = PriceUtils.substringBetween(article, " src=\"", "\"");
				if (val != null) {
					val = val.startsWith("http") ? val : "https://tienda.fnmt.es" + val;
					item.imageUrl = val;
					item.thumbUrl = val;
				}
				// The price text after the euro sign is stored as it stands, up to the next tag.
				val = PriceUtils.substringBetween(article, "\"price\">€", "<");
				item.prices[1] = val;
				items.add(item);
			}
			if (i < pageMax) {
				page = HttpHelper.instance.fetchString(catUrl + "&page=" + (i+1), null);
			}
		}
		return items;
    }
	
    @Override
    public List<TableSource> getFilters() {
        return instances;
    }
	
    @Override
    public Intent createIntent(Context context) {
        // Only the category and index are passed on; no category array id is added.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }
}
