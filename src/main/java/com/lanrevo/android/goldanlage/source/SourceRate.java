/*
 * Registers one shared instance of each rate source under a string key, and holds per-source
 * settings and a time-limited cache of fetched rates. getRatesMap is the entry point: it calls the
 * subclass's getElementsMap to fetch all rate elements and keeps them for later calls. It then
 * returns only the entries named in the slash-separated commodities string. Static name maps give
 * lookups for commodity and currency codes, and sdfIn and sdfOut drive date reformatting.
 */
package com.lanrevo.android.goldanlage.source;

import android.content.res.Resources;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.html.SourceIndiaRate;
import com.lanrevo.android.goldanlage.source.html.SourceLondonRate;
import com.lanrevo.android.goldanlage.source.html.SourceSBRFrate;
import com.lanrevo.android.goldanlage.source.html.SourceUArate;
import com.lanrevo.android.goldanlage.source.xml.SourceAZrate;
import com.lanrevo.android.goldanlage.source.xml.SourceBYrate;
import com.lanrevo.android.goldanlage.source.xml.SourceRUrate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class SourceRate {

		
	public static final String SOURCE_LONDON_FIX = "0_london_gb";

	public static final String SOURCE_RATE_RU = "1_rate_ru";
	public static final String SOURCE_RATE_AZ = "1_rate_az";
	public static final String SOURCE_RATE_BY = "1_rate_by";
	public static final String SOURCE_RATE_UA = "1_rate_ua";

	public static final String SOURCE_INDIA_IN = "2_india_in";
	public static final String SOURCE_SBRF_RU = "2_sbrf_ru";
	
	public enum TAG {Item, CommCode, CurrCode, Nominal, Value, Date};

	
	/**
	 * Each instance is reused for every lookup, so its cache fields (lastUpdate, lastRegion,
	 * mapRateElements, datetime) persist between calls.
	 */
	private final static Map<String, SourceRate> MAP_SOURCES = new HashMap<String, SourceRate>();
	static {		
		MAP_SOURCES.put(SOURCE_LONDON_FIX, new SourceLondonRate());
		
		MAP_SOURCES.put(SOURCE_RATE_RU, new SourceRUrate());
		MAP_SOURCES.put(SOURCE_RATE_AZ, new SourceAZrate());
		MAP_SOURCES.put(SOURCE_RATE_BY, new SourceBYrate());
		MAP_SOURCES.put(SOURCE_RATE_UA, new SourceUArate());
		
		MAP_SOURCES.put(SOURCE_INDIA_IN, new SourceIndiaRate());
		MAP_SOURCES.put(SOURCE_SBRF_RU, new SourceSBRFrate());
	}

	public static Map<String, SourceRate> getSourceMap() {
		return MAP_SOURCES;
	}

	public static SourceRate getSourceObj(String key) {
		return MAP_SOURCES.get(key);
	}

	/**
	 * These start empty here; getCommName and getCurrName return null for any key that no code has
	 * put.
	 */
	public static final Map<String, String> MAP_COMMNAMES = new HashMap<String, String>();
	public static final Map<String, String> MAP_CURRNAMES = new HashMap<String, String>();
	
	/**
	 * res only feeds Helps.setLanguageAndCountry, which runs before each lookup; the name itself
	 * is taken from mapNames by key alone.
	 */
	private static String getName(Map<String, String> mapNames, Resources res, String key) {
		Helps.setLanguageAndCountry(res);
		return mapNames.get(key);
	}

	public static String getCommName(Resources res, String key) {	
		return getName(MAP_COMMNAMES, res, key);
	}

	public static String getCurrName(Resources res, String key) {
		return getName(MAP_CURRNAMES, res, key);
	}

	
	protected String sourceKey;
	
	protected String datetime;
	protected String currency;
	protected String region;
	protected String encoding = "UTF-8";
	
	protected String url;
	protected String link;
	protected String origName;

	protected int nameId;
	protected int currId;
	protected int iconId;
	protected int flagId;

	protected String commodities;
	protected String lastRegion;

	/**
	 * Stays null until the first successful fetch, and while null it forces getRatesMap to load.
	 */
	protected Date lastUpdate = null;

	protected Map<String, RateElement> mapRateElements = null;
	protected Map<String, String> mapChange;

	protected SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
	/**
	 * Points at the same object as sdfOut, so input and output both use dd.MM.yyyy unless a
	 * subclass assigns a different sdfIn.
	 */
	protected SimpleDateFormat sdfIn = sdfOut;

	/**
	 * hasOuncesPrice decides which RateElement slot a CSV value lands in.
	 */
	protected boolean hasOuncesPrice = true;
	protected boolean hasBuySell = false;
	
	public String getSourceKey() {
		return this.sourceKey;
	}

	public String getDatetime() {
		return this.datetime;
	}
	
	public String getUrl() {
		return this.url;
	}

	public String getLink() {
		return this.link;
	}

	public int getIconId() {
		return this.iconId;
	}

	public int getFlagId() {
		return this.flagId;
	}

	public int getNameId() {
		return this.nameId;
	}

	public int getCurrId() {
		return this.currId;
	}
	
	public String getCommodities() {
		return this.commodities;
	}

	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOrigName() {
		return this.origName;
	}


	
	public boolean hasOuncesPrice() {
		return this.hasOuncesPrice;
	}

	public boolean hasBuySell() {
		return this.hasBuySell;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public String getRegion() {
		return this.region;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Worked case: if the data was loaded 9 minutes ago (540000 ms, not over 600000) and the
	 * region is the same, the held elements are reused; at 11 minutes they are fetched again. A
	 * null region never forces a reload.
	 */
	public Map<String, RateElement> getRatesMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();

		Date uDate = new Date();

		// reload at most every 10 minutes, or when the region has changed
		if (lastUpdate == null || uDate.getTime() - lastUpdate.getTime() > 10*60*1000 || (region != null && !region.equals(lastRegion))) {
			this.mapRateElements = this.getElementsMap();
			// A failed or empty fetch returns null without touching lastUpdate, so the next call
			// tries again. mapRateElements has already been replaced by that result.
			if (mapRateElements == null || mapRateElements.isEmpty()) {
				return null;
			}
			lastUpdate = uDate;
			lastRegion = region;
		}

		// With commodities "A/B", only keys A and B are copied, and a key missing from the fetched
		// elements is simply left out.
		String[] commArray = this.commodities.split("/");
		for (String key : commArray) {
			RateElement re = mapRateElements.get(key);
			if (re != null) {
				map.put(key, re);
				// datetime is filled once, from the first matched element, and stays across later
				// reloads because nothing here clears it.
				if (datetime==null || datetime.length()==0) {
					datetime = formatDatetime(re.date);
				}
			}
		}

		return map;
	}
	
	/**
	 * Parses with sdfIn and writes with sdfOut through Helps.formatDatetime.
	 */
	protected String formatDatetime(String dateOrig) {
		return Helps.formatDatetime(dateOrig, sdfIn, sdfOut);
	}

	public abstract Map<String, RateElement> getElementsMap();
	
}
