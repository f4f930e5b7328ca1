/*
 * Lists gold and silver coins from the French mint's shop, each chosen by a material code in the
 * query. The static block makes one instance per code, with its own url and category array.
 * getItems fetches the first page and narrows it to the product list. It works out the page count
 * from the shown article count and walks the remaining pages, turning each list entry into a
 * Product. Lists are cached per code, and per start page when one is given.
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

public final class FrenchMintSource extends TableSource {

    public static final int[] categoryIcons;
    public static final String[] materialCodes;
    public static final ArrayList<TableSource> instances;
	public static final HashMap<String, ArrayList<Product>> articleCache;

	public String category;
	static {
		categoryIcons = new int[] {
			R.drawable.icon_goldcoin,
			R.drawable.icon_silvercoin
		};
		materialCodes = new String[] {
			"1252",
			"1244"
		};		
		// init
        instances = new ArrayList<>();
		articleCache = new HashMap<>();
		for (int i = 0; i < categoryIcons.length; i++) {
            FrenchMintSource filter = new FrenchMintSource();
			// Category instances take a different category array from the constructor's, and
			// createIntent hands it on as "catnamesarrayid".
			filter.categoriesResId = R.array.israel_category;
			filter.url = filter.baseUrl + "?matiere=" + materialCodes[i];
            filter.logoRes = categoryIcons[i];
            filter.category = materialCodes[i];
            filter.categoryIndex = i;
            filter.activityClass = ArticleTable.class;
            instances.add(filter);
        }
	}
	
	
    public FrenchMintSource() {
        key = "7_coins_fr_1";
        currency = "EUR";
		logoRes = R.drawable.logo_mint_fr;
        flagRes = R.drawable.flag_fr;
		baseUrl = "https://www.monnaiedeparis.fr/fr/monnaies";
        continentRes = R.string.continent_europe;
        title = "Monnaie de Paris";
        nameRes = R.string.source_mint_fr;
		categoriesResId = R.array.goldcoins_silvercoins;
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
		if (category == null) {
			category = materialCodes[categoryIndex];
		}
        if (params != null) params.put("url", baseUrl + "?matiere=" + category);
		// An optional "page" entry in params sets the first page to fetch.
		String startPage = params == null ? null : params.get("page");
		// A list that starts at a later page is cached apart from the whole list.
		String cacheKey = startPage == null ? category : category + "&p=" + startPage;
		ArrayList<Product> cached = articleCache.get(cacheKey);
		if (cached != null) {
			return cached;
		}
		ArrayList<Product> items = new ArrayList<>();
		// A "page" entry above 1 adds a p parameter to the first request, and the follow-up pages
		// continue after it.
		int pageNumber = (startPage == null) ? 0 : Integer.parseInt(startPage);
        String url = baseUrl + "?matiere=" + category;
		String firstUrl = url;
		if (pageNumber > 1) {
			firstUrl = url + (url.contains("?") ? "&" : "?") + "p=" + pageNumber;
		}
        String page = HttpHelper.instance.fetchString(firstUrl, null);
		// Returns null with no reply, and a missing listing section returns an empty list; neither
		// is cached, so a later call fetches again.
		if (page == null) return null;
		// Only the markup between these markers is parsed; follow-up pages are narrowed the same
		// way.
		page = PriceUtils.substringBetween(page,"product-items", "toolbar-bottom");
		if (page == null) return items;
		// determine maximum number of pages
		int pageMax = 20;
		String val = PriceUtils.substringBetween(page, "\"category-count\">", "<");
		if (val != null) {
			// At 12 articles per page, a count of 25 gives (24 / 12) + 1 = 3 pages and a count of
			// 12 gives 1. Without a count, the fallback of 20 pages applies, and a failed fetch
			// ends the loop early.
			pageMax = ((Integer.parseInt(val.trim()) - 1) / 12) + 1;  // 12 articles per page
		}
		// With page "3" and pageMax 5, the fetched page 3 is parsed first, and then p=4 and p=5
		// are requested.
		for (int i = Math.max(pageNumber, 1); i <= pageMax; i++) {
			if (page == null) break;
			String[] articles = page.split("<li class");
			for (String article: articles) {
				String title = PriceUtils.substringBetween(article, "<strong class=\"product-item-name\">", "<");
				title = PriceUtils.stripHtml(title);
				// The marker includes "http", so only absolute links match, and the prefix is put
				// back when the link is stored.
				String link = PriceUtils.substringBetween(article, "<a href=\"http", "\"");
				if (title == null) continue;
				Product prod = new Product();
				prod.name = title.trim();
				prod.link = "http" + link;
				val = PriceUtils.substringBetween(article, "<span>", "</span>");
				val = PriceUtils.stripHtml(val);
				if (val != null) {
					StringBuilder specs = new StringBuilder();
					// Each "-" separated part of the first span goes on its own line: "Or - 1/4
					// oz" becomes "Or\n1/4 oz".
					for (String spec: val.split("-")) {
						specs.append(spec.replace("\n", " ").replace("&nbsp;", " ").replaceAll("  ", " ").trim());
						specs.append("\n");
					}
					val = specs.toString().trim();
					val = PriceUtils.decodeEntities(val);
					prod.description = val;
				}
				val = PriceUtils.substringBetween(article, "src=\"", "\"");
				prod.imageUrl = val;
				val = PriceUtils.substringBetween(article, "<span class=\"price\">", "</span>");
				prod.prices[1] = val;
				if (val != null) {
					// Euro formatting is removed: "45,00 €" becomes "45".
					val = val.replace(",00 €", "").replace("€", "").replace(".00", "");
					prod.prices[1] = val;
				}
				items.add(prod);
			}
			// No fetch follows the last page, so page still holds that listing and the list is
			// cached after the loop.
			if (i + 1 <= pageMax) {
				page = HttpHelper.instance.fetchString(url + "&p=" + (i + 1), null);
				if (page != null) {
					page = PriceUtils.substringBetween(page,"product-items", "toolbar-bottom");
				}
			}
		}
		// Only a list whose pages were all read is cached.
		if (page != null) articleCache.put(cacheKey, items);
		// Only this path removes the url entry, and the early returns leave it in params.
		if (params != null) params.remove("url");
        return items;
    }

    @Override
    public List<TableSource> getFilters() {
        return instances;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
        intent.putExtra("catnamesarrayid", categoriesResId);
        intent.putExtra("catindex", categoryIndex);
        return intent;
    }
}
