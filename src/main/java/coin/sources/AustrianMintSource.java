/*
 * Lists the products of one mint shop category by fetching its page and cutting each product card
 * out of the HTML. The static block builds one instance per category and stores it by name in
 * categoriesByName and in order in allCategories. getFilters hands that list out, and each entry's
 * createIntent opens the article table with its category name. getItems looks the requested name
 * back up in the map to pick the page path. German or English pages and paths are chosen from
 * PriceUtils.language when an instance is built.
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

public final class AustrianMintSource extends TableSource{
	/**
	 * Parallel arrays indexed by categoryIndex 0 to 2; categoryPaths serve German and englishPaths
	 * English.
	 */
	public final static String[] categoryNames = {"Vienna Philharmonic", "Coins", "Gold Bars"};
	public final static int[] categoryIcons = {R.drawable.icon_silvercoin, R.drawable.icon_goldcoin, R.drawable.icon_goldbar};
	public final static String[] categoryPaths = {"/wiener-philharmoniker", "/anlegen/anlagemuenzen", "/anlegen/goldbarren"};
	public final static String[] englishPaths = {"/vienna-philharmonic", "/invest/investment-coins", "/invest/gold-bars"};
	public final static ArrayList allCategories = new ArrayList();
	public final static HashMap categoriesByName = new HashMap();
	public final String productsUrl;
	public final String[] localizedPaths;
	/**
	 * Set only on the per-category instances; the main source built by the constructor leaves it
	 * null.
	 */
	public String category;
	static{
		AustrianMintSource source;
		// Runs once at class load, so the three category instances fix their language-dependent
		// url, productsUrl and localizedPaths from PriceUtils.language as it stands then.
		for(int i = 0; i < 3; i++){
			source = new AustrianMintSource();
			source.logoRes = categoryIcons[i];
			source.category = categoryNames[i];
			source.categoryIndex = i;
			source.activityClass = ArticleTable.class;
			categoriesByName.put(source.category, source);
			allCategories.add(source);
		}
	}
	
	public AustrianMintSource(){
		key = "7_coins_at";
		currency = "EUR";
		flagRes = R.drawable.flag_at;
		logoRes = R.drawable.logo_austrian;
		nameRes = R.string.source_mint_at;
		categoriesResId = R.array.austrian_category;
		continentRes = R.string.continent_europe;
		title = "M\u00fcnze \u00d6sterreich";
		url = "de".equals(PriceUtils.language) ? "https://www.muenzeoesterreich.at" : "https://www.muenzeoesterreich.at/eng" ;
      productsUrl = "de".equals(PriceUtils.language) ? "https://www.muenzeoesterreich.at/get/products" : "https://www.muenzeoesterreich.at/eng/get/products" ;
		baseUrl = "https://www.muenzeoesterreich.at";
		localizedPaths = "de".equals(PriceUtils.language) ? categoryPaths : englishPaths;
		searchable = false;
		isPreloaded = true;
		activityClass = Categories.class;
	}
	
	@Override
	public final ArrayList getItems(Context context, Map params){
		// The category must be one of categoryNames, since its instance is looked up by that name;
		// without one the first, Vienna Philharmonic, is used.
		String cat = params == null ? null : (String) params.get("category");
		if(cat == null){
			cat = categoryNames[0];
		}
		AustrianMintSource source = (AustrianMintSource) categoriesByName.get(cat);
		// The path comes from the category instance but url and productsUrl from this one, so the
		// English coins category fetches url plus "/invest/investment-coins".
		String path = source.localizedPaths[source.categoryIndex];
		String html;
		// a four-character path is a section code posted to the products service
		if(path.length() == 4){
         html = HttpHelper.instance.postFormString(productsUrl, "section=".concat(path), null);
		} else {
         html = HttpHelper.instance.fetchString(url + path, null);
		}
		if(html == null){
			return null;
		}
		ArrayList items = new ArrayList();
		// One timestamp per call, set on the source and copied to every item.
		date = formatDate(null);
		// Text before the first card has no name or price and is skipped by the check below, as is
		// any card missing either.
		String[] cardBlocks = html.split("<div class=\"card coin");
		for(String card : cardBlocks){
			String title = PriceUtils.substringBetween(card, "data-name=\"", "\"");
			String priceTag = PriceUtils.substringBetween(card, "<span class=\"price regular\">", "</span>");
			if(title == null || priceTag == null)
				continue;
			Product item = new Product();
			title = PriceUtils.decodeEntities(title);
			item.name = PriceUtils.stripHtml(title);
			String link = PriceUtils.substringBetween(card, " href=\"", "\"");
			if(link != null){
				// Relative links such as "/x" get baseUrl in front; the same is done for image
				// sources.
				if(!link.startsWith("http"))
					link = baseUrl + link;
				item.link = link;
			}
			String imgSrc = PriceUtils.substringBetween(card, "<img src=\"", "\"");
			if(imgSrc != null){
				if(!imgSrc.startsWith("http"))
					imgSrc = baseUrl + imgSrc;
				item.imageUrl = imgSrc;
				item.largeImageUrl = imgSrc;
			}
			item.prices[1] = PriceUtils.stripHtml(priceTag);
			// info is the raw text after the first closing paragraph up to the next div, trimmed
			// below.
			String descPart = PriceUtils.substringBetween(card, "</p>", "<div");
			item.info = descPart;
			item.info = item.info == null ? null : item.info.trim();
			descPart = PriceUtils.substringBetween(card, "<div class=\"coin-product\">", "</div>");
			item.description = PriceUtils.stripHtml(descPart);
			item.date = date;
			items.add(item);
		}
		return items;
	}

	@Override
	public final List getFilters(){
		// Returns the shared static list, so every caller sees the same three instances.
		return allCategories;
	}
	
	@Override
	public final Intent createIntent(Context context){
		Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
		intent.putExtra("catindex", categoryIndex);
		// Articles open sorted by name.
		intent.putExtra("sort", "Name A-Z");
		return intent;
	}	
}
