/*
 * Builds a list of HKD articles from a bank's metal trading-rate page, read through readHtml and
 * its 30-minute file cache. The page is cut into tables, rows and cells with plain string splits.
 * Each kept row becomes an Article stamped with the quote time taken from the page text. An empty
 * or missing page yields null rather than an empty list.
 */
package com.lanrevo.android.goldanlage.source.html;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SourceHKarticle extends SourceArticleHtml {
	/**
	 * The two formats are static and shared by all instances. They turn the page's "yyyy/MM/dd
	 * HH:mm:ss" time into "dd.MM.yyyy HH:mm".
	 */
	private static SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
	private static SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

	public SourceHKarticle() {
		currency = "HKD";
		iconId = R.drawable.logo_bocn;
		flagId = R.drawable.flag_hk;
		nameId = R.string.source_bocn_hk;
		url = "http://www.bochk.com/whk/tradingrates/getMetalRate.do";
		filename = "coins-hk.html";
		showShipping = false;
		imageCached = true;
	}

	@Override
	protected List<Article> fillArticleList(Context context, Map<String, String> mapParams) { 
		List<Article> articleList = new ArrayList<Article>(); 
		String html = readHtml(context, -1); 
		if (html != null && html.length() != 0) {
			datetime = getDatetime(html);
			String tables[] = html.split("<table");
			// tables[0] is the text before the first table tag, so tables[3] starts at the third
			// table. With fewer tables no rows match and the list stays empty.
			String table = (tables.length > 3) ? tables[3] : "";
			String trs[] = table.split("<tr");
			String tds[];
			for (String tr : trs) {
				tds = tr.split("<td");
				// tds[0] is the text before the first cell, so tds[2] to tds[5] are the second to
				// fifth cells. The header row, whose fourth cell contains "Unit", and rows whose
				// buy cell contains "-" are skipped.
				if (tds.length > 5 && !tds[3].contains("Unit") && !tds[4].contains("-")) {
					String nominal = Helps.stripAllHtml(tds[3]);
					Article article = new Article();
					article.name = Helps.stripAllHtml(tds[2]);
					article.description = nominal;
					// Thousands separators are dropped, e.g. "12,345.00" becomes "12345.00".
					article.priceBuy = Helps.stripAllHtml(tds[4]).replaceAll(",", "");
					article.price = Helps.stripAllHtml(tds[5]).replaceAll(",", "");
					article.deepLink = url;
					article.lastModified = datetime;
					articleList.add(article);
				}
			}
		} else {
			articleList = null;
		}
		return articleList;
	}

	protected String getDatetime(String html) {
		// Takes the text between "at HK Time: " and the next "<". A null result gives an empty
		// datetime.
		String date = Helps.stripAllHtml(Helps.getSubstring(html, "at HK Time: ", "<"));
		return date==null ? "" : Helps.formatDatetime(date.trim(), sdfIn, sdfOut);
	}
 
}
