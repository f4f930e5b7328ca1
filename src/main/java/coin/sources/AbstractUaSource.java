/*
 * Builds one product list from the Ukrainian central bank's site in two phases. First it reads the
 * coin price table embedded as JSON in the prices page and takes images from the bullion-coins
 * page. Then it pages through a form-encoded search endpoint and adds unpriced result entries. The
 * constructor fixes every URL from PriceUtils.language, so a language change needs a new instance.
 * absoluteUrl turns relative image paths into full URLs.
 */
package coin.sources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gold.PriceUtils;
import app.gold.HttpHelper;
import app.product.Product;

public abstract class AbstractUaSource extends TableSource {

	/**
	 * Headers sent with each search POST: a form-encoded body, flagged as an XMLHttpRequest.
	 */
	public static final HashMap HEADERS = new HashMap();
	/**
	 * Maps the English metal key to the name the search form takes when the interface is
	 * Ukrainian; only gold and silver are mapped.
	 */
	public static final HashMap METAL_NAMES = new HashMap();
	static {
		HEADERS.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		HEADERS.put("X-Requested-With", "XMLHttpRequest");
		METAL_NAMES.put("gold", "золото");
		METAL_NAMES.put("silver", "срібло");
	}
	
	public String category;
	public final String coinsUrl;
	public final String searchTemplate;
	public final String searchUrl;
	public final String langSuffix;

	public AbstractUaSource() {
		currency = "UAH";
		flagRes = R.drawable.flag_ua;
		logoRes = R.drawable.coins_ua;
		nameRes = R.string.source_coins_ua;
		continentRes = R.string.continent_europe;
		title = "Національний банк України";
		baseUrl = "https://www.bank.gov.ua";
		// Language uk selects the site's ua path and every other language the en path; langSuffix
		// follows the same choice, so JSON fields are read as Name or Name_En.
		String lang = "uk".equals(PriceUtils.language) ? "ua" : "en";
		url = "https://bank.gov.ua/" + lang + "/uah/bullion-coins/prices";
		coinsUrl = "https://bank.gov.ua/" + lang + "/uah/bullion-coins";
		searchUrl = "https://bank.gov.ua/" + lang + "/component/source/searchSouvenierCoinResult";
		searchTemplate = "https://bank.gov.ua/en/uah/investment-coins/souvenier-coins?search=TTT";
		langSuffix = "uk".equals(PriceUtils.language) ? "" : "_En";
		official = true;
		activityClass = ArticleTable.class;
	}

	@Override
	public final ArrayList getItems(Context context, Map args) {
		String suffix = langSuffix;
		// A missing args map or category falls back to gold; the value is compared with each
		// coin's Metal_En field.
		String metal = args == null ? null : (String) args.get("category");
		if (metal == null) metal = "gold";

		HttpHelper http = HttpHelper.instance;
		String page = http.fetchString(url, null);
		// Null is returned only when the prices page or its JSON.parse('...') literal is missing;
		// later gaps just yield fewer products.
		if (page == null) return null;
		String json = PriceUtils.substringBetween(page, "JSON.parse('", "');");
		if (json == null) return null;

		page = http.fetchString(coinsUrl, null);
		
		ArrayList products = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i<jsonArray.length(); ++i) {
				JSONObject coin = jsonArray.optJSONObject(i);
				if (!coin.optString("Metal_En").equals(metal)) continue;
				Product product = new Product();
				String coinName = coin.optString("Name"+suffix);
				product.name = coinName + " " + coin.optString("Nominal") + " UAH";
				// Spaces and a .00 or ,00 part are dropped, so 12 345.00 becomes 12345.
				product.prices[0] = coin.optString("PurchasePrice").replace(" ","").replace(".00","").replace(",00","");
				product.prices[1] = coin.optString("SalePrice").replace(" ","").replace(".00","").replace(",00","");
				product.link = url;
				product.date = coin.optString("LastUpdatedDate");

				// html_id maps each issue year to an element id; every year is joined into the
				// description, e.g. 2019/2020, even when its image block is not found.
				JSONObject htmlIds = coin.optJSONObject("html_id");
				StringBuilder description = new StringBuilder();
				for (Iterator itr = htmlIds.keys(); itr.hasNext(); ) {
					if (description.length() > 0) description.append("/");
					String year = (String) itr.next();
					description.append(year);
					String htmlId = htmlIds.optString(year);
					// The block runs from the element id to the next divider; it needs thin">
					// after its start and at least two img tags after that, the first giving the
					// thumbnail and the second the large image. A later year with images
					// overwrites an earlier one.
					String block = PriceUtils.substringBetween(page, "id=\"" + htmlId + "\"", "class=\"divider");
					if (block == null) continue;
					int idx = block.indexOf("thin\">");
					if (idx <= 0) continue;
					block = block.substring(idx);
					String[] imgs = block.split("<img");
					if (imgs.length <= 2) continue;
					product.thumbUrl = absoluteUrl(PriceUtils.substringBetween(imgs[1], "src=\"", "\""));
					product.imageUrl = product.largeImageUrl = absoluteUrl(PriceUtils.substringBetween(imgs[2], "src=\"", "\""));
				}
				// The description ends up as years, then the MetalProba and Massa fields, then g.
				description.append(", ");
				description.append(coin.optString("MetalProba" + suffix));
				description.append(", ");
				description.append(coin.optString("Massa"));
				description.append(" g");
				product.description = description.toString();
				products.add(product);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}

