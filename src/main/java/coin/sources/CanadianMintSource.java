/*
 * Lists gold and silver coins from the Royal Canadian Mint shop through a paged "load more
 * products" endpoint. The static block makes one instance per metal, with that metal put into the
 * url template. getItems fetches JSON pages until "hasMoreData" turns false. It parses each page's
 * "productList" HTML into Products, moving a spec prefix out of the name and adding the tile
 * footer details to the description. Lists are cached per metal name in a static map that all
 * instances share.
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

import org.json.JSONException;
import org.json.JSONObject;

public final class CanadianMintSource extends TableSource {
    public static final String[] metalNames;
    public static final ArrayList<TableSource> instances;
	public static final int[] categoryIcons;
	public static final HashMap<String, ArrayList<Product>> articleCache;

	public String category;
	static {
		metalNames = new String[] {"gold", "silver"};
		categoryIcons = new int[] {
			R.drawable.icon_goldcoin,
			R.drawable.icon_silvercoin
		};
		// init
        instances = new ArrayList<>();
		articleCache = new HashMap<>();
        for (int i = 0; i < metalNames.length; i++) {
            CanadianMintSource filter = new CanadianMintSource();
			// These instances no longer hold "[CCC]" in url, so in getItems the replace leaves url
			// unchanged and the category only picks the cache entry.
			filter.url = filter.url.replace("[CCC]", metalNames[i]);
            filter.logoRes = categoryIcons[i];
            filter.category = metalNames[i];
            filter.categoryIndex = i;
            filter.activityClass = ArticleTable.class;
            instances.add(filter);
        }
	}
	
    public CanadianMintSource() {
        key = "7_coins_ca";
        currency = "CAD";
		logoRes = R.drawable.logo_mint_ca;
        flagRes = R.drawable.flag_ca;
		url = "https://www.mint.ca/en/shop/categories/[CCC]/LoadMoreProducts?productSortBy=Relevance";
		baseUrl = "https://www.mint.ca";
        continentRes = R.string.continent_america;
        title = "Royal Canadian Mint";
        nameRes = R.string.source_mint_ca;
		categoriesResId = R.array.nl_category;
        timeFormat = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss", Locale.ENGLISH);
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
            category = metalNames[categoryIndex];
        }
		String catUrl = url.replace("[CCC]", category);
        if (params != null) params.put("url", catUrl);
        ArrayList<Product> cached = articleCache.get(category);
        if (cached != null) {
            return cached;
        }
        ArrayList<Product> items = new ArrayList<>();
        // The first request uses catUrl without a page parameter; later requests add
        // productPage=2, 3 and so on.
        int pageNumber = 1;
        String url = catUrl;
        boolean hasMore = true;
        while (hasMore) {
            String page = HttpHelper.instance.fetchString(url, null);
			// Ending here leaves hasMore true, so the partial list is returned uncached.
			if (page == null || page.isEmpty()) break;
            try {
                JSONObject json = new JSONObject(page);
                page = json.optString("productList");
                // optBoolean gives false when the key is missing, so such a reply ends the loop
                // after this page and the list is cached.
                hasMore = json.optBoolean("hasMoreData");
                url = catUrl + "&productPage=" + (++pageNumber);
            } catch (JSONException e) {
                e.printStackTrace();
				break;
            }
			// Each product tile carries the "-is-hoverable" marker, so every split part after the
			// first holds one product.
			String[] products = page.split("-is-hoverable");
            for (String articleBlock : products) {
				String link = PriceUtils.substringBetween(articleBlock, " href=\"", "\"");
				String title = PriceUtils.substringBetween(articleBlock, " title=\"", "\"");
                if (link == null || title == null) continue;
                Product prod = new Product();
				// "&amp;" is replaced after "&gt;" and "&lt;", so a double-encoded "&amp;gt;"
				// becomes "&gt;" here and is left for decodeEntities.
				String name = title.replace("&gt;", ">");
				name = name.replace("&lt;", "<");
				name = name.replace("&amp;", "&");
				name = name.replace("&nbsp;", " ");
                name = PriceUtils.decodeEntities(name);
                name = PriceUtils.stripHtml(name);
				StringBuilder specs = new StringBuilder();
                // The split point is the first en dash, else the first colon, else the first "- ".
                // The text before it becomes the first spec line. "2024 Pure Gold Coin – Maple
                // Leaf" gives spec "2024 Pure Gold Coin" and name "Maple Leaf". A separator at
                // position 0 is ignored because dashIndex must be above 0.
                int dashIndex = name.indexOf("–");
				if (dashIndex < 0) dashIndex = name.indexOf(":");
				if (dashIndex < 0) dashIndex = name.indexOf("- ");
                if (dashIndex > 0) {
					specs.append(name.substring(0, dashIndex).trim());
                    name = name.substring(dashIndex+1).trim();
                }
				// some specification on product tile
				String details = PriceUtils.substringBetween(articleBlock, "tile__footer", "</div>");
				if (details != null) {
					String[] detailsArr = details.split("</span>");
					if (specs.length() > 0) specs.append("\n");
					// footerStart marks where the footer details begin, so ", " only goes between
					// footer parts. Prefix "A" and details "x" and "y" give "A\nx, y".
					int footerStart = specs.length();
					for (int i=0; i < detailsArr.length; i++) {
						String detail = PriceUtils.stripHtml(detailsArr[i]);
						if (detail.isEmpty()) continue;
						if (specs.length() > footerStart) specs.append(", ");
						specs.append(detail);
					}
				}
				// finish product
                prod.name = name;
                prod.link = link.startsWith("http") ? link : baseUrl + link;
                prod.description = specs.toString();
                // The price is cut from "$" to " CAD" and its commas are dropped: "$1,234.95 CAD"
                // becomes "1234.95".
                String price = PriceUtils.substringBetween(articleBlock, "_price-content", "</div>");
                price = PriceUtils.stripHtml(price);
				if (price != null) {
					price = PriceUtils.substringBetween(price, "$", " CAD");
					price = PriceUtils.stripHtml(price);
					if (price != null) {
						price = price.replace(",", "");
						prod.prices[1] = price;
					}
				}
				String img = PriceUtils.substringBetween(articleBlock, "<img ", ">");
				if (img != null) {
					img = PriceUtils.substringBetween(img, "src=\"", "\"");
					if (img != null) {
						// Relative image paths are joined to baseUrl.
						prod.imageUrl = img.startsWith("http") ? img : this.baseUrl + img;
					}
					
				}
                items.add(prod);
            }
        }
        // Only a list read up to the last page is cached; after a failed page a later call
        // fetches again.
        if (!hasMore) articleCache.put(category, items);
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
