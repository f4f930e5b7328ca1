/*
 * Turns a product XML feed into a list of Article objects and keeps only those a subclass accepts.
 * fillArticleList gets the document from readXml, which uses either the cached file or a download.
 * It walks every product element and copies the child tags it knows into a new Article, then asks
 * checkFilter whether to keep it. The constructor sets the shared feed settings (currency, cache
 * filename, shipping and image flags) that the inherited loading code reads.
 */
package com.lanrevo.android.goldanlage.source.xml;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SourceAG24 extends SourceArticleXml {

	public SourceAG24() {
		currency = "EUR";
		flagId = R.drawable.flag_de;
		url = "http://productdata.zanox.com/exportservice/v1/rest/YOUR_EXPORT_ID.xml?ticket=YOUR_TICKET&gZipCompress=null";
		filename = "anlagegold24.xml";
		showShipping = true;
		imageCached = true;
	}

	/**
	 * Called once per parsed product after all of its fields are set, so a filter may test any
	 * field; fields whose tag was missing or empty stay null.
	 */
	protected abstract boolean checkFilter(Article elem);
	
	@Override
	protected List<Article> fillArticleList(Context context, Map<String, String> mapParams) {
		List<Article> articleList = new ArrayList<Article>();

		Document dom = readXml(context, mapParams);
		if (dom != null) {
			// Set only when a document was obtained, so a failed read leaves the earlier value in
			// place.
			datetime = Helps.formatDatetime(null, 0);
			NodeList products = dom.getDocumentElement().getElementsByTagName("product");

			for (int i = 0; i < products.getLength(); i++) {
				Node node0 = products.item(i);
				if (node0.getNodeType() == Node.ELEMENT_NODE) {
					Element product = (Element) node0;
	
					Article element = new Article();
					NodeList nodes = product.getChildNodes();
					for (int j = 0; j < nodes.getLength(); j++) {
						node0 = nodes.item(j);
						// Elements without content are skipped, and tags not matched below are
						// ignored.
						if ((node0.getNodeType() == Node.ELEMENT_NODE) && (node0.getFirstChild() != null)) {
	
							node0 = nodes.item(j);
							String tagName = node0.getNodeName();
							// Only the first child's text is read.
							String value = node0.getFirstChild().getTextContent();
	
							if ("name".equals(tagName)) {
								element.name = Helps.getQuotedString(value);
							} else if ("description".equals(tagName)) {
								element.description = Helps.getQuotedString(value);
							} else if ("manufacturer".equals(tagName)) {
								element.manufacturer = value;
							} else if ("price".equals(tagName)) {
								element.price = value;
							} else if ("merchantCategory".equals(tagName)) {
								element.merchantCategory = value;
							} else if ("smallImage".equals(tagName)) {
								element.smallImage = value;
							} else if ("deepLink".equals(tagName)) {
								element.deepLink = value;
							} else if ("lastModified".equals(tagName)) {
								element.lastModified = value;
							}
						}
					}
					if (checkFilter(element)) {
						articleList.add(element);
					}
				}
			}
		}
		return articleList;
	}


}
