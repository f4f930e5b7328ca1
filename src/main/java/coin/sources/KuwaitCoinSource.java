/*
 * Lists commemorative coins of the Central Bank of Kuwait for a gold or silver category by reading
 * the accordion entries of one page. The static block builds the two category instances returned
 * by getFilters, and createIntent passes a category on. getItems keeps only entries whose headline
 * and alt text contain that category. Each item's description joins its alt text and the values
 * listed in its body.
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

public final class KuwaitCoinSource extends TableSource{
	/**
	 * Lowercase, since they are matched against lowercased page text.
	 */
	public final static String[] categoryNames = {"gold", "silver"};			
	public final static int[] categoryIcons = {R.drawable.icon_goldcoin, R.drawable.icon_silvercoin};
	public final static ArrayList allCategories = new ArrayList();
	static{
		KuwaitCoinSource source;
		for(int i = 0; i < 2; i++){
			source = new KuwaitCoinSource();
			source.logoRes = categoryIcons[i];
			source.category = categoryNames[i];
			source.categoryIndex = i;
			source.activityClass = ArticleTable.class;
			allCategories.add(source);
		}
	}
	public String category;
	
	public KuwaitCoinSource(){
		key = "2_coins_kw";
		// No currency is set; no prices are read.
		currency = "";
		flagRes = R.drawable.flag_kw;
		logoRes = R.drawable.logo_cb_kw;
		nameRes = R.string.source_coins_kw;
		categoriesResId = R.array.goldcoins_silvercoins;
		continentRes = R.string.continent_asia;
		title = "\u0628\u0646\u0643 \u0627\u0644\u0643\u0648\u064a\u062a \u0627\u0644\u0645\u0631\u0643\u0632\u064a";
		baseUrl = "https://www.cbk.gov.kw";
		url = "https://www.cbk.gov.kw/en/banknotes-and-coins/commemorative-banknotes-and-coins/commemorative-coins";
		searchable = false;
		isPreloaded = true;
		activityClass = Categories.class;
	}
	
	@Override
	public final ArrayList getItems(Context context, Map params){
		String cat = params == null ? null : (String) params.get("category");
		if(cat == null){
			cat = categoryNames[categoryIndex];
		}
		ArrayList items = new ArrayList();
		String html = HttpHelper.instance.fetchString(url, null);
		if(html == null){
			return null;
		}
		// Everything from the tab content to the end of its section is scanned; a missing block
		// returns null.
		String divSection = PriceUtils.substringBetween(html, "<div class=\"tab-content\">", "</section>");
		if(divSection == null){
			return null;
		}
		String[] itemBlocks = divSection.split("<div class=\"accd-item\">");
		// a button without an image holds the headline of the following items
		String headline = null;
		for(String block : itemBlocks){
			divSection = PriceUtils.substringBetween(block, "<button", "</button>");
			if(divSection == null){
				continue;
			}
			String imgPath = PriceUtils.substringBetween(divSection, "<img src=\"", "\"");
			if(imgPath == null){
				headline = PriceUtils.stripHtml(divSection);
			} else{
				String label = PriceUtils.substringBetween(divSection, " alt=\"", "\"");
				String searchString = headline == null || label == null ? null : headline + label;
				// A headline "Gold Coins" and label "Coin A" give "gold coinscoin a", which
				// matches gold; entries before any headline are skipped.
				if(searchString == null || !searchString.toLowerCase().contains(cat)){
					continue;
				}
				Product item = new Product();
				// Several entries under one headline share the same name.
				item.name = headline;
				item.imageUrl = baseUrl + imgPath;
				item.largeImageUrl = baseUrl + imgPath;
				String prodPart = PriceUtils.substringBetween(block, "<div class=\"accd-body\">", "</ul>");
				// A body image replaces the button image as the large image.
				String prodImg = PriceUtils.substringBetween(prodPart, "<img src=\"", "\"");
				if(prodImg != null){
					item.largeImageUrl = baseUrl + prodImg;
				}
				// An item without a body keeps its alt text alone as the description.
				String[] rows = prodPart == null ? new String[0] : prodPart.split("<li");
				StringBuilder description = new StringBuilder(label);
				// Label "Coin A" with a weight row "15 g" and a sale row Yes gives "Coin A, 15 g,
				// Available for Sale".
				for(String row : rows){
					String lbl = PriceUtils.substringBetween(row, "<span class=\"lbl\">", "<");
					String prop = PriceUtils.substringBetween(row, "<p class=\"val\">", "<");
					// The sale row adds the phrase "Available for Sale" only when its value is
					// Yes, and nothing otherwise.
					if("Available for Sale".equals(lbl)){
						prop = "Yes".equals(prop) ? lbl : null;
						lbl = null;
					}
					if(prop != null){
						// No leading separator when the alt text is empty.
						if(description.length() > 0){
							description.append(", ");
						}
						description.append(prop);
					}
				}
				item.description = description.toString();
				item.link = url;
				items.add(item);
			}
		}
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
		intent.putExtra("catindex", categoryIndex);
		return intent;
	}	
}
