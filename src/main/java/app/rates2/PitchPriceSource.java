/*
 * Parses an XML feed of "pitch" elements into Products, and fetchItems simply returns fetchRates.
 * Each pitch yields one entry holding the first buy and first sell "limit" found under it, stored
 * under "name/metal/currency". The static cities map turns the place part of a five-character
 * securityId into a place name. The date is read only while it is still null.
 */
package app.rates2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.product.Product;
import app.gold.HttpHelper;

public final class PitchPriceSource extends RateSource {
	public static final ArrayList currencies = new ArrayList();
	public static final HashMap cities = new HashMap();

	static {
		currencies.add("USD");
		currencies.add("GBP");
		currencies.add("EUR");
		cities.put("LN", "London");
		cities.put("NY", "New York");
		cities.put("ZU", "Zurich");
		cities.put("TR", "Toronto");
		cities.put("SG", "Singapur");
	}

	@Override
	public final Map fetchItems() {
		return fetchRates();
	}

	@Override
	public final Map parseRates(HashMap map, String url, String[] filter, Boolean[] useAttribute) {
		Element root = HttpHelper.instance.fetchXmlElement(url);
		if (root != null) {
			if (this.date == null) {
				this.date = extractDate(root, filter, useAttribute);
			}
			NodeList pitchList = root.getElementsByTagName("pitch");
			for (int p = 0; p < pitchList.getLength(); p++) {
				Node node = pitchList.item(p);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					String name = element.getAttribute("securityId");
					String metalCode = "au";
					// A five-character security id holds the metal and the trading place
					if (name != null && name.length() == 5) {
						String metalPart = name.substring(0, 2);
						String placeCode = name.substring(3);
						metalCode = metalPart.toLowerCase(Locale.ENGLISH);
						// A place code missing from cities makes name null, and the key then
						// starts with "null/".
						name = (String) PitchPriceSource.cities.get(placeCode);
					}
					String currencyCode = element.getAttribute("considerationCurrency");
					NodeList buyPrices = element.getElementsByTagName("buyPrices");
					Element buy = null;
					String buyPrice = null;
					// If buyPrices or its price element is missing, buyPrice stays null. Only the
					// first price element is read, and sell prices follow the same rule.
					if (buyPrices != null && buyPrices.getLength() > 0) {
						Element buyPricesElm = (Element) buyPrices.item(0);
						NodeList buyPriceList = buyPricesElm.getElementsByTagName("price") ;
						if (buyPriceList != null && buyPriceList.getLength() > 0) {
							buy = (Element) buyPriceList.item(0);
							buyPrice = buy.getAttribute("limit");
						}
					}
					String sellPrice = null;
					Element elementSellPrices = null;
					NodeList sellPrices = element.getElementsByTagName("sellPrices");
					if (sellPrices != null && sellPrices.getLength() > 0) {
						elementSellPrices = (Element) sellPrices.item(0);
						NodeList sellPricesList = elementSellPrices.getElementsByTagName("price");
						if (sellPricesList != null && sellPricesList.getLength() > 0) {
							Element sell = (Element) sellPricesList.item(0);
							sellPrice = sell.getAttribute("limit");
						}
					}
					Product product = new Product(name, currencyCode, "1", buyPrice, sellPrice, null);
					// A later pitch with the same name, metal and currency replaces the earlier
					// entry.
					map.put(name + "/" + metalCode + "/" + currencyCode, product);
				}
			}
		}
		return map;
	}
}
