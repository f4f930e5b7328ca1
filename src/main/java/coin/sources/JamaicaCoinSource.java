/*
 * Reads the souvenir coin page of the Bank of Jamaica and turns each table row under the gold,
 * silver and proof set headings into a product. Each section's slider images are collected first,
 * then its rows are read for name, description and price. An image is matched to a row by title or
 * else by position. params are not used, and every call fetches the page again.
 */
package coin.sources;

import android.content.Context;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class JamaicaCoinSource extends TableSource{
	/**
	 * Section headings that must match exactly for a section to be read.
	 */
	public final static HashSet coinNames = new HashSet();
	static{
		coinNames.add("Gold Coins");
		coinNames.add("Silver Coins");
		coinNames.add("Proof Set");
	}	
	
	public JamaicaCoinSource(){
		key = "2_coins_jm";
		currency = "USD";
		logoRes = R.drawable.logo_boj_jm;
		flagRes = R.drawable.flag_jm;
		nameRes = R.string.source_coins_jm;
		continentRes = R.string.continent_america;
		title = "Coins of Bank of Jamaica";
		url = "https://boj.org.jm/core-functions/currency/souvenir-coins/";
		baseUrl = "https://boj.org.jm/";
		isPreloaded = true;
		activityClass = ArticleTable.class;
	}
	
	@Override
	public final ArrayList getItems(Context context, Map params){
		ArrayList items = new ArrayList();
		String html = HttpHelper.instance.fetchString(url, null);
		if(html == null){
			return null;
		}
		String divSection = PriceUtils.substringBetween(html, "<h2 class=\"elementor", "<!-- end content -->");
		if(divSection == null){
			return null;
		}
		// Sections are separated by their closing tag; any with another heading are skipped.
		String[] coinBlocks = divSection.split("</section>");
		// Shared across sections, so a title seen in one section can give a row of a later section
		// its image.
		Map nameImageMap = new HashMap();
		for(String block : coinBlocks){
			String heading = PriceUtils.substringBetween(block, "elementor-size-default\">", "</h2>");
			if(heading == null || !coinNames.contains(heading)){
				continue;
			}
			List images = new ArrayList();
			String imgSection = PriceUtils.substringBetween(block, "<picture", "<svg");
			if(imgSection != null){
				// Each picture gives one entry, null where it has no src, so positions stay
				// aligned with the slides.
				String[] picParts = imgSection.split("</picture>");
				for(String part : picParts){
					String imgSrc = PriceUtils.substringBetween(part, "src=\"", "\"");
					images.add(imgSrc);
				}
			}
			divSection = PriceUtils.substringBetween(block, "</svg>", "<div class=\"n2-ss-slider-controls");
			if(divSection != null){
				// Slide i is paired with image i by position and keyed by its data-title.
				String[] slides = divSection.split("<div class=\"n2-ss-layers-container");
				for(int i = 0; i < slides.length; i++){
					if(i < images.size()){
						String imgTitle = PriceUtils.substringBetween(slides[i], "data-title=\"", "\"");
						if(imgTitle != null){
							nameImageMap.put(imgTitle, images.get(i));
						}
					}
				}
			}
			divSection = PriceUtils.substringBetween(block, "<tbody>", "</tbody>");
			if(divSection != null){
				String[] rows = divSection.split("</tr>");
				int i = 0;
				for(String row : rows){
					String[] cells = row.split("</td>");
					// Rows need at least four cells: description parts in 0 and 1, name in 2,
					// price in 3.
					if(cells.length > 3){
						Product item = new Product();
						item.name = PriceUtils.stripHtml(PriceUtils.decodeEntities(cells[2]));
						item.link = url;
						// Rewriting "<td $" as "<td>$" closes the broken tag so the dollar sign
						// survives stripping.
						item.description = PriceUtils.stripHtml(cells[0]) + "\n" + PriceUtils.stripHtml(cells[1].replace("<td $", "<td>$"));
						if(!cells[3].contains("OUT OF STOCK")){
							// "US$1,500.00" becomes "1,500"; rows marked out of stock keep no
							// price.
							item.prices[0] = PriceUtils.stripHtml(cells[3].replace("<td $", "<td>$").replace("US$", "").replace(".00", ""));
						}
						item.imageUrl = (String) nameImageMap.get(item.name);
						// Fallback by row position; i counts only rows that became products.
						if(item.imageUrl == null && i < images.size()){
							item.imageUrl = (String) images.get(i);
						}
						item.largeImageUrl = item.imageUrl;
						items.add(item);
						i++;
					}
				}	
			}			
		}
		return items;
	}
}
