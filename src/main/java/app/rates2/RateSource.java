package app.rates2;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.columns.ColumnTypes;
import app.gold.HttpHelper;
import app.product.Product;
import app.product.ProductSource;

/**
 * Base of the rate sources read from an XML feed. parseKeys and keyFlags are indexed by column
 * type (ColumnTypes.ordinal): 1 the item tag, 2 the metal code, 3 the currency (null: the
 * source's currency), 4 the nominal (a key starting with "1" is that fixed nominal), 5 the value,
 * 6 not read here, 7 the date. A key flag true reads the item's attribute of that name, false the
 * text of its first child element of that name, null the item's own text.
 */
public abstract class RateSource extends ProductSource {

	public String[] parseKeys;
	/**
	 * Eight slots, false until a source sets one; the registry writes single slots in place.
	 */
	public Boolean[] keyFlags = new Boolean[]{false, false, false, false, false, false, false, false};
	/**
	 * True when the feed lists older items first: a later item for the same metal then replaces an
	 * earlier one. Otherwise the first item wins.
	 */
	public boolean inverse = false;
	/**
	 * Number of metals the feed carries; set by the Armenian source, not read here.
	 */
	public int metalCount;
	/**
	 * Cleared by ProductSearchSource, which lists products instead of rates; nothing reads it.
	 */
	public boolean hasRates = true;

	/**
	 * Keeps the metals named in metalsLabel, keyed by those names. The date is filled, while still
	 * empty, from the first of them. Returns null when the fetch yields none of them.
	 */
	@Override
	public Map fetchItems() {
		Map rates = fetchRates();
		HashMap items = new HashMap();
		for (String symbol : metalsLabel.split("/")) {
			Product product = (Product) rates.get(symbol);
			if (product != null) {
				items.put(symbol, product);
				if (this.date == null || this.date.isEmpty()) {
					this.date = parseDate(product.date);
				}
			}
		}
		return items.isEmpty() ? null : items;
	}

	/**
	 * Every item of the feed at buildUrl(), keyed by its metal code.
	 */
	public Map fetchRates() {
		return parseRates(new HashMap(), buildUrl(), parseKeys, keyFlags);
	}

	/**
	 * Adds one Product per metal code to map: metalSymbols renames the codes it lists, items without
	 * a code, nominal or value are skipped. The value is the first price for a source quoted in
	 * "oz", else the second. The date of the feed is taken once, at the first fetch. A feed that
	 * can't be fetched or parsed leaves map unchanged.
	 */
	public Map parseRates(HashMap map, String url, String[] filter, Boolean[] useAttribute) {
		Element root = HttpHelper.instance.fetchXmlElement(url);
		if (root != null) {
			if (this.date == null) {
				this.date = extractDate(root, filter, useAttribute);
			}
			NodeList items = root.getElementsByTagName(filter[ColumnTypes.ordinal(1)]);
			for (int i = 0; i < items.getLength(); i++) {
				Node node = items.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					String code = extractValue(item, 2, filter, useAttribute);
					// A missing attribute reads as "", so such items are skipped too.
					if (code != null && !code.isEmpty()) {
						if (metalSymbols != null && metalSymbols.get(code) != null) {
							code = metalSymbols.get(code);
						}
						if (map.get(code) == null || inverse) {
							String currency = filter[ColumnTypes.ordinal(3)] == null ? this.currency : extractValue(item, 3, filter, useAttribute);
							String nominal = extractValue(item, 4, filter, useAttribute);
							String value = extractValue(item, 5, filter, useAttribute);
							if (nominal != null && value != null) {
								boolean perOunce = "oz".equals(unit);
								map.put(code, new Product(code, currency, nominal, perOunce ? value : null, perOunce ? null : value, extractValue(item, 7, filter, useAttribute)));
							}
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * The text of column type col in element, as filter and useAttribute say. A nominal that is
	 * missing, and a value "1 t.u." in any column, read as "1".
	 */
	public String extractValue(Element element, int col, String[] filter, Boolean[] useAttribute) {
		int index = ColumnTypes.ordinal(col);
		if (col == 4 && filter[index].startsWith("1")) {
			return filter[index];
		}
		String value;
		if (useAttribute[index] == null) {
			Node node = element.getFirstChild();
			value = node == null ? null : node.getNodeValue();
		} else if (useAttribute[index]) {
			value = element.getAttribute(filter[index]);
		} else {
			value = childText(element, filter[index]);
		}
		if ((col == 4 && value == null) || "1 t.u.".equals(value)) {
			value = "1";
		}
		return value;
	}

	/**
	 * The date column read from the feed's root element and reformatted; "" when it has none.
	 */
	public String extractDate(Element root, String[] filter, Boolean[] useAttribute) {
		String value = extractValue(root, 7, filter, useAttribute);
		return value == null ? "" : parseDate(value);
	}

	/**
	 * The direct text (and CDATA) children of the first element named tag below element, joined;
	 * null when there is no such element or it is empty.
	 */
	public static String childText(Element element, String tag) {
		NodeList list = element.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return null;
		}
		NodeList children = list.item(0).getChildNodes();
		if (children.getLength() == 0) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString();
	}

	/**
	 * A feed date in timeFormat, shown in displayFormat (see formatDate).
	 */
	public String parseDate(String value) {
		return formatDate(value);
	}
}
