/*
 * Base for rate sources whose prices come as XML. A subclass sets tags and isAttribute, indexed by
 * TAG ordinal, to describe where each value sits. getElementsMap downloads the document, and
 * addToElementsMap walks the item elements. getValue pulls each field as an attribute, a child
 * element, or the item's own text. Commodity codes are translated through mapChange, and one
 * RateElement is kept per commodity.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SourceRateXml extends SourceRate {

	/**
	 * Boolean objects allow three states: true reads an attribute, false reads a child element,
	 * and null reads the item's own first child text.
	 */
	protected Boolean[] isAttribute = new Boolean[]{false, false, false, false, false, false};
	protected String[] tags;

	protected boolean isSortedChron = false;

	/**
	 * Any failure while fetching or parsing is printed and returns null, which addToElementsMap
	 * treats as no data.
	 */
	protected static Element getRootElement(String strUrl) {
		Element root = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			URL url = new URL(strUrl);
			URLConnection con = url.openConnection();
			try (InputStream is = con.getInputStream()) {
				Document dom = builder.parse(is);
				root = dom.getDocumentElement();
			}
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
		}
		return root;
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		return addToElementsMap(map, getUrl(), tags, isAttribute);
	}

	public Map<String, RateElement> addToElementsMap(Map<String, RateElement> map, String url, String[] tags, Boolean[] isAttribute) {
		Element root = getRootElement(url);
		if (root != null) {
			// Filled only while still null; getDatetime returns "" when no date is found, so this
			// also happens only once.
			if (datetime == null) {
				datetime = getDatetime(root, tags, isAttribute);
			}
	
			// getElementsByTagName finds matching items at any depth, not only direct children.
			NodeList nodes = root.getElementsByTagName(tags[TAG.Item.ordinal()]);
			for (int i = 0; i < nodes.getLength(); i++) {
	
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					String commCode = getValue(item, TAG.CommCode, tags, isAttribute);
					// Element.getAttribute gives "" for an absent attribute, so the length check
					// drops items without a code.
					if (commCode != null && commCode.length() > 0) {
	
						// Change METALCODE -> XAU
						if (mapChange!=null) {
							String tmp = mapChange.get(commCode);
							if (tmp != null) {
								commCode = tmp;
							}
						}					
	
						String currCode;
						// This choice reads the instance's tags, not the tags argument.
						if (this.tags[TAG.CurrCode.ordinal()] == null) {
							currCode = currency;
						} else {
							currCode = getValue(item, TAG.CurrCode, tags, isAttribute);
						}
						// Normally the first record per commodity is kept; with isSortedChron each
						// later record overwrites it.
						if (map.get(commCode) == null || isSortedChron) {
							String nominal = getValue(item, TAG.Nominal, tags, isAttribute);
							String value = getValue(item, TAG.Value, tags, isAttribute);
	
							// Items lacking a nominal or a value are skipped; a fixed nominal such
							// as "1" is never null.
							if ((nominal != null) && (value != null)) {
	
								String date =  getValue(item, TAG.Date, tags, isAttribute);
	
								// hasOuncesPrice decides which RateElement slot receives the
								// price; the other stays null.
								String rate0 = hasOuncesPrice ? value : null;
								String rate1 = hasOuncesPrice ? null : value;
								RateElement rateElement = new RateElement(commCode, currCode, nominal, rate0, rate1, date);
								map.put(commCode, rateElement);
							}
						}
					}
				}
			}
		}
		return map;
	}

	protected String getDatetime(Element root, String[] tags, Boolean[] isAttribute) {
		String value = getValue(root, TAG.Date, tags, isAttribute);
		return value == null ? "" : formatDatetime(value);
	}

	protected String getValue(Element item, TAG tag, String[] tags, Boolean[] isAttribute) {
		String value;
		final int index = tag.ordinal();
		// For a fixed nominal, no XML is read at all.
		if (TAG.Nominal.equals(tag) && tags[index].startsWith("1")) {
			// nominal is given as a fixed value in tags
			value = tags[index];
		} else {
			if (isAttribute[index] == null) {
				Node node = item.getFirstChild();
				value = (node == null) ? null : node.getNodeValue();	
			} else {
				if (isAttribute[index]) {
					value = item.getAttribute(tags[index]);
				} else {
					value = getNodeValue(item, tags[index]);
				}
				// "1 t.u." becomes "1" for any tag, not just the nominal.
				if ((tag.equals(TAG.Nominal) && (value == null))
						|| ("1 t.u.".equals(value))) {
					value = "1";
				}
			}
		}

		return value;
	}

	/**
	 * Finds the first descendant element named key and joins its direct text children. It returns
	 * null if no such element exists or it has no children, and "" if it has only non-text
	 * children.
	 */
	protected String getNodeValue(Element item, String key) {
		String s = null;
		NodeList nl = item.getElementsByTagName(key);
		if (nl != null && nl.getLength() != 0) {
			Node node = nl.item(0);
			if (node != null) {
				nl = node.getChildNodes();
				if (nl != null && nl.getLength() != 0) {
					StringBuilder stb = new StringBuilder();
					for (int i = 0; i < nl.getLength(); i++) {
						node = nl.item(i);
						if (node.getNodeType() == Node.TEXT_NODE) {
							stb.append(node.getNodeValue());					
						}
					}
					return stb.toString();
				}
			}
		} 
		return s;
	}

	/**
	 * Unlike Element.getAttribute, this returns null for an absent attribute.
	 */
	protected String getAttributeValue(Element item, String key) {
		String s = null;
		NamedNodeMap attributes = item.getAttributes();
		if (attributes != null) {
			Node node = attributes.getNamedItem(key);
			if (node != null) {
				s = node.getNodeValue();
			}
		}
		return s;
	}

}
