/*
 * Fetches the last 30 days of buy and sell quotes for four metals as JSON through a form POST. For
 * each metal, the quote chosen by the date and rate comparison is kept in the returned map.
 * `lstBuy` and `lstSell` collect every gold quote, and `mapQuotes` keeps the raw quote objects per
 * commodity code. Each call to `getElementsMap` replaces the two lists, clears `mapQuotes` and
 * sets the inherited `datetime`.
 */
package com.lanrevo.android.goldanlage.source.html;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.RateElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceSBRFrate extends SourceRateHtml {
	
	private static SimpleDateFormat sdfPostParams = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH); 

	/**
	 * Gold buy prices only, one per date, in the order the JSON names come back; `lstSell` is
	 * filled in step with it.
	 */
	public List<BigDecimal> lstBuy;
	public List<BigDecimal> lstSell;
	
	/**
	 * Keyed by the commodity code mapped from the metal id.
	 */
	public Map<String, JSONObject> mapQuotes = new HashMap<String, JSONObject>();

	public SourceSBRFrate() {
		sourceKey = "2_sbrf_ru";
		nameId = R.string.source_sbrf_ru;
		flagId = R.drawable.flag_ru;
		iconId = R.drawable.logo_sberbank;
		currId = R.string.rub;
		currency = "RUB"; 
		commodities = "XAu/XAg/XPt/XPd";
		hasOuncesPrice = false;
		hasBuySell = true;
		origName = "ОАО Сбербанк России";
		link = "http://www.sberbank.ru/";
		url = "http://www.sbrf.ru/common/js/get_quote_values.php";
		sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		sdfOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
		
		// Metal ids of the source: 1 = Au, 6 = Ag, 28 = Pt, 29 = Pd
		mapChange = new HashMap<String, String>();
		mapChange.put("1", "XAu");
		mapChange.put("6", "XAg");
		mapChange.put("28", "XPt");
		mapChange.put("29", "XPd");
		
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		lstBuy = new ArrayList<BigDecimal>();
		lstSell = new ArrayList<BigDecimal>();

		// An empty or non-JSON response makes the JSONObject constructor throw; the exception is
		// caught and an empty map is returned.
		String json = readHtmlFromPostUrl();
		try {
			JSONObject jObj = new JSONObject(json);

			JSONArray jArr = jObj.names();
			String rate0 = "";
			String rate0old = "";
			String rate1 = "";
			String rate1old = "";
			String commCode = "";
			String datum = "";
			String maxDatum = "";
			String metalNum = "";
			mapQuotes.clear();
			for(int i=0; i<jArr.length(); i++){
				metalNum = (String) jArr.get(i);
				commCode = mapChange.get(metalNum);
				JSONObject joEl = jObj.getJSONObject(metalNum);
				JSONObject quotes = joEl.getJSONObject("quotes");
				mapQuotes.put(commCode, quotes);
				JSONArray arrQuotes = quotes.names();
				maxDatum = "";
				for(int idate=0; idate < arrQuotes.length(); idate++){
					datum = (String) arrQuotes.get(idate);
					JSONObject rates = quotes.getJSONObject(datum);
					rate0 = rates.getString("buy");
					// Example: "2345.6700" has length 9 and a '.' at index 4, so it becomes
					// "2345.67". Shorter values, or values with another number of decimals, pass
					// unchanged.
					if (rate0.length() > 6 && rate0.charAt(rate0.length() - 5) == '.') {
						rate0 = rate0.substring(0, rate0.length()-2); // Cut the last two decimals
					}
					rate1 = rates.getString("sell");
					if (rate1.length() > 6 && rate1.charAt(rate1.length() - 5) == '.') {
						rate1 = rate1.substring(0, rate1.length()-2); // Cut the last two decimals
					}
					
					if ("XAu".equals(commCode)) {
						lstBuy.add(new BigDecimal(rate0));
						lstSell.add(new BigDecimal(rate1));
					}
					
					// Dates are compared as strings, and `maxDatum` restarts at "" for each metal,
					// so the first date always counts as later. A quote is kept if it is later
					// with a changed rate, or earlier with the same rate. The second case moves an
					// unchanged rate back to its earlier date.
					if (	( datum.compareTo(maxDatum) > 0 && (!rate0.equals(rate0old) || !rate1.equals(rate1old)) ) ||   // next date is greater, but a new rate
							( datum.compareTo(maxDatum) < 0 &&    rate0.equals(rate0old)	&& rate1.equals(rate1old) )		// date is earlier, but not a new rate    
						) {
						rate0old = rate0;
						rate1old = rate1;
						maxDatum = datum;
						// `datetime` ends up holding the last accepted date across all metals.
						datetime = formatDatetime(datum);
						RateElement rateElement = new RateElement(commCode, currency, "1", rate0, rate1, datum); 
						map.put(commCode, rateElement);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}
	
	@Override
	public String getPostParams(){
		// The window runs from 30 days before today up to today, both formatted dd.MM.yyyy. The
		// qid values match the four keys of `mapChange`.
		Calendar cal = Calendar.getInstance();
		String d2 = sdfPostParams.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -30);
		String d1 = sdfPostParams.format(cal.getTime());
		String result = "version=0&inf_block=" + super.region
				+ "&cbrf=0&group=2&quotes_for=&qid[]=1&qid[]=6&qid[]=28&qid[]=29"
				+ "&_date_afrom114=" + d1
				+ "&_date_ato114=" + d2;
		return result;
	}
	
}
