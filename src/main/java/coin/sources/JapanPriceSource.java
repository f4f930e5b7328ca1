/*
 * Scrapes a Japanese price page into products, one per table row. Each table under the coin price
 * heading gives a product name and an icon. Each row gives a weight and three prices, and all rows
 * share the date read from the market box.
 */
package coin.sources;

import android.content.Context;

import app.gold.PriceUtils;
import app.gold.HttpHelper;
import app.product.Product;

import com.lanrevo.android.goldanlage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class JapanPriceSource extends TableSource {

	/**
	 * Maps a table heading to its icon; headings not listed fall back to the empty drawable.
	 */
	public static final HashMap ICONS_BY_NAME = new HashMap();
	static {
		ICONS_BY_NAME.put("ウィーン金貨メイプルリーフ金貨", R.drawable.coin_gold_maple);
		ICONS_BY_NAME.put("プラチナ イーグル コイン", R.drawable.coin_platinum_eagle);
		ICONS_BY_NAME.put("本日の金製品買取価格", R.drawable.empty);
		ICONS_BY_NAME.put("本日のプラチナ製品買取価格", R.drawable.icon_platinumbar);
	}

	@Override
	public ArrayList getItems(Context context, Map args) {
		ArrayList products = new ArrayList();
		String page = HttpHelper.instance.fetchString(url, null);
		if (page == null) return null;
		String marketBox = PriceUtils.substringBetween(page, "market_box02\">", "<table");
		// date ends up "" rather than null when either marker is missing.
		date = marketBox == null ? "" : PriceUtils.substringBetween(marketBox, "地金価格 ", "発表"); date = date == null ? "" : date.trim();
		String pricesSection = PriceUtils.substringBetween(page, ">本日のコイン価格<", " id=\"kaitori\"");
		if (pricesSection == null) return null;
		for (String part : pricesSection.split("</table>")) {
			String coinName = PriceUtils.stripHtml(PriceUtils.substringBetween(part, "<h3 ", "</h3>"));
			// The table heading is taken from an h3, or from an h2 if there is none; tables with
			// neither are skipped.
			if (coinName == null) coinName = PriceUtils.stripHtml(PriceUtils.substringBetween(part, "<h2 ", "</h2>"));
			if (coinName == null) continue;
			Integer icon = (Integer) ICONS_BY_NAME.get(coinName);
			if (icon == null) icon = R.drawable.empty;
			String body = PriceUtils.substringBetween(part, "<tbody>", "</tbody>");
			if (body == null) continue;
			for (String row : body.split("</tr>")) {
				String weight;
				// With a header cell the weight is the th text. Otherwise the first td holds the
				// weight, and that cell is cut off so the price cells remain.
				if (row.contains("</th>")) {
					weight = PriceUtils.substringBetween(row, "<th>", "</th>");
					row = row.substring(row.indexOf("</th>") + "</th>".length());
				} else {
					weight = PriceUtils.substringBetween(row, "<td>", "</td>");
					if (weight != null) row = row.substring(row.indexOf("</td>") + "</td>".length());
				}
				if (weight == null) continue;
				// At least three cells must remain after the weight cell; those three become the
				// three price slots.
				String[] cells = row.split("</td>");
				if (cells.length<=2) continue;
				
				Product product = new Product();
				product.name = coinName;
				// The katakana ounce word becomes oz and line breaks become newlines, so a
				// two-line weight cell stays on two lines.
				weight = weight.replace("オンス", "oz").replace("<br />", "\n");
				product.weight = weight;
				// Commas, the yen sign and a per-gram suffix are removed, so 12,345円/g becomes
				// 12345.
				product.prices[0] = PriceUtils.stripHtml(cells[0]).replace(",", "").replace("円", "").replace("/g", "");
				product.prices[1] = PriceUtils.stripHtml(cells[1]).replace(",", "").replace("円", "").replace("/g", "");
				product.prices[2] = PriceUtils.stripHtml(cells[2]).replace(",", "").replace("円", "").replace("/g", "");
				product.link = url;
				// The drawable id is stored as its decimal string.
				product.imageRes = ""+icon;
				product.date = date;
				products.add(product);
			}
		}
		return products;
	}
}
