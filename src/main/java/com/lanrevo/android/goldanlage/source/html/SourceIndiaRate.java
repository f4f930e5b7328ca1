/*
 * Reads gold and silver rates in INR for one region from two pages, one per metal. Each page is
 * fetched directly from the URL without the file cache. The fourth row of its price table supplies
 * the date and two rates. The result maps the commodity code to a RateElement with unit "1". A
 * metal whose page fails or lacks that row is left out, so the map can be empty.
 */
package com.lanrevo.android.goldanlage.source.html;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceIndiaRate extends SourceRateHtml {

	private String url2;
	/**
	 * arrComm and arrUrlBegin are parallel arrays. Index 0 pairs XAu with the gold URL base and
	 * index 1 pairs XAg with the silver one, and getElementsMap relies on this order.
	 */
	private String arrComm[];
	private String arrUrlBegin[];
 
	public SourceIndiaRate() {
		sourceKey = "2_india_in";
		nameId = R.string.source_indiagoldrate;
		flagId = R.drawable.flag_in;
		iconId = R.drawable.logo_indiagoldrate;
		currId = R.string.inr;
		currency = "INR";
		commodities = "XAu/XAg";
		hasOuncesPrice = false;
		hasBuySell = true;
		origName = "Gold Rate In India";
		link = "http://www.indiagoldrate.com/";
		url = "http://www.indiagoldrate.com/gold-rate-in-"; // jaipur.htm
		url2 = "http://www.indiagoldrate.com/silver-price-in-";
		arrComm = commodities.split("/");
		arrUrlBegin = new String[]{url, url2};

		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		sdfOut = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		region = "Delhi";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();  
 
		String tables[];
		String table;
		String trs[];
		String tds[];

		for (int i=0; i<2; i++) {
			String url = arrUrlBegin[i] + region.toLowerCase(Locale.ENGLISH).replaceAll(" ", "-") + ".htm";
			String html = Helps.readHtmlFromUrl(url, getEncoding(), -1);
			if (html != null) {
				int index = html.indexOf("<TABLE  class=\"priceTable\">");
				// After cutting at the marker, tables[1] is the price table. If the marker is
				// missing or at position 0, tables[1] is the page's first "<TABLE", and the match
				// is case-sensitive.
				if (index>0) html = html.substring(index);
				tables = html.split("<TABLE");
				table = (tables.length > 1) ? tables[1] : "";
				trs = table.split("<TR");
				// a page without the price table or its fourth row gives no rate for this metal
				if (trs.length < 4) continue;
				// fourth row of the price table: date, then the two rates
				tds = trs[3].split("<TD");
				// Each metal's element keeps its own page date, while the datetime field ends with
				// the last one parsed.
				datetime = formatDatetime(Helps.stripAllHtml(tds[1]));
 
				String metal = arrComm[i];
				// Only the "Rs. " prefix is removed; commas in the number are kept.
				String rate0 = Helps.stripAllHtml(tds[2]).replace("Rs. ", "");
				String rate1 = Helps.stripAllHtml(tds[3]).replace("Rs. ", "");
				map.put(metal, new RateElement(metal, currency, "1", rate0, rate1, datetime));
			} 
		}

		return map;
	}

}
