/*
 * Reads one page and takes the third row of its sixth table. Cell 1 of that row holds the date,
 * and cells 2 to 6 hold one price each for gold, silver, platinum, palladium and rhodium. Each
 * price becomes a RateElement in the source currency for an amount of "1".
 */
package com.lanrevo.android.goldanlage.source.html;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.RateElement;

import java.util.HashMap;
import java.util.Map;

public class SourceUArate extends SourceRateHtml {

	public SourceUArate() {
		sourceKey = "1_rate_ua";
		nameId = R.string.source_ua;
		iconId = R.drawable.logo_nbu;
		flagId = R.drawable.flag_ua;
		currId = R.string.uah;
		currency = "UAH"; 
		commodities = "XAu/XAg/XPt/XPd/XRh";

		hasOuncesPrice = false;

		origName = "Національний банк України";
		link = "http://www.bank.gov.ua/";
		url = "http://www.bank.gov.ua/control/uk/publish/printable_article?art_id=104901";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {

		Map<String, RateElement> map = new HashMap<String, RateElement>();
		
		String html = readHtmlFromUrl(1000);
		
		// A failed read gives a null map. A page whose table shape differs gives an empty map.
		if ( html == null ) {
			map = null;
		} else {
			String tables[] = html.split("<table");
			String table = tables.length > 6 ? tables[6] : "";
			String trs[] = table.split("<tr");
			String tr = trs.length > 3 ? trs[3] : "";
			String tds[] = tr.split("<td");
			// Cells 1 to 6 are needed, so at least 7 pieces, because index 0 is the text before
			// the first cell.
			if ( tds.length > 6 ) {
				datetime = Helps.stripAllHtml(tds[1]);
				// With `hasOuncesPrice` false, each price goes in the slot after the ounce slot,
				// and the ounce slot stays null.
				map.put("XAu", new RateElement( "XAu", currency, "1", null, Helps.stripAllHtml(tds[2]), null));
				map.put("XAg", new RateElement( "XAg", currency, "1", null, Helps.stripAllHtml(tds[3]), null));
				map.put("XPt", new RateElement( "XPt", currency, "1", null, Helps.stripAllHtml(tds[4]), null));
				map.put("XPd", new RateElement( "XPd", currency, "1", null, Helps.stripAllHtml(tds[5]), null));
				map.put("XRh", new RateElement( "XRh", currency, "1", null, Helps.stripAllHtml(tds[6]), null));
			}
		}
		return map;
	}

}
