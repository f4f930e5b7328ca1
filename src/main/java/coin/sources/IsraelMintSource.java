/*
 * Lists investment coins of the mint shop for a gold or a silver category, reading name, link,
 * image, description and price from the product list page. The static block builds one instance
 * per category path for getFilters, and createIntent passes that path on. getItems fetches the
 * path, optionally a later page, parses it and keeps the result in pageCache. Prices missing from
 * the list are taken from a JSON array embedded in the same page.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IsraelMintSource extends TableSource{
	public final static int[] categoryIcons = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin};
	/**
	 * Relative to baseUrl; each asks for the whole list in list mode.
	 */
	public final static String[] categoryPaths = {"gold.html?product_list_limit=all&product_list_mode=list", 
			"silver.html?product_list_limit=all&product_list_mode=list"};
	public static final ArrayList allCategories = new ArrayList();
	/**
	 * Keyed by category path (and page, when one is asked for) and kept for the life of the
	 * process; a cached list is returned without any new request.
	 */
	public final static HashMap pageCache = new HashMap();
	/**
	 * Holds the category path, not a display name.
	 */
	public String category;
	static{
		for(int i = 0; i < 2; i++){
			IsraelMintSource source = new IsraelMintSource();
			source.categoriesResId = R.array.israel_category;
			// baseUrl is already set by the constructor, so this gives the full list URL.
			source.url = source.baseUrl + categoryPaths[i];
			source.logoRes = categoryIcons[i];
			source.category = categoryPaths[i];
			source.categoryIndex = i;
			source.activityClass = ArticleTable.class;
			allCategories.add(source);
		}
	}
	
	public IsraelMintSource(){
		key = "7_coins_il";
		currency = "USD";
		logoRes = R.drawable.logo_icmc;
		flagRes = R.drawable.flag_il;
		url = "https://en.israelmint.com/default/investible/";
		baseUrl = "https://en.israelmint.com/default/investible/";
		continentRes = R.string.continent_asia;
		title = "\u05d4\u05d7\u05d1\u05e8\u05d4 \u05d4\u05d9\u05e9\u05e8\u05d0\u05dc\u05d9\u05ea \u05dc\u05de\u05d3\u05dc\u05d9\u05d5\u05ea \u05d5\u05dc\u05de\u05d8\u05d1\u05e2\u05d5\u05ea";
		nameRes = R.string.source_icmc_il;
		categoriesResId = R.array.israel_category;
		searchable = false;
		activityClass = Categories.class;
	}
	
	@Override
	public final ArrayList getItems(Context context, Map params){
		String category = params == null ? null : (String) params.get("category");
		if(category == null){
			// Without a category the instance's own path is used.
			category = categoryPaths[categoryIndex];
		}
		// The caller's map carries the fetched URL while this call runs.
		if(params != null) params.put("url", baseUrl + category);
		String nextPage = params == null ? null : (String) params.get("page");
		// A later page has an entry of its own.
		String cacheKey = nextPage == null ? category : category + "&page=" + nextPage;
		ArrayList items = (ArrayList) pageCache.get(cacheKey);
		if(items != null){
			return items;
		}
		items = new ArrayList();
		String url = baseUrl + category;
		int pageNr = nextPage == null ? 0 : Integer.parseInt(nextPage);
		int pageSize = 9;
		if(pageNr > 1){
			// Page 3 with nine items per page gives pageLimit=18, joined with & because the path
			// already has a query.
			url = url + (url.contains("?") ? "&" : "?") + "pageLimit=" + (pageNr - 1) * pageSize + "&pagingTag=products";
		}
		String html = HttpHelper.instance.fetchString(url, null);
		if(html == null){
			return null;
		}
		date = formatDate(null);
		// The embedded array ends at the first semicolon after the assignment.
		String detailList = PriceUtils.substringBetween(html, "dl4Objects = ", ";");
		// prices by item id, used where the list shows no price
		Map prices = new HashMap();
		if(detailList != null && detailList.startsWith("[")){
			try{
				JSONArray array = new JSONArray(detailList);
				for(int i = 0; i < array.length(); i++){
					JSONObject node = array.optJSONObject(i);
					node = node.optJSONObject("ecommerce");
					if(node == null){
						continue;
					}
					JSONArray itemsArray = node.getJSONArray("items");
					for(int j = 0; j < itemsArray.length(); j++){
						node = itemsArray.optJSONObject(j);
						prices.put(node.optString("item_id"), node.optString("price"));
					}
				}
			} catch(JSONException e){
				// A malformed array drops all prices rather than keep a partial set.
				prices.clear();
			}
		}
		String htmlItems = PriceUtils.substringBetween(html, "class=\"products list", "<div class=\"toolbar toolbar-products\"");
		if(htmlItems == null){
			// A page without the list returns an empty list and is not cached, so the next call
			// fetches again.
			return items;
		}
		// Only a page that holds the product list is cached.
		pageCache.put(cacheKey, items);
		// The cached list is the same object filled below, so later callers get the complete
		// items.
		String[] htmlLines = htmlItems.split("</li>");
		for(String line : htmlLines){
			String divSection;
			divSection = PriceUtils.substringBetween(line, "product-item-details", "price-box");
			if(divSection == null)
				continue;
			String name = PriceUtils.substringBetween(divSection, "product-item-link", "</strong>");
			name = PriceUtils.stripHtml(name);
			String link = PriceUtils.substringBetween(divSection, "href=\"", "\"");
			// Entries whose name has fewer than two characters are skipped.
			if(name != null && name.length() > 1){
				Product item = new Product();
				item.name = name.trim();
				item.link = link;
				item.description = PriceUtils.stripHtml(PriceUtils.substringBetween(divSection, "product-item-description", "</div>"));
				item.imageUrl = PriceUtils.substringBetween(line, "src=\"", "\"");
				String price = PriceUtils.substringBetween(line, "<span class=\"price\">", "</span>");
				item.prices[1] = price;
				String id = "";
				if(price == null){
					// The id is the part of the product link between /default/ and .html, looked
					// up in the embedded prices.
					id = PriceUtils.substringBetween(line, "/default/", ".html");
					if(id != null){
						price = (String) prices.get(id);
						item.prices[1] = price;
					}
				}
				if(price != null){
					// Drops the dollar sign, so "$2,150.00" becomes "2,150.00".
					item.prices[1] = price.replace("$", "");
				}
				items.add(item);
			}
		}
		if(params != null) params.remove("url");
		return items;
	}

	@Override
	public final List getFilters(){
		return allCategories;
	}
	
	@Override
	public final Intent createIntent(Context context){
		Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
		// Also passes the resource id of the category names array.
		intent.putExtra("catnamesarrayid", categoriesResId);
		intent.putExtra("catindex", categoryIndex);
		return intent;
	}
}
