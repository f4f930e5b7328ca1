/*
 * Configures the Russian central bank's metal prices for SourceRateXml. getUrl requests a window
 * of days around today rather than a single day.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SourceRUrate extends SourceRateXml {

	private static SimpleDateFormat sdfUrl2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	
	public SourceRUrate() {
		sourceKey = "1_rate_ru";

		nameId = R.string.source_ru;
		iconId = R.drawable.logo_cbr;
		flagId = R.drawable.flag_ru;
		currId = R.string.rub;

		currency = "RUB";
		commodities = "XAu/XAg/XPt/XPd";
		hasOuncesPrice = false;

		origName = "Банк России";
		link = "http://www.cbr.ru/";
		url = "http://www.cbr.ru/scripts/xml_metall.asp?";

		// The fixed "1" at the nominal position gives every record a nominal of 1.
		tags = new String[]{"Record", "Code", null, "1", "Sell", "Date"};
		isAttribute[TAG.Date.ordinal()] = isAttribute[TAG.CommCode.ordinal()] = true;
		// With several records per metal, each later record replaces the earlier one, so the last
		// record in the feed wins.
		isSortedChron = true;

		mapChange = new HashMap<String, String>();
		mapChange.put("1","XAu");
		mapChange.put("2","XAg");
		mapChange.put("3","XPt");
		mapChange.put("4","XPd");
	}

	@Override
	public String getUrl() {
		// request the range from 13 days ago until 2 days ahead
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -13);
		String d1 = sdfUrl2.format(cal.getTime());
		// Adding 15 to the date 13 days back lands 2 days after today; on day 20 of a month the
		// range runs from day 7 to day 22.
		cal.add(Calendar.DATE, 15);
		String d2 = sdfUrl2.format(cal.getTime());

	    StringBuilder stb = new StringBuilder(String.valueOf(url));
	    stb.append("date_req1=").append(d1);
	    stb.append("&date_req2=").append(d2);
		return stb.toString();
	}
	
}
