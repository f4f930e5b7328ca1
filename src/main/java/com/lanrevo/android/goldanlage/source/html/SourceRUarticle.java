/*
 * Builds a list of RUB coin articles from the central bank's printable coin list. The Russian page
 * is used when Helps.language is "ru" or "uk" and the English page otherwise, each with its own
 * cache file. The page is cut at a marker table and the table after it is split into rows and
 * cells. Each row whose date cell contains "20" becomes an Article with a localized description, a
 * dot-decimal price, and image and detail links built from the catalogue number in the name cell's
 * link. With a null context the localized parts are empty and metal names stay as printed.
 */
package com.lanrevo.android.goldanlage.source.html;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceRUarticle extends SourceArticleHtml {

	private static String URL_RU = "http://www.cbr.ru/bank-notes_coins/Coins_base/D_print.asp";
	private static String URL_EN = "http://www.cbr.ru/eng/bank-notes_coins/Coins_base/D_print.asp";

	/**
	 * Maps the metal names printed on either language's page to the app's string resources. Names
	 * not in the map are used as printed.
	 */
	private static Map<String, Integer> MAP_TRANSLATE = new HashMap<String, Integer>();
	static {
		MAP_TRANSLATE.put("Серебро", R.string.silber);
		MAP_TRANSLATE.put("Золото", R.string.gold);
		MAP_TRANSLATE.put("Silver", R.string.silber);
		MAP_TRANSLATE.put("Gold", R.string.gold);
	}

	public SourceRUarticle() {
		currency = "RUB";
		flagId = R.drawable.flag_ru;
		iconId = R.drawable.coins_ru; // cbr.ru
		nameId = R.string.source_coins_ru; // Coins

		// Separate cache file names keep the Russian and English pages from overwriting each
		// other.
		filename = "coins-ru-" + (("ru".equals(Helps.language) || "uk".equals(Helps.language)) ? "ru" : "en") + ".html";
		encoding = "Windows-1251";
		showShipping = false;
		imageCached = true;
	}

	@Override
	public String getUrl() { 
		return ("ru".equals(Helps.language) || "uk".equals(Helps.language)) ? URL_RU : URL_EN;
	}

	@Override
	protected List<Article> fillArticleList(Context context, Map<String, String> mapParams) { 
		List<Article> articleList = new ArrayList<Article>();  
 
		String html = readHtml(context, -1);  
		
		if(html==null) {
			articleList=null;
		} else {

			int index = html.indexOf("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" bgcolor=\"#4B5B65\">");
			if (index>0) html = html.substring(index);
			String tables[] = html.split("<table");
			// With the cut, tables[0] is empty and tables[1] is the marker table, so tables[2] is
			// the next table tag after it.
			String table = (tables.length > 2) ? tables[2] : "";
			String trs[] = table.split("<tr");
			// columns: date, name with catalogue link, denomination, metal, fine metal content, mintage, price
			String tds[];

			String date;
			String code;
			String nominal;
			String name;
			String metal;
			Article article;
			String strNominal;
			String strFineMetal;
			String strGramAbbr;
			strNominal = (context == null) ? "" : context.getString(R.string.denomination);
			strFineMetal = (context == null) ? "" : context.getString(R.string.fine_metal_content);
			strGramAbbr = (context == null) ? "" : context.getString(R.string.gram_abbr);
 
			for (String tr : trs) {
				// Comments are removed first so commented-out cells do not shift the td indices.
				// Each comment goes from its "<!--" to the next "-->", so cells between two comments stay.
				tr = tr.replaceAll("<!--(.*?)-->", "");
				tds = tr.split("<td");
				// At least seven pieces are needed, because tds[0] is the text before the first
				// cell and cells 1 to 6 are read.
				if (tds.length > 6) {
					date = Helps.stripAllHtml(tds[1]);
					// Only rows whose first cell contains "20" are treated as coin rows, which
					// keeps header rows out. The first such date also becomes datetime unless one
					// is already set.
					if (date.contains("20")) {
						if (datetime == null) datetime = date;
						name = Helps.stripAllHtml(tds[2]);
						// Single quotes become double quotes, so the catalogue number is cut
						// between "cat_num=" and the next double quote in either quoting style;
						// e.g. cat_num='5111-0001' gives 5111-0001.
						code = Helps.getSubstring(tds[2].replaceAll("'", "\""), "cat_num=", "\"");
						metal = Helps.stripAllHtml(tds[4]);
						if (MAP_TRANSLATE.get(metal) != null && context != null) {
							metal = context.getString(MAP_TRANSLATE.get(metal));
						}
						nominal = Helps.stripAllHtml(tds[3]);
						article = new Article();
						article.name = name;
						article.description = strNominal + " " + nominal;
						// A dot is added only if the denomination text lacks one, e.g. "3 rub."
						// stays as it is but "3" becomes "3.".
						if (!article.description.endsWith("."))
							article.description += ".";
						article.description += " " + metal + ". " + strFineMetal + " " + Helps.stripAllHtml(tds[5]) + " " + strGramAbbr + ".";
						article.merchantCategory = (context == null) ? "" : context.getString(R.string.source_coins_ru);
						article.manufacturer = (context == null) ? "" : context.getString(R.string.source_ru);
						// Non-breaking spaces are removed first. If a dot is present, commas count
						// as thousands separators and are dropped; any remaining comma becomes the
						// decimal point. So "1,234.50" and "1234,50" both end as "1234.50".
						article.price = Helps.stripAllHtml(tds[6]).replaceAll("\u00a0", "");
						if (article.price.contains(".")) article.price = article.price.replace(",", "");
						article.price = article.price.replace(',', '.');
						article.smallImage = "http://www.cbr.ru/today/PhotoStore/img/" + code + "r.jpg";
						article.deepLink = "http://www.cbr.ru/bank-notes_coins/base_of_memorable_coins/coins1.asp?cat_num=" + code;
						article.lastModified = date;
						articleList.add(article);
					}
				}
			} 
		}
		return articleList;
	}

}
