/*
 * Reads a table of Hong Kong prices from the first form on the page at url. It stamps every row
 * with the same reformatted quote time, which is also kept in the shared date field.
 */
package coin.sources;

import android.content.Context;

import app.gold.PriceUtils;
import app.gold.HttpHelper;
import app.product.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class HkPriceSource extends TableSource {

	public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

	@Override
	public ArrayList getItems(Context context, Map args) {
		ArrayList products = new ArrayList();
		String page = HttpHelper.instance.fetchString(url, null);
		if (page == null || page.length() == 0) return null;

		String s = PriceUtils.substringBetween(page, "<form", "</form>");
		if (s == null) return null;
		
		String time = PriceUtils.stripHtml(PriceUtils.substringBetween(s, "at HK Time: ", "<"));
		// The quote time after "at HK Time: " is turned from 2024/01/31 14:05:00 into 31.01.2024
		// 14:05; with no time, date is empty.
		date = time == null ? "" : PriceUtils.reformatDate(time.trim(), TIMESTAMP_FORMAT, DATE_FORMAT);
		String[] tables = s.split("<table");
		s = tables.length > 1 ? tables[1] : "";
		for (String row : s.split("<tr")) {
			String[] cells = row.split("<td");
			// Splitting on td leaves text before the first cell at index 0, so name, weight and
			// the two prices are at 1 to 4; rows with fewer cells, or a Unit header, are skipped.
			if (cells.length <= 4 || cells[2].contains("Unit")) continue;

			String weight = PriceUtils.stripHtml(cells[2]);
			Product product = new Product();
			product.name = PriceUtils.stripHtml(cells[1]);
			product.description = weight;
			s = cells[3];
			s = PriceUtils.stripHtml(s);
			s = s.replace(",","").replace(".00","");
			product.prices[0] = s;

			s = cells[4];
			s = PriceUtils.stripHtml(s);
			s = s.replace(",","").replace(".00","");
			product.prices[1] = s;
			product.link = url;
			product.date = date;
			products.add(product);
		}
		return products;
	}
}
