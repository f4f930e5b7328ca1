/*
 * Scrapes bullion listings from GoldBroker, one filter query per metal and product type. The
 * static block builds four child sources, each bound to one query string and shown in the article
 * table. The parent instance opens the category list and returns them through getFilters. getItems
 * fetches the listing for the chosen query and turns each product card into a Product with name,
 * image, link and one price.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;

import app.gold.PriceUtils;
import app.gold.HttpHelper;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoldBrokerSource extends TableSource {

	/**
	 * Each query string pairs by index with the icon at the same position in ICON_RES and with
	 * that child's categoryIndex.
	 */
	public static final String[] QUERY_STRINGS = new String[]
		{ "metals[]=1&types[]=2", "metals[]=1&types[]=1", "metals[]=2&types[]=2", "metals[]=2&types[]=1" };
	public static final int[] ICON_RES = new int[]
		{ R.drawable.icon_goldcoin, R.drawable.icon_goldbar, R.drawable.icon_silvercoin, R.drawable.icon_silverbar };

	public String category;

	public static final ArrayList SOURCES = new ArrayList();
	static {
		for (int i = 0; i < 4; ++i) {
			GoldBrokerSource source = new GoldBrokerSource();
			// Children use a different category-names array from the parent's group array set in
			// the constructor.
			source.categoriesResId = R.array.nzmint_category;
			source.logoRes = ICON_RES[i];
			source.category = QUERY_STRINGS[i];
			source.categoryIndex = i;
			source.url = "https://goldbroker.com/bullion?[CCC]&serviceType=&warehouse=&country=".replace("[CCC]", source.category);
			source.activityClass = ArticleTable.class;
			SOURCES.add(source);
		}
	}

	public GoldBrokerSource() {
		key = "7_coins_goldbroker";
		currency = "USD";
		logoRes = R.drawable.logo_goldbroker;
		nameRes = R.string.source_goldbroker;
		continentRes = R.string.continent_europe;
		title = "GoldBroker";
		baseUrl = "https://goldbroker.com";
		hidden = false;
		categoriesResId = R.array.goldbroker_group_category;
		activityClass = Categories.class;
	}

	@Override
	public ArrayList getItems(Context context, Map args) {
		String cat = args == null ? null : (String) args.get("category");
		// Without a category argument the query comes from categoryIndex, so a child source
		// fetches its own filter.
		if (cat == null) cat = QUERY_STRINGS[categoryIndex];

		ArrayList items = new ArrayList();
		String url = "https://goldbroker.com/bullion?[CCC]&serviceType=&warehouse=&country=".replace("[CCC]", cat);
		String page = HttpHelper.instance.fetchString(url, null);
		if (page == null) return null;
		String productSection = PriceUtils.substringBetween(page, "btn\">Filter</button>", "</section>");
		if (productSection == null) return null;
		// The whole page is split on the card class; the leading chunk and cards lacking a link,
		// image or alt text, or whose link contains icon, are dropped.
		String[] cards = page.split("card card-vertical-product");
		for (String card : cards) {
			String productUrl = PriceUtils.substringBetween(card, " href=\"", "\"");
			if (productUrl != null) {
				if (!productUrl.startsWith("http")) productUrl = baseUrl + productUrl;
			}
			String image = PriceUtils.substringBetween(card, " src=\"", "\"");
			String name = PriceUtils.substringBetween(card, " alt=\"", "\"");
			name = PriceUtils.stripHtml(name);
			if (productUrl == null || image == null || name == null || productUrl.contains("icon")) continue;
			Product product = new Product();
			product.name = name;
			// A name such as Bar 1 oz - Series is split at the first " - " into name Bar 1 oz and
			// description Series; a separator at position 0 is left alone.
			int idx = name.indexOf(" - ");
			if (idx > 0) {
				product.description = name.substring(idx + " - ".length());
				product.name = name.substring(0, idx);
			}
			product.imageUrl = image;
			product.thumbUrl = image;
			product.link = productUrl + "?website=2032";
			String price = PriceUtils.substringBetween(card, "as-low-as-price\">", "<");
			price = PriceUtils.stripHtml(price);
			if (price != null) {
				// Commas and the dollar sign are removed, so $1,234.50 becomes 1234.50, stored
				// only in the second price slot.
				price = price.trim().replace(",","").replace("$","");
				product.prices[1] = price;
			}

			items.add(product);
		}
		return items;
	}
	
	@Override
	public List getFilters() { return SOURCES; }
	
	@Override
	public Intent createIntent(Context context) {
		Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
		intent.putExtra("catnamesarrayid", categoriesResId);
		intent.putExtra("catindex", categoryIndex);
		intent.putExtra("url", url);
		return intent;
	}
}
