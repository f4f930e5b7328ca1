package com.lanrevo.android.goldanlage.source.html;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.RateElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SourceLondonRate extends SourceRateHtml {

	/**
	 * The order matters: the price in CURRENCIES.get(j) sits in cell j+2 of a fixing row.
	 */
	public static final List<String> CURRENCIES = new ArrayList<String>();
	static {
		CURRENCIES.add("USD");
		CURRENCIES.add("EUR");
		CURRENCIES.add("GBP");
	}
	
	public SourceLondonRate() {
		sourceKey = "0_london_gb";
		nameId = R.string.source_london_fix;
		flagId = R.drawable.flag_uk;
		iconId = R.drawable.logo_london;
		currency = "USD"; 
		commodities="XAU/XAG/XPT/XPD";
		hasOuncesPrice = true;
		hasBuySell = true;
		origName = "London Fix Prices";
		url = "http://www.italpreziosi.it/";  
		encoding = "ISO-8859-1";
		
		sdfIn = new SimpleDateFormat("M/d", Locale.ENGLISH);
		sdfOut = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH); 
		
		// Translates header names to commodity codes; unknown names are kept as they stand.
		mapChange = new HashMap<String, String>();
		mapChange.put("GOLD", "XAU");
		mapChange.put("SILVER", "XAG");
		mapChange.put("PLATINUM", "XPT");
		mapChange.put("PALLADIUM", "XPD");	
	}

	@Override 
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
 
		String html = readHtmlFromUrl(-1);
		
		if(html==null) {
			map=null;
		} else {
			// each successful read takes the date of its own first block
			datetime = null;
			int index = html.indexOf("<!-- tabella Fixing -->");
			if (index>0) html = html.substring(index); 
			
			String tables[] = html.split("<table");
			String table = (tables.length > 1) ? tables[1] : "";
			String trs[] = table.split("<tr");
			// each metal block: header row with the metal name, morning fixing two rows below, afternoon fixing four rows below
			
			String metal;
			String tmp;
			String tdsAM[];
			String tdsPM[];
			// Metal blocks repeat every 8 rows from row 1; a block without rows i+2 and i+4 is
			// skipped.
			for (int i=1; i<trs.length; i = i+8) {  
				String ths[] = trs[i].split("<th");
				if (ths.length > 1 && i + 4 < trs.length) {
					metal = Helps.stripAllHtml(ths[1]);
					tmp = mapChange.get(metal);
					if (tmp != null) metal = tmp;
					
					tdsAM = trs[i+2].split("<td");
					// Only the first block whose date cell is longer than three characters sets
					// datetime. Those three characters are dropped before parsing with pattern "M/d".
					if (datetime==null && Helps.stripAllHtml(tdsAM[1]).length() > 3) datetime = formatDatetime(Helps.stripAllHtml(tdsAM[1]).substring(3)); 
					tdsPM = trs[i+4].split("<td");
					for (int j = 0; j < CURRENCIES.size(); j++) {
						// A row with fewer than five cells stores a null rate for that fixing.
						String rate0 = (tdsAM.length > 4) ? Helps.stripAllHtml(tdsAM[j+2]).replace(",", "") : null;
						String rate1 = (tdsPM.length > 4) ? Helps.stripAllHtml(tdsPM[j+2]).replace(",", "") : null;
						tmp = CURRENCIES.get(j);
						// Keys look like "XAU/EUR". The date joins the morning and afternoon date
						// cells with "-".
						map.put(metal + "/" + tmp, new RateElement(metal, tmp, "1", rate0, rate1, Helps.stripAllHtml(tdsAM[1]) + "-" + Helps.stripAllHtml(tdsPM[1]) ));
					}					
				}
			}  
		}

		return map;
	}

	@Override
	public Map<String, RateElement> getRatesMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();  
		
		Date now = new Date();
		
		// reload at most every 10 minutes unless the region changed
		if (lastUpdate == null || now.getTime()-lastUpdate.getTime() > 600000L || (region != null && region != lastRegion )) { 
			mapRateElements = getElementsMap();  
			// A failed or empty reload leaves lastUpdate unchanged, so the next call tries again.
			if(mapRateElements==null || mapRateElements.isEmpty()) return null; 
			lastUpdate = now;
			lastRegion = region;
		}

		String[] commArray = commodities.split("/");
		RateElement rateElement;
		for (String comm : commArray) {
			// Only the source's current currency is picked; metals without it are left out of the
			// result.
			rateElement = mapRateElements.get(comm + "/" + currency);
			if (rateElement != null) {
				map.put(comm, rateElement); 
				if (datetime == null || datetime.length() == 0) datetime = formatDatetime(rateElement.date);
			}
		} 
		return map;
	}

	
}
