/*
 * Holds one shop article's listing data and orders articles by name or price according to the
 * static sort setting shared by all instances.
 */
package com.lanrevo.android.goldanlage.model;

import android.graphics.Bitmap;

import java.math.BigDecimal;

public class Article implements Comparable<Article> {

	public String deepLink;
	public String lastModified;
	public String name, price, priceBuy, description;
	public String merchantCategory;
	public String manufacturer;
	public String smallImage;
	public Bitmap bitmap;

	public static String SORT = "Name A-Z";

	public static String[] SORT_ARRAY = null;

	@Override
	public int compareTo(Article another) {
		// SORT picks its index in SORT_ARRAY, the last match winning, and no match gives index 0;
		// 0 and 1 sort by name up and down, 2 and 3 by price up and down, any other index by name.
		if (SORT_ARRAY != null) {
			int sort = 0;
			for (int i = 0; i < SORT_ARRAY.length; i++) {
				if (SORT.equals(SORT_ARRAY[i])) {
					sort = i;
				}
			}
			if (sort == 0) {
				return name.compareTo(another.name);
			} else if (sort == 1) {
				return -name.compareTo(another.name);
			} else {
				// Price sorts read "12.50" as it stands and a decimal comma, as in "1.234,50", like
				// ArticleTable's filter.
				BigDecimal bd1 = new BigDecimal(price.contains(",") ? price.replace(".", "").replace(',', '.') : price);
				BigDecimal bd2 = new BigDecimal(another.price.contains(",") ? another.price.replace(".", "").replace(',', '.') : another.price);
				if (sort == 2) {
					return bd1.compareTo(bd2);
				} else if (sort == 3) {
					return -bd1.compareTo(bd2);
				} else {
					return name.compareTo(another.name);
				}
			}
		}
		return name.compareTo(another.name);
	}
}
