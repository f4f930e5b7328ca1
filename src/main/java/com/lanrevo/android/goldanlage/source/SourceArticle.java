/*
 * Registers one shared instance of each article source under a string key, and holds the common
 * fields and list-loading step they all use. The static block fills MAP_SOURCES once when the
 * class loads. Callers look a source up by key with getSourceObj, or walk getSourceMap, and then
 * call getSortedArticleList. That method either hands back the static articleList or asks the
 * subclass's fillArticleList for fresh articles and sorts them. The static articleList and
 * Article.SORT are state shared by every source.
 */
package com.lanrevo.android.goldanlage.source;

import android.content.Context;

import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.html.SourceHKarticle;
import com.lanrevo.android.goldanlage.source.html.SourceRUarticle;
import com.lanrevo.android.goldanlage.source.html.SourceUAarticle;
import com.lanrevo.android.goldanlage.source.xml.SourceAG24bars;
import com.lanrevo.android.goldanlage.source.xml.SourceAG24goldcoins;
import com.lanrevo.android.goldanlage.source.xml.SourceAG24silvercoins;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceATebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceAUebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceBEebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceCAebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceCHebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceDEebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceESebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceFRebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceIEebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceITebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceNLebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceUKebay;
import com.lanrevo.android.goldanlage.source.xml.ebay.SourceUSebay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SourceArticle {

	public static final String SOURCE_AG24_GOLDCOINS_DE = "6_ag24_goldcoins_de";
	public static final String SOURCE_AG24_SILVERCOINS_DE = "6_ag24_silvercoins_de";
	public static final String SOURCE_AG24_BARS_DE = "6_ag24_bars_de";

	public static final String SOURCE_COINS_HK = "7_coins_hk";
	public static final String SOURCE_COINS_RU = "7_coins_ru";
	public static final String SOURCE_COINS_UA = "7_coins_ua";

	public static final String SOURCE_EBAY_AT = "8_ebay_at";
	public static final String SOURCE_EBAY_AU = "8_ebay_au";
	public static final String SOURCE_EBAY_BE = "8_ebay_be";
	public static final String SOURCE_EBAY_CA = "8_ebay_ca";
	public static final String SOURCE_EBAY_CH = "8_ebay_ch";
	public static final String SOURCE_EBAY_DE = "8_ebay_de";
	public static final String SOURCE_EBAY_ES = "8_ebay_es";
	public static final String SOURCE_EBAY_FR = "8_ebay_fr";
	public static final String SOURCE_EBAY_GB = "8_ebay_gb";
	public static final String SOURCE_EBAY_IE = "8_ebay_ie";
	public static final String SOURCE_EBAY_IT = "8_ebay_it";
	public static final String SOURCE_EBAY_NL = "8_ebay_nl";
	public static final String SOURCE_EBAY_US = "8_ebay_us";


	/**
	 * Each key maps to a single instance that is reused for every lookup, so any state a source
	 * keeps in its fields lasts across calls. Because this is a HashMap, iteration order follows
	 * hashing, not the put order below.
	 */
	private final static Map<String, SourceArticle> MAP_SOURCES = new HashMap<String, SourceArticle>();
	static {
		MAP_SOURCES.put(SOURCE_AG24_GOLDCOINS_DE, new SourceAG24goldcoins());
		MAP_SOURCES.put(SOURCE_AG24_SILVERCOINS_DE, new SourceAG24silvercoins());
		MAP_SOURCES.put(SOURCE_AG24_BARS_DE, new SourceAG24bars());
		MAP_SOURCES.put(SOURCE_COINS_HK, new SourceHKarticle());
		MAP_SOURCES.put(SOURCE_COINS_RU, new SourceRUarticle());
		MAP_SOURCES.put(SOURCE_COINS_UA, new SourceUAarticle());
		MAP_SOURCES.put(SOURCE_EBAY_AT, new SourceATebay());
		MAP_SOURCES.put(SOURCE_EBAY_AU, new SourceAUebay());
		MAP_SOURCES.put(SOURCE_EBAY_BE, new SourceBEebay());
		MAP_SOURCES.put(SOURCE_EBAY_CA, new SourceCAebay());
		MAP_SOURCES.put(SOURCE_EBAY_CH, new SourceCHebay());
		MAP_SOURCES.put(SOURCE_EBAY_DE, new SourceDEebay());
		MAP_SOURCES.put(SOURCE_EBAY_ES, new SourceESebay());
		MAP_SOURCES.put(SOURCE_EBAY_FR, new SourceFRebay());
		MAP_SOURCES.put(SOURCE_EBAY_IE, new SourceIEebay());
		MAP_SOURCES.put(SOURCE_EBAY_IT, new SourceITebay());
		MAP_SOURCES.put(SOURCE_EBAY_NL, new SourceNLebay());
		// The GB key is served by the UK class; no key carries a UK suffix.
		MAP_SOURCES.put(SOURCE_EBAY_GB, new SourceUKebay());
		MAP_SOURCES.put(SOURCE_EBAY_US, new SourceUSebay());
	}

	/**
	 * Returns the live registry itself, so a caller that changes it also changes what getSourceObj
	 * finds.
	 */
	public static Map<String, SourceArticle> getSourceMap() {
		return MAP_SOURCES;
	}

	/**
	 * Yields null for any key not put in the static block.
	 */
	public static SourceArticle getSourceObj(String key) {
		return MAP_SOURCES.get(key);
	}

	protected String filename;
	protected String currency;
	/**
	 * These defaults apply unless a subclass assigns other values: UTF-8 encoding and image
	 * caching on. The int ids below start at 0.
	 */
	protected String encoding = "UTF-8";
	protected boolean showShipping;
	protected String datetime;
	protected String url;
	protected boolean imageCached = true;

	protected int nameId;
	protected int iconId;
	protected int flagId;
	
	/**
	 * Static and public, so every source sees this one list; getSortedArticleList only reads it,
	 * and any other code may fill or clear it.
	 */
	public static List<Article> articleList = new ArrayList<Article>();

	public String getCurrency() {
		return this.currency;
	}

	public String getUrl() {
		return this.url;
	}

	public String getFilename() {
		return this.filename;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public String getDatetime() {
		return this.datetime;
	}

	public boolean isShowShipping() {
		return this.showShipping;
	}

	public boolean isImageCached() {
		return this.imageCached;
	}

	public int getNameId() {
		return this.nameId;
	}

	public int getIconId() {
		return this.iconId;
	}

	public int getFlagId() {
		return this.flagId;
	}


	/**
	 * When articleList holds anything, it is returned as it is, whichever source is asked, and
	 * sortBy is not applied. Otherwise the subclass builds a list from context and map. A null
	 * sortBy leaves that list in the order fillArticleList gave.
	 */
	public List<Article> getSortedArticleList(Context context, String sortBy, Map<String, String> map) {
		List<Article> listReturn;

		if (!articleList.isEmpty()) {
			listReturn = articleList;
		} else {
			listReturn = this.fillArticleList(context, map);
			if (sortBy != null) {
				// Article.SORT is a static, so it is set right before sorting. Collections.sort
				// needs Article to be Comparable and sorts the returned list in place.
				Article.SORT = sortBy;
				Collections.sort(listReturn);
			}
		}

		return listReturn;
	}

	/**
	 * Subclasses build the articles here; this class does not store the result into articleList.
	 */
	protected abstract List<Article> fillArticleList(Context context, Map<String, String> map);

}
