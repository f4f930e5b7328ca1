/*
 * Builds a table of USD prices from the first HTML table at url and converts them into a wanted
 * currency, caching the result in the app's shared preferences. fetchRates first tries the stored
 * values. Failing that, it asks the Yahoo Finance chart service for the dollar rate of the
 * currency, calls fetchItems for the USD rows and multiplies each by that rate. fetchItems also
 * sets the date field from the newest time or date cell, which fetchRates stores along with the
 * values.
 */
package coin.sources;

import android.content.Context;
import android.content.SharedPreferences;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CurrencyRateSource extends TableSource{
	/**
	 * Used for day-and-month cells; the year comes from the current date.
	 */
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
	
	@Override
	public final Map fetchItems(){
		HashMap map = new HashMap();
		String html = HttpHelper.instance.fetchString(url, null);
		if(html == null){
			return null;
		}
		String[] tables = html.split("<table");
		// Only the first table is read; a page without one yields no rows and an empty map.
		String[] rows = (tables.length > 1 ? tables[1] : "").split("<tr");
		String date = "";
		for(String row : rows){
			if(row.contains("curr_table") || row.contains("Symbol")){
				continue;
			}
			// Commas go so thousands separators such as 1,234.50 parse as numbers.
			row = row.replace(",", "");
			Product item = parseRow(row, 2, 3);
			if(item != null){
				String[] columns = row.split("<td");
				// After splitting on "<td", index 4 is the fourth cell, the one holding the time
				// or date.
				String cellDate = PriceUtils.stripHtml(columns[4]);
				// Keeps the greatest value by string order, not by time.
				if(cellDate.compareTo(date) > 0){
					date = cellDate;
				}
				// Keys look like "<name>/USD".
				map.put(item.name + "/USD", item);
			}
		}
		Calendar calendar;
		// A value such as "14:30" sets hour 14 and minute 30 on today's date, and one without a
		// colon, such as "02/05", day 2 of May. Parts that do not parse stay 1.
		if(date.length() >= 5){
			calendar = Calendar.getInstance();
			// Splitting on non-digits turns "14:30" into 14 and 30.
			String[] parts = date.split("\\D+");
			int leftPart = 1;
			int rightPart = 1;
			try{
				leftPart = Integer.parseInt(parts[0]);
				rightPart = Integer.parseInt(parts[1]);
			} catch(NumberFormatException e){
			}
			if(date.contains(":")){
				calendar.set(Calendar.HOUR_OF_DAY, leftPart);
				calendar.set(Calendar.MINUTE, rightPart);
				date = timeFormat.format(calendar.getTime());
			} else{
				calendar.set(Calendar.DAY_OF_MONTH, leftPart);
				calendar.set(Calendar.MONTH, rightPart - 1);
				date = dateFormat.format(calendar.getTime());
			}
			this.date = date;
		}
		return map;
	}
	
	/**
	 * Returns a map from pair keys to price strings; with a null context no cache is read or
	 * written.
	 */
	public final HashMap fetchRates(Context context, String currency){
		if(context != null){
			SharedPreferences userSettings = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			HashMap cached = new HashMap();
			String memoryTime = userSettings.getString("memorytime", null);
			if(memoryTime != null){
				Date savedDate;
				try{
					Date parsed = timeFormat.parse(memoryTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(parsed);
					calendar.add(Calendar.HOUR_OF_DAY, 0);
					savedDate = calendar.getTime();
				} catch(ParseException e){
					System.out.println(e.getMessage());
					savedDate = null;
				}
				// stored rates are reused for ten minutes; a time that does not parse counts as stale
				if(savedDate != null && new Date().getTime() - savedDate.getTime() <= 600000L){
					date = userSettings.getString("datetime", "");
					for(String storedKey : userSettings.getAll().keySet()){
						// Only keys of the form "XAU/EUR", three letters, a slash and three
						// letters, are taken as cached rates.
						if(storedKey != null && storedKey.length() == 7 && storedKey.charAt(3) == '/'){
							cached.put(storedKey, userSettings.getString(storedKey, ""));
						}
					}
				} else{
					cached = null;
				}
			} else{
				cached = null;
			}
			// Cached values count only if they already hold gold in the wanted currency; otherwise
			// everything is fetched again.
			if(cached != null && cached.get("XAU/" + currency) != null){
				return cached;
			}
		}
		HashMap map = new HashMap();
		String urlTemplate = "https://query1.finance.yahoo.com/v8/finance/chart/USD[XXX]=X";
		// For EUR this asks for USDEUR=X, whose regularMarketPrice is used as the number of euros
		// per dollar.
		String quoteUrl = urlTemplate.replace("[XXX]", currency);
		// Without the quote only the USD rates are given; USD itself needs none.
		BigDecimal factor = BigDecimal.ONE;
		boolean quoted = currency.equals("USD");
		String response = HttpHelper.instance.fetchString(quoteUrl, null);
		if(response != null && response.startsWith("{")){
			try{
				JSONObject chart = new JSONObject(response).optJSONObject("chart");
				if(chart != null){
					JSONArray results = chart.optJSONArray("result");
					if(results != null && results.length() > 0){
						JSONObject meta = results.optJSONObject(0).optJSONObject("meta");
						if(meta != null){
							factor = new BigDecimal(meta.optString("regularMarketPrice"));
							quoted = true;
						}
					}
				}
			} catch(Exception e){
				// A failed parse leaves factor at one and quoted as set above, so for other
				// currencies only USD values are returned.
				e.printStackTrace();
			}
		}
		Map items = fetchItems();
		Set keys;
		String usdKey;
		String rateKey;
		String value;
		if(items != null){
			keys = items.keySet();
			for(Iterator itr = keys.iterator(); itr.hasNext();){
				usdKey = (String) itr.next();
				// XAU/USD becomes XAU/EUR; for USD the key is unchanged and the rounded value
				// replaces the raw one.
				rateKey = usdKey.replace("USD", currency);
				value = ((Product) items.get(usdKey)).prices[0];
				BigDecimal amount = new BigDecimal(value);
				BigDecimal converted = amount.multiply(factor);
				// Rounds up to cents: 2000.5 times 0.9213 is 1843.06065, stored as 1843.07.
				BigDecimal newRate = converted.setScale(2, RoundingMode.CEILING);
				map.put(usdKey, value);
				if(quoted){
					map.put(rateKey, newRate.toString());
				}
			}
			if(context != null){
				SharedPreferences userSettings = context.getSharedPreferences(
						context.getPackageName(), Context.MODE_PRIVATE);
				Date now = new Date();
				SharedPreferences.Editor preferencesEditor = userSettings.edit();
				// The fetch time is what the next call compares against the ten-minute limit.
				preferencesEditor.putString("memorytime", timeFormat.format(now));	
				preferencesEditor.putString("datetime", this.date);	
				keys = map.keySet();
				for(Iterator itr = keys.iterator(); itr.hasNext();){
					rateKey = (String) itr.next();
					value = (String) map.get(rateKey);
					preferencesEditor.putString(rateKey, value);	
				}
				// apply writes in the background; nothing is stored when fetchItems returned null.
				preferencesEditor.apply();
			}    
		}
		return map;	
	}
}
