/*
 * Configures the Azerbaijani central bank's metal rates for SourceRateXml to parse, and replaces
 * getUrl so each request asks for the file named after today's date.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SourceAZrate extends SourceRateXml {

	protected final static SimpleDateFormat sdfUrl = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
	
	public SourceAZrate() {
		sourceKey = "1_rate_az";

		nameId = R.string.source_az;
		iconId = R.drawable.logo_cbar;
		flagId = R.drawable.flag_az;
		currId = R.string.azn;

		currency = "AZN";
		commodities = "XAU/XAG/XPT/XPD";
		// true makes addToElementsMap store each price in the rate0 slot of RateElement.
		hasOuncesPrice = true;

		origName = "Azərbaycan Mərkəzi Bankı";
		url = "http://www.cbar.az/currencies/";
		link = "http://www.cbar.az/";

		// Entries are indexed by TAG ordinal. A null at the currency-code position makes
		// addToElementsMap use currency. Code and date are read as attributes.
		tags = new String[]{"Valute", "Code", null, "Nominal", "Value", "Date"};
		isAttribute[TAG.CommCode.ordinal()] = isAttribute[TAG.Date.ordinal()] = true;
	}

	@Override
	public String getUrl() {
		// daily file named after today's date, e.g. <url>dd.MM.yyyy.xml
	    StringBuilder stb = new StringBuilder(String.valueOf(url));
	    stb.append(sdfUrl.format(new Date()));
	    stb.append(".xml");
		return stb.toString();
	}


}
