/*
 * Builds product listings for five fixed search categories from an XML product-search service. The
 * static block creates one source per category, with its keyword appended to the base url, and
 * getFilters returns that list. getItems fetches a category's items, fills a Product from each
 * item's child elements, keeps only priced ones and splits each name into a short name and a
 * description. createIntent hands the category and its index to the opened activity.
 */
package app.rates2;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.Categories;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

public final class ProductSearchSource extends RateSource {
	public static final int[] icons = new int[]{R.drawable.icon_goldcoin, R.drawable.icon_goldbar, R.drawable.icon_silvercoin, R.drawable.icon_platinumcoin, R.drawable.icon_new};
	/**
	 * The last category is the current year as text, computed once when the class loads. Each
	 * index lines up with icons.
	 */
	public static final String[] categories = new String[]{"Gold+Coin", "Gold+Bar", "Silver", "Platinum", "" + Calendar.getInstance().get(Calendar.YEAR)};
	public static final ArrayList categorySources= new ArrayList();

	// One source per category
	static {
		ProductSearchSource service;
		// The count of 5 matches the lengths of both icons and categories.
		for (int s = 0; s < 5; s++) {
			service = new ProductSearchSource();
			// url ends with "keyword=", so the category becomes the search keyword.
			service.url = service.url + categories[s];
			service.logoRes = icons[s];
			service.category = categories[s];
			service.categoryIndex = s;
			service.activityClass = ArticleTable.class;
			categorySources.add(service);
		}
	}

	public String category;

	public ProductSearchSource() {
		this.key = "7_coins_gb";
		this.currency = "GBP";
		this.logoRes = R.drawable.logo_mint_uk;
		this.flagRes = R.drawable.flag_uk;
		this.url = "https://productsearch.linksynergy.com/productsearch?token=YOUR_LINKSHARE_TOKEN&mid=37343&max=100&keyword=";
		this.websiteUrl = "https://www.royalmint.com/";
		this.continentRes = R.string.continent_europe;
		this.title = "Royal Mint (United Kingdom)";
		this.nameRes = R.string.source_mint_uk;
		this.categoriesResId = R.array.mintgb_category;
		this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		this.hasRates = false;
		this.official = true;
		this.activityClass = Categories.class;
	}

	@Override
	public final ArrayList getItems(Context context, Map map) {
		// A "category" entry in map overrides this source's own category, which is otherwise
		// looked up by categoryIndex.
		String category = map == null ? null : (String) map.get("category");
		if (category == null) {
			category = categories[this.categoryIndex];
		}
		ArrayList list = new ArrayList();
		// A category entry's url already ends with its own keyword, which category replaces.
		Element channel = HttpHelper.instance.fetchXmlElement(this.url.substring(0, this.url.indexOf("keyword=") + 8) + category);
		if (channel != null) {
			NodeList items = channel.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Node node = items.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					Product product = new Product();
					NodeList nodes = element.getChildNodes();
					for (int n = 0; n < nodes.getLength(); n++) {
						Node field = nodes.item(n);
						if (field.getNodeType() == Node.ELEMENT_NODE) {
							if (field.getFirstChild() != null) {
								Node childNode = nodes.item(n);
								String name = childNode.getNodeName();
								String value = childNode.getFirstChild().getTextContent();
								// Fields whose text is exactly "0" are skipped and stay unset on
								// the Product.
								if (!"0".equals(value)) {
									if ("productname".equals(name)) {
										product.name = PriceUtils.decodeEntities(value);
									} else if ("description".equals(name)) {
										product.description = PriceUtils.decodeEntities(PriceUtils.stripHtml(value));
									} else if ("saleprice".equals(name)) {
										product.prices[1] = value;
									} else if ("price".equals(name)) {
										product.prices[1] = value;
									} else if ("imageurl".equals(name)) {
										product.imageUrl = value;
									} else if ("linkurl".equals(name)) {
										product.link = value;
									} else if ("createdon".equals(name)) {
										// Replacing "T" lets the value fit timeFormat "yyyy-MM-dd
										// HH:mm:ss".
										product.date = parseDate(value.replace("T", " "));
									}
								}
							}
						}
					}
					// Items without a non-zero price are dropped.
					if (product.prices[1] != null && !product.prices[1].equals("0")) {
						// Split the product name into title and details
						String title = product.name;
						// The name is cut at the first of " 20", " 1", " 2" or " 5" that is found.
						// For example, "Gold Coin 1 oz" gives name "Gold Coin" and description "1
						// oz". A match at index 0 or no match leaves the name whole.
						int splitIndex = title.indexOf(" 20");
						if (splitIndex < 0) {
							splitIndex = title.indexOf(" 1");
						}
						if (splitIndex < 0) {
							splitIndex = title.indexOf(" 2");
						}
						if (splitIndex < 0) {
							splitIndex = title.indexOf(" 5");
						}
						if (splitIndex < 0) {
							// As a last resort the first word of the category is used, such as
							// "Gold" from "Gold+Coin", or the year itself for the year category.
							splitIndex = title.indexOf(" " + category.split("\\+")[0]);
						}
						if (splitIndex > 0) {
							product.description = title.substring(splitIndex).trim();
							product.name = title.substring(0, splitIndex).trim();
						}
						list.add(product);
					}
				}
			}
		}
		return list;
	}

	@Override
	public final List getFilters() {
		return categorySources;
	}

	@Override
	public final Intent createIntent(Context context) {
		Intent intent = super.createIntent(context);
		// category is null for a source built only by the constructor.
		intent.putExtra("category", this.category);
		intent.putExtra("catindex", this.categoryIndex);
		return intent;
	}
}
