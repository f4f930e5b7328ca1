/*
 * Scrapes Heraeus product listings for three metal groups. The static block builds one child
 * source per category key, each opening the article table. The parent opens the category list and
 * returns the children through getFilters. getItems puts the chosen key into the URL and cuts the
 * listing block out of the page. It then reads name, link, image, price and a detail text from
 * each list item.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gold.PriceUtils;
import app.gold.HttpHelper;
import app.product.Product;

public final class HeraeusSource extends TableSource {

	/**
	 * The keys are the site's path segments that replace CCC in url; their order matches ICON_RES
	 * and each child's categoryIndex.
	 */
	public static final String[] CATEGORY_KEYS = new String[] { "gold", "silber", "platin-palladium" };
	public static final int[] ICON_RES = new int[] { R.drawable.icon_goldbar, R.drawable.icon_silverbar, R.drawable.icon_platinumbar };

	public static final ArrayList SOURCES = new ArrayList();
	static {
		for (int i = 0; i < 3; ++i) {
			HeraeusSource source = new HeraeusSource();
			source.categoriesResId = R.array.it_category;
			source.logoRes = ICON_RES[i];
			source.category = CATEGORY_KEYS[i];
			source.categoryIndex = i;
			source.activityClass = ArticleTable.class;
			SOURCES.add(source);
		}
	}
	public String category;

	public HeraeusSource()  {
		key = "e7_coins_de_3";
		currency = "EUR";
		flagRes = R.drawable.flag_de;
		logoRes = R.drawable.logo_heraeus;
		nameRes = R.string.source_heraeus_de;
		continentRes = R.string.continent_europe;
		title = "Heraeus Precious Metals (Deutschland)";
		baseUrl = "https://www.heraeus-gold.de";
		url = "https://www.heraeus-gold.de/CCC";
		categoriesResId = R.array.heraeus_group_category;
		activityClass = Categories.class;
	}

	@Override
	public ArrayList getItems(Context context, Map args) {
		ArrayList products = new ArrayList();
		String page = HttpHelper.instance.fetchString(url.replace("CCC", args == null || args.get("category") == null ? CATEGORY_KEYS[categoryIndex] : (String) args.get("category")), null);
		if (page == null) return null;
		page = PriceUtils.substringBetween(page, "cms-listing-row", "<style");
		if (page == null) return null;
		String category = args == null ? CATEGORY_KEYS[categoryIndex] : (String) args.get("category");
		if (category == null) category = CATEGORY_KEYS[categoryIndex];
		// Items missing a title or link are skipped, and so are those without a product-price
		// span.
		for (String row : page.split("listitem")) {
			String name = PriceUtils.substringBetween(row, "title=\"", "\"");
			String href = PriceUtils.substringBetween(row, " href=\"", "\"");
			if (name == null || href == null) continue;
		
			String image = PriceUtils.substringBetween(row, "<img src=\"", "\"");
			Product product = new Product();
			product.name = name;
			product.imageUrl = image;
			product.thumbUrl = image;
			product.link = href;
			String price = PriceUtils.substringBetween(row, "<span class=\"product-price\">", "</span>");
			if (price == null) continue;
			// Dots, asterisks and the euro sign are removed but the comma stays, so 1.234,56 €
			// becomes 1234,56.
			price = price.replace(".","").replace("*","").replace("€","").trim();
			product.prices[0] = price;
			price = PriceUtils.substringBetween(row, "tablerow_col2\">", "</div>");
			price = PriceUtils.stripHtml(price);
			product.description = price;

			products.add(product);
		}
		return products;
	}

	@Override
	public List getFilters() { return SOURCES; }

	@Override
	public Intent createIntent(Context context) {
		Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
		intent.putExtra("catnamesarrayid", categoriesResId);
		intent.putExtra("catindex", categoryIndex);
		return intent;
	}
}