		// The metal label is kept across results and pages until the next label is found
		String coinMetal = null;
		// pages starts at 500, allowing up to five requests until a response replaces it with the
		// reported result count. The bound rounds count / 100 up, so a last partial page of 100 is
		// read too, and it is re-evaluated each pass.
		for (int p = 1, pages = 500; p < (pages + 99) / 100 + 1; ++p) {
			String metalName = "uk".equals(PriceUtils.language) ? (String) METAL_NAMES.get(metal) : metal;
			String resultPage = http.postFormString(searchUrl, "search=&category%5B%5D=Coin&metal%5B%5D=" + metalName + 
				"&from=&to=&page=" + p + "&perPage=100", HEADERS);
			// The result count follows outcomes or its Ukrainian label; a page with neither is
			// skipped and pages keeps its old value. A count of 250 gives (250 + 99) / 100 + 1 =
			// 4, so pages 1 to 3 are read.
			String count = PriceUtils.substringBetween(resultPage, "outcomes <b>", " ");
			if (count == null) count = PriceUtils.substringBetween(resultPage, "знайдено <b>", " ");
			if (count == null) continue;
			pages = Integer.parseInt(count);
			// Splitting on search-result gives one part per result; parts without a title are
			// skipped.
			String section = PriceUtils.substringBetween(resultPage, "search-result", "<div class=\"divider\">");
			if (section == null) continue;
			for (String part : section.split("search-result")) {
				String coinName = PriceUtils.substringBetween(part, "title\">", "<");
				if (coinName == null) continue;
				
				Product product = new Product();
				product.name = coinName = PriceUtils.decodeEntities(coinName);
				// The decoded coin name, URL-encoded, is substituted for TTT.
				product.link = searchTemplate.replace("TTT", Uri.encode(coinName));

				String images = PriceUtils.substringBetween(part, "img-container", "title\">");
				if (images != null) {
					String[] imgs = images.split("<img");
					if (imgs.length > 2) {
						product.thumbUrl = absoluteUrl(PriceUtils.substringBetween(imgs[1], "src=\"", "\""));
						product.imageUrl = product.largeImageUrl = absoluteUrl(PriceUtils.substringBetween(imgs[2], "src=\"", "\""));
					}
				}

				StringBuilder description = new StringBuilder();
				images = PriceUtils.substringBetween(part, "close-lines\">", "<div class");
				if (images != null) {
					for (String span : images.split("</span>")) {
						if (span.contains("mark-text")) {
							if (description.length() > 0) description.append(", ");
							description.append(PriceUtils.stripHtml(span));
						}
					}
				}
				// A mark span sets coinMetal to its text after the first comma, minus colons, or
				// clears it when there is no comma; each mark-text span is appended with that
				// metal only while coinMetal is set.
				images = PriceUtils.substringBetween(part, "<div class=\"row\">", "badge-container");
				if (images != null) {
					for (String span : images.split("</span>")) {
						if (span.contains("mark\"")) {
							int idx = span.indexOf(",");
							if (idx < 0) {
								coinMetal = null;
							} else {
								coinMetal = span.substring(idx + 1).replace(":", "").trim();
							}
						}
						if (span.contains("mark-text\"")) {
							if (coinMetal != null) {
								if (description.length() > 0) description.append(", ");
								description.append(PriceUtils.stripHtml(span));
								description.append(" ");
								description.append(coinMetal);
							}
						}
					}
				}
				product.description = description.toString();

				products.add(product);
			}
		}
		return products;
	}

	public final String absoluteUrl(String u) {
		return u == null || u.startsWith("http") ? u : baseUrl + u;
	}

	@Override
	public final Intent createIntent(Context context) {
		Intent intent = super.createIntent(context);
		intent.putExtra("category", category);
		intent.putExtra("catindex", categoryIndex);
		intent.putExtra("url", url);
		return intent;
	}
}
