/*
 * Configures the Belarusian national bank's metal prices for SourceRateXml to parse from its fixed
 * URL.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceBYrate extends SourceRateXml {

	public SourceBYrate() {
		sourceKey = "1_rate_by";

		nameId = R.string.source_by;
		iconId = R.drawable.logo_nbrb;
		flagId = R.drawable.flag_by;
		currId = R.string.byr;

		currency = "BYR";
		commodities = "XAu/XAg/XPt/XPd";
		hasOuncesPrice = false;

		origName = "Нацыянальны банк Рэспублiкi Беларусь";
		url = "http://www.nbrb.by/Services/XmlMetals.aspx";
		link = "http://www.nbrb.by/";
		// Dates in this feed are written month first.
		sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

		// The feed identifies metals by numeric id; these map "0" to "3" onto commodity codes
		// before they become map keys.
		mapChange = new HashMap<String, String>();
		mapChange.put("0","XAu");
		mapChange.put("1","XAg");
		mapChange.put("2","XPt");
		mapChange.put("3","XPd");

		// A nominal entry starting with "1" is taken literally by getValue, so every price counts
		// as per one unit.
		tags = new String[]{"AccountPrice", "MetalId", null, "1", "Price", "fromDate"};
		isAttribute[TAG.Date.ordinal()] = isAttribute[TAG.CommCode.ordinal()] = true;
	}
}
