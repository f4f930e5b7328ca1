/*
 * Loads an article feed as a DOM document, either from a local cached copy or from the network.
 * readXml chooses the path. readXmlFromUrl parses the download with external entities disabled
 * where supported, then writes the document to the file named by filename, so a later call without
 * parameters can reuse it. Every failure is printed and returned as null, which fillArticleList
 * treats as no data.
 */
package com.lanrevo.android.goldanlage.source.xml;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.source.SourceArticle;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public abstract class SourceArticleXml extends SourceArticle {
	
	protected Document readXml(Context context, Map<String, String> mapParams) {
		// use the cached file if it is younger than 30 minutes
		if (mapParams == null && Helps.checkActualFile(context, filename, 1800000L)) { 
			return readXmlFromFile();
		}
		return readXmlFromUrl(mapParams);
	}

	private Document readXmlFromFile() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document dom;
		try {
			builder = factory.newDocumentBuilder();
			// A missing or broken cache file yields null here; there is no fallback to the
			// network.
			dom = builder.parse("file:" + Helps.getPATH() + filename);
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
			return null;
		}
		return dom;
	}
	
	/**
	 * Write errors are only printed, so the cache may be missing while the caller still gets the
	 * in-memory document.
	 */
	private void writeXmlToFile(Document dom) {
		DOMSource src = new DOMSource(dom);
		File file = new File(Helps.getPATH(), filename);
		Result rs = new StreamResult(file);
		TransformerFactory tmf = TransformerFactory.newInstance();
		Transformer trnsfrmr;
		try {
			trnsfrmr = tmf.newTransformer();
			trnsfrmr.transform(src, rs);
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
		}
	}

	protected Document readXmlFromUrl(Map<String, String> mapParams) {
		Document dom;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Keeps the parser from loading external resources referenced by the feed; if
				// these features are unsupported, parsing goes on anyway.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			URL url = new URL(getUrl(mapParams));
			URLConnection con = url.openConnection();
			try (InputStream is = con.getInputStream()) {
				dom = builder.parse(is);
			}
		} catch (Exception e) {
			System.out.println("e=" + e.getMessage());
			return null;
		}
		// Runs only after a successful parse, and for parameterized downloads too, so any
		// successful download replaces the cached file.
		writeXmlToFile(dom);
		return dom;
	}

	/**
	 * Ignores the parameters by default; a subclass can override this to build them into the
	 * address.
	 */
	protected String getUrl(Map<String, String> mapParams) {
		return getUrl();
	}

}
