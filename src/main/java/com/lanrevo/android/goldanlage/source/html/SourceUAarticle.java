/*
 * Builds a list of coin articles from one page of tables, choosing the Ukrainian page when
 * `Helps.language` is "ru" or "uk" and the English page otherwise. Coin names and descriptions
 * come from the third row of the sixth table. The fifth row supplies the date in its first cell
 * and a pair of prices for each coin. Coin i is paired with cells 2i and 2i+1 of that row and with
 * `IMGIDS[i]`.
 */
package com.lanrevo.android.goldanlage.source.html;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SourceUAarticle extends SourceArticleHtml {
	
	private static String URL_UK = "http://www.bank.gov.ua/control/uk/publish/printable_article?art_id=104896";
	private static String URL_EN = "http://www.bank.gov.ua/control/en/publish/printable_article?art_id=106448";
    
    /**
     * Indexed by coin position starting at 1; index 0 is never read.
     */
    private static int[] IMGIDS = new int[] {-1, 119675, 119677, 119678, 119681, 119684 };

	public SourceUAarticle() {
		currency = "UAH";
		flagId = R.drawable.flag_ua;
		iconId = R.drawable.coins_ua;
		nameId = R.string.source_coins_ua;
		// Uses the same language rule as `getUrl`, so the file name matches the page that is
		// fetched.
		filename = "coins-ua-" + ("ru".equals(Helps.language) || "uk".equals(Helps.language) ? "uk" : "en") + ".html";
		encoding = "UTF-8";
		showShipping = false;
		imageCached = true;
	}

	@Override
	public String getUrl() {
		return "ru".equals(Helps.language) || "uk".equals(Helps.language)
				? URL_UK
			    : URL_EN;
	}
	
	@Override
	protected List<Article> fillArticleList(Context context, Map<String, String> mapParams) {
		List<Article> articles = new ArrayList<Article>();
		
		String html = readHtml(context, 5000);
		// A missing page gives a null list, not an empty one.
		if ( html == null ) {
			articles = null;
		} else {
			// Text before the body is dropped so that tables in the head are not counted. When the
			// tag is missing, or is at position 0, the text is kept whole.
			int pos = html.indexOf("<body");
			if (pos > 0) {
				html = html.substring(pos);
			}
			String tables[] = html.split("<table");
			// After splitting, index 0 is the text before the first table, so index 6 is the sixth
			// table. The same holds for rows 3 and 5 below.
			String table = tables.length > 6 ? tables[6] : "";
			String trs[] = table.split("<tr");
			String tds3[] = trs.length > 3 ? trs[3].split("<td") : null;
			String tds5[] = trs.length > 5 ? trs[5].split("<td") : null;
			if ( ( tds3 != null ) && ( tds5 != null ) ) {
				datetime = Helps.stripAllHtml(tds5[1]);
				for (int i=1; i<tds3.length && 2*i+1 < tds5.length; i++){
					Article art = new Article();
					// The name runs up to and including the first `</p>` (4 characters long); the
					// rest of the cell becomes the description. Without a `</p>`, `indexOf`
					// returns -1 and the name is the first three characters.
					pos = tds3[i].indexOf("</p>") + 4;
					art.name = Helps.stripAllHtml(tds3[i].substring(0, pos)).replaceAll("&quot;", "\"");
					if (art.name.endsWith(",")){
						art.name = art.name.substring(0, art.name.length()-1);
					}
					art.description = Helps.stripAllHtml(tds3[i].substring(pos));
					art.merchantCategory = context == null ? "" : context.getString(R.string.source_coins_ua);
					art.manufacturer = context == null ? "" : context.getString(R.string.source_ua);
					// Example: coin 1 reads cells 2 and 3 and coin 2 reads cells 4 and 5. The
					// second price of each pair has its decimal comma turned into a point.
					art.priceBuy = Helps.stripAllHtml(tds5[2*i]);
					art.price = Helps.stripAllHtml(tds5[2*i+1]).replace(',', '.');
					art.smallImage = "http://bank.gov.ua/img/publishing/?id=" + IMGIDS[i];
					art.deepLink = "http://bank.gov.ua/control/uk/publish/printable_article?art_id=104894";
					art.lastModified = datetime;
					articles.add(art);
				}
			}
		}
		
		return articles;
	}
	

}
