/*
 * Static helpers behind the activities: they pick locale-based default sources, fetch and cache
 * spot metal rates, download text and images, look up resource ids by name, reformat dates and
 * strip HTML. The static country and language fields are shared state written by
 * setLanguageAndCountry, which getDefaultSources calls before it reads country. getRatesMap first
 * asks readRatesMapFromPrefs for a cached map no older than ten minutes, otherwise parses the CSV
 * quote feed and stores the result through writeRatesMapToPrefs. getBitmap uses checkActualFile
 * and getPATH to decide between the on-disk copy under external storage and a fresh download.
 */
package com.lanrevo.android.goldanlage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Helps {
	
	/**
	 * Quote feed URL listing four metals against USD and against EUR; getRatesMap reads each
	 * returned CSV line as quoted name, price, date and time columns, and swaps every "EUR" for
	 * the wanted currency.
	 */
	public static final String yahoo_url = "http://download.finance.yahoo.com/d/quotes?f=nl1d1t1&s=XAUUSD=X+XAGUSD=X+XPDUSD=X+XPTUSD=X+XAUEUR=X+XAGEUR=X+XPDEUR=X+XPTEUR=X";
	/**
	 * Lazily filled by getPATH; stays null until the first call.
	 */
	private static String PATH = null;

	
	/**
	 * Written only by setLanguageAndCountry; country is lower-cased and matched as "_" + country
	 * inside source keys.
	 */
	public static String country, language;
	public static String sort;

	/**
	 * sdfIn parses feed timestamps such as "4:00 PM" with month-first dates; sdfOut is the
	 * day-first 24-hour form stored in preferences and shown to the user.
	 */
	private static final SimpleDateFormat sdfIn = new SimpleDateFormat("M/d/yyyy h:m a", Locale.US);
	private static final SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

	/**
	 * Lookup tables from short metal and period codes to URL fragments for the chart builders; the
	 * third-party chart table covers only 1y, 2y and 5y, so any other period yields the text
	 * "null" in that URL.
	 */
	private static final Map<String,String> MAP_METALS, MAP_BR_PERIODS, MAP_GP_PERIODS, MAP_KITCO_PERIODS;
	static {
		MAP_METALS = new HashMap<String,String>();
		MAP_METALS.put("au", "gold");
		MAP_METALS.put("ag", "silver");
		MAP_METALS.put("pt", "platinum");
		MAP_METALS.put("pd", "palladium");

		MAP_BR_PERIODS = new HashMap<String,String>();
		MAP_BR_PERIODS.put("1d", "SpotPrice");
		MAP_BR_PERIODS.put("1m", "Daily-30");
		MAP_BR_PERIODS.put("2m", "Daily-60");
		MAP_BR_PERIODS.put("1y", "Year-1");
		MAP_BR_PERIODS.put("2y", "Year-2");
		MAP_BR_PERIODS.put("5y", "Year-5");

		MAP_GP_PERIODS = new HashMap<String,String>();
		MAP_GP_PERIODS.put("1d", "1d");
		MAP_GP_PERIODS.put("1m", "30_day");
		MAP_GP_PERIODS.put("2m", "60_day");
		MAP_GP_PERIODS.put("1y", "1_year");
		MAP_GP_PERIODS.put("2y", "2_year");
		MAP_GP_PERIODS.put("5y", "5_year");

		MAP_KITCO_PERIODS = new HashMap<String,String>();
		MAP_KITCO_PERIODS.put("1y", "0365");
		MAP_KITCO_PERIODS.put("2y", "0730");
		MAP_KITCO_PERIODS.put("5y", "1825");
	}
	
	
	/**
	 * Builds a comma-separated list of every rate key, then every article key, that contains "_" +
	 * country, in map iteration order; with country "de" only keys holding "_de" are kept, and an
	 * unmatched country gives "". Main tests membership with contains on this string.
	 */
	public static String getDefaultSources(Resources res) {
		setLanguageAndCountry(res);
		StringBuilder stb = new StringBuilder();
		Map<String, SourceRate> srMap = SourceRate.getSourceMap();
		for (String keyRate : srMap.keySet()) {
			if (keyRate.contains("_" + country)) {
				if (stb.length() > 0) {
					stb.append(",");
				}
				stb.append(keyRate);
			}
		}
		
		Map<String, SourceArticle> saMap = SourceArticle.getSourceMap();
		for (String keyArticle : saMap.keySet()) {
			if (keyArticle.contains("_" + country)) {
				if (stb.length() > 0) {
					stb.append(",");
				}
				stb.append(keyArticle);
			}
		}
		
		return stb.toString();
	}
	
	/**
	 * The path ends in a slash because getBitmap appends a bare filename to it.
	 */
	public static String getPATH() {
		if (PATH == null && Build.VERSION.SDK_INT > 0) {
			PATH = Environment.getExternalStorageDirectory() + "/goldanlage/";
		}
		return PATH;
	}


	/**
	 * Falls back to the JVM default locale when the configuration has none; the country is
	 * lower-cased with an English locale so the result does not depend on locale-specific case
	 * rules.
	 */
	public static void setLanguageAndCountry(Resources res) {
		Locale currLocale = res.getConfiguration().locale;
		if (currLocale == null) {
			currLocale = Locale.getDefault();
		}
		language = currLocale.getLanguage();
		country = currLocale.getCountry().toLowerCase(Locale.ENGLISH);
	}



	/**
	 * False when there is no active network at all; a network still connecting already counts as
	 * online.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


	/**
	 * Returns null on any failure (bad URL, failed connect, unknown encoding), so callers must
	 * null-check; the caller owns and must close the reader.
	 */
	public static BufferedReader getBufferedReader(String strUrl, String encoding) {
		BufferedReader in = null;
		try {
			URL url = new URL(strUrl);
			URLConnection conn = url.openConnection();
			InputStreamReader isr = new InputStreamReader(conn.getInputStream(), encoding);
			in = new BufferedReader(isr, 8 * 1024);
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
		}
		return in;
	}


	/**
	 * Discards the first line, then joins trimmed lines with spaces, dropping everything from a
	 * line with "<head" through the line with "</head>". Dropped lines still count toward
	 * maxlines, and a negative maxlines means no limit: with maxlines 2 and lines "<html>",
	 * "<head>", "</head>", "<body>", the result is "".
	 */
	public static String readHtmlFromUrl(String strUrl, String encoding, int maxlines) {
		StringBuilder stb = new StringBuilder();
		BufferedReader in = getBufferedReader(strUrl, encoding);
		if (in == null) {
			return "";
		}
		String line;
		boolean isHeadLine = false;
		int lines = 0;
		try {
			in.readLine(); // first line
			while (true) {
				line = in.readLine();
				if (line == null || (maxlines >= 0 && lines >= maxlines)) {
					break;
				}
				if (line.contains("<head")) {
					isHeadLine = true;
				}
				if (!isHeadLine) {
					stb.append(line.trim()).append(" ");
				}
				if (line.contains("</head>")) {
					isHeadLine = false;
				}
				lines++;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return stb.toString();
	}

	
	/**
	 * Returns null when nothing was ever stored, or when the data is older than ten minutes and
	 * the device is online; offline, stale rates are still returned. Only the datetime entry and
	 * keys shaped like "XAU/USD" (seven characters, slash at index 3) are copied.
	 */
	private static Map<String,String> readRatesMapFromPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE);
		Map<String,String> map = new HashMap<String,String>();
		String strMemorytime = prefs.getString("memorytime", null);
		if (strMemorytime == null) {
			return null;
		}
		
		Date memorytime = getDate(sdfOut, strMemorytime, 0);
		Date now = new Date();
		// 10 * 60000 ms is ten minutes.
		if (now.getTime() - memorytime.getTime() > 10 * 60000 && isOnline(context)) {
			return null;
		} 
		
		map.put("datetime", prefs.getString("datetime", ""));
		for (String key : prefs.getAll().keySet()) {
			if (key.length() == 7 && key.charAt(3) == '/') {
				map.put(key, prefs.getString(key, ""));
			}
		}
		return map;
	}
	
	
	/**
	 * Stamps the write time under memorytime in sdfOut format, which readRatesMapFromPrefs parses
	 * back with the same format; commit writes synchronously.
	 */
	private static void writeRatesMapToPrefs(Context context, Map<String,String> map) {
		SharedPreferences prefs = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE);

		Date now = new Date();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("memorytime", sdfOut.format(now));
		for (String key : map.keySet()) {
			edit.putString(key, map.get(key));
		}
		edit.commit();
	}
	
	/**
	 * A cached map counts only if it holds "XAU/" + currency, so switching currency forces a
	 * refetch. A failed connection yields an empty map; an exception mid-read returns the partial
	 * map without caching it.
	 */
	public static Map<String,String> getRatesMap(Context context, String localeCurrency) {
		
		Map<String,String> map;
		map = readRatesMapFromPrefs(context);
		if (map != null && map.get("XAU/"+localeCurrency) != null) {
			return map;
		}
		
		map = new HashMap<String,String>();
		BufferedReader in = null;
		String maxDatetime = "";
		Date maxDate = null;
		
		String url = Helps.yahoo_url;
		if (!"EUR".equals(localeCurrency)) {
			// For "USD" the EUR pairs become USD pairs too, so both halves of the query ask for
			// the same rates.
			url = url.replaceAll("EUR", localeCurrency);
		}
		
		in = Helps.getBufferedReader(url, "UTF-8");
		if (in == null) {
			return map;
		}
		String line;

		try {
			while ((line = in.readLine()) != null) {
				String[] strArray = line.split(",");

				// XAU/USD
				String key = strArray[0].replace("\"", "").replace(" to ", "/");
				// Cuts longer names to seven characters so the key matches the pattern
				// readRatesMapFromPrefs filters on, e.g. "XAU to USD" becomes "XAU/USD".
				if (key.length() > 7) {
					key = key.substring(0,7);
				}
				map.put( key, strArray[1].trim());
				
				// Date and time columns are joined, unquoted and upper-cased, then a space goes
				// before the last two characters: "4:00pm" becomes "4:00 PM", which sdfIn's " a"
				// needs.
				String datetime = strArray[2] + " " + strArray[3];
				datetime = datetime.replace("\"", "").toUpperCase(Locale.US);
				int index = datetime.length() - 2;
				datetime = datetime.substring(0, index) + " " + datetime.substring(index);
				// Parses with sdfIn, adds six hours and re-emits in sdfOut form; unparseable text
				// passes through unchanged.
				datetime = Helps.formatDatetime(datetime, 6);
				// compared as dates, since the day-first text does not sort by time
				Date date = getDate(sdfOut, datetime, 0);
				// The first line is always taken, even when its date is null; later lines replace
				// it only with a parsed, later date.
				if (maxDate == null || date != null && date.after(maxDate)) {
					maxDatetime = datetime;
					maxDate = date;
				}
			}
			map.put("datetime", maxDatetime);
			// Reached only when every line parsed, so partial results are never cached.
			writeRatesMapToPrefs(context, map);
			
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return map;
	}
	
	
	
	/**
	 * Reflects on R.drawable by lower-cased name; any unknown name gives R.drawable.empty.
	 */
	public static int getImageId(String name) {
		int resId = R.drawable.empty;
		try {
			resId = R.drawable.class.getField(name.toLowerCase(Locale.GERMAN)).getInt(null);
		} catch (Exception ex) {
		}
		return resId;
	}

	/**
	 * Same lookup on R.string, but an unknown name gives 0.
	 */
	public static int getStringId(String name) {
		int resId = 0;
		try {
			resId = R.string.class.getField(name.toLowerCase(Locale.GERMAN)).getInt(null);
		} catch (Exception ex) {
		}
		return resId;
	}

	
	/**
	 * The name is used as given, without lower-casing; null when no such id field exists.
	 */
	public static View getViewByName(Activity activity, String name) {
		View view = null;
		try {
			view = activity.findViewById(R.id.class.getField(name).getInt(null));
		} catch (Exception ex) {
		}
		return view;
	}
	
	
	
	/**
	 * True means the cached file may be used: it exists, is non-empty, and is either younger than
	 * msec or older while the device is offline. A missing or empty file creates the directory
	 * (one level, via mkdir) and returns false; a stale file while online returns false so the
	 * caller downloads again.
	 */
	public static boolean checkActualFile(Context context, String filename, long msec) {
		boolean actNewFile = false;
		String path = Helps.getPATH();

		if (path != null) {
			File file = new File(path, filename);
			if (!file.exists() || file.length() == 0) {
				file = new File(path);
				if (!file.exists()) {
					file.mkdir();
				}
			} else {
				long actualTime = (new Date()).getTime();
				long fileTime = file.lastModified();
				if (actualTime - fileTime >= msec) {
					if (Helps.isOnline(context)) {
						// schreibt neu Datei
					} else {
						actNewFile = true;
					}
				} else {
					actNewFile = true;
				}
			}
		}
		return actNewFile;
	}
	

	/**
	 * With isCached false the network is always used and nothing is written. A download is saved
	 * as PNG under the cache name; a failed write is ignored, an IOException returns null, and a
	 * malformed URL leaves the bitmap null.
	 */
	protected static Bitmap getBitmap(Context context, String strUrl, long msec, boolean isCached) {
		if (strUrl == null) {
			return null;
		}
		Bitmap bitmap = null;
		String filename = strUrl.substring(strUrl.indexOf("//") + 2).replace("/", "-");

		if (isCached && Helps.checkActualFile(context, filename, msec)) {
			bitmap = BitmapFactory.decodeFile(Helps.getPATH() + filename);
		} else {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(strUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				bitmap = BitmapFactory.decodeStream(conn.getInputStream());

				conn.disconnect();
				if (bitmap != null && isCached) {
					try {
						File file = new File(Helps.getPATH(), filename);
						OutputStream outStream = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

						outStream.flush();
						outStream.close();

					} catch (IOException e) {
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (conn != null) conn.disconnect();
				return null;
			}
		}
		return bitmap;
	}
	

	public static String getQuotedString(String str) {
		// "&quot;" is replaced first so that the shorter "&quot" pass does not leave a stray
		// semicolon.
		return (str == null ? null : str.replace("&quot;", "\"").replace("&quot", "\""));
	}

	
	/**
	 * Returns the text after the first beginStr up to the next endStr; if endStr is null or not
	 * found the rest is kept, and null comes back when beginStr is absent. ("a[b]c", "[", "]")
	 * gives "b".
	 */
	public static String getSubstring(String string, String beginStr, String endStr) {
		String str = null;
		int begin = string.indexOf(beginStr);
		if (begin >= 0) {
			str = string.substring(beginStr.length() + begin);
			if (endStr != null) {
				int end = str.indexOf(endStr);
				if (end >= 0) {
					str = str.substring(0, end);
				}
			}
		}
		return str;
	}


	/**
	 * Parses with sdfIn plus addHours and re-emits with sdfOut; returns the input unchanged when
	 * parsing fails.
	 */
	public static String formatDatetime(String datetime, int addHours) {
		if (sdfIn.equals(sdfOut)) {
			return datetime;
		}
		Date date = getDate(sdfIn, datetime, addHours);
		return (date == null ? datetime : sdfOut.format(date));
	}
	

	/**
	 * A null strDate means now; parse failure returns null. The hour shift goes through a
	 * calendar, so 22:00 plus 6 rolls over to 04:00 of the next day.
	 */
	public static Date getDate(SimpleDateFormat sdf, String strDate, int addHours) {
		Date date = null;
		Calendar cal = null;
		try {
			date = (strDate == null ? new Date() : sdf.parse(strDate));
			cal = GregorianCalendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.HOUR_OF_DAY, addHours);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
			return null;
		}
		return cal.getTime();
	}

	
	/**
	 * Null input yields the current time in sdfOut. A pattern without a year parses to 1970 (year
	 * field 70), so that year is replaced by the current one; unparseable input is returned as is.
	 */
	public static String formatDatetime(String datetime, SimpleDateFormat sdfIn, SimpleDateFormat sdfOut) {
		
		if (datetime == null) {
			datetime = sdfOut.format(new Date());
		} else if (!sdfIn.equals(sdfOut)) {
			try {
				Date dt = sdfIn.parse(datetime);
				if (dt.getYear() == 70) {
					GregorianCalendar cal = new GregorianCalendar();
					dt.setYear(cal.get(Calendar.YEAR) - 1900);
				}
				datetime = sdfOut.format(dt);
			} catch (ParseException e) {
				System.out.println(" sdfIn=" + sdfIn.toPattern() + " datetime=" + datetime + " e=" + e.getMessage());
			}
		}
		return datetime;
	}

	
	/**
	 * Removes every run from "<" to the next ">"; a "<" with no closing ">" stays in the text.
	 */
	public static String stripHtmlTags(String text) {
		if (text == null) {
			return null;
		}
		text = text.replaceAll("\\<[^>]*>", "");
		return text.trim();
	}


	/**
	 * If the first ">" comes before the first "<", the text up to it is a cut-off tag tail and is
	 * dropped: "p>text</p>" becomes "text</p>". With tag "p" the text is then cut at "</p>" or
	 * "</P>", giving "text".
	 */
	public static String stripBeginEnd(String text, String tag) {
		if (text == null) {
			return null;
		}

		int indexB = text.indexOf("<");
		int indexE = text.indexOf(">");

		if (indexE >= 0 && indexE < indexB) {
			text = text.substring(indexE + 1);
		}

		if (tag != null) {
			indexE = text.indexOf("</" + tag + ">");
			if (indexE < 0) {
				indexE = text.indexOf("</" + tag.toUpperCase(Locale.getDefault()) + ">");
			}
			if (indexE >= 0) {
				text = text.substring(0, indexE);
			}
		}
		return text;
	}

	
	
	/**
	 * "&nbsp;" is replaced after stripHtmlTags has trimmed, so the result can still begin or end
	 * with spaces.
	 */
	public static String stripAllHtml(String text) {
		if (text == null) {
			return null;
		}
		String str = stripBeginEnd(text, null);
		str = Helps.stripHtmlTags(str);
		str = str.replace("&nbsp;", " ");
		return str;
	}


	/**
	 * An unknown metal or period puts "null" into the URL.
	 */
	public static String getBullionRatesImgUrl(String metal, String currency, String period) {
		return "http://www.bullion-rates.com/" + MAP_METALS.get(metal) + "/" + currency + "/" + MAP_BR_PERIODS.get(period) + "-chart.png";
	}

	/**
	 * Any metal other than "au" is built as a silver URL; only the history branch lower-cases the
	 * currency.
	 */
	public static String getGoldpriceImgUrl(String metal, String currency, String period) {
		String url;
		if ("1d".equals(period) && "au".equals(metal)) {
			url = "http://goldprice.org/NewCharts/gold/images/gold_1d_g_m_" + currency + ".png";
		} else if ("1d".equals(period) && "ag".equals(metal)) {
			url = "http://silverprice.org/charts/silver_1d_k_l_" + currency + ".png";
		} else {
			url = ("au".equals(metal) ? "http://goldprice.org/charts/gold_" : "http://silverprice.org/charts/history/silver_") + MAP_GP_PERIODS.get(period)
					+ "_" + ("au".equals(metal) ? "g" : "k") + "_" + currency.toLowerCase(Locale.ENGLISH) + ".png";
		}
		return url;
	}

	/**
	 * The metal code goes into the URL unchanged.
	 */
	public static String getKitcoImgUrl(String metal, String currency, String period) {
		return "http://www.kitco.com/lfgif/" + metal + MAP_KITCO_PERIODS.get(period) + "lf_ma.gif";
	}
	

}
