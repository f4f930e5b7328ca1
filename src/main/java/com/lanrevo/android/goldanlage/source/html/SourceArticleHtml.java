/*
 * Fetches an article page's HTML either from a cache file under Helps.getPATH() or from the source
 * URL, and writes each URL read back to that file. Subclasses call readHtml and parse the text it
 * returns; the cache file name comes from filename, and the URL and encoding come from getUrl and
 * getEncoding.
 */
package com.lanrevo.android.goldanlage.source.html;

import android.content.Context;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.source.SourceArticle;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class SourceArticleHtml extends SourceArticle {

	/**
	 * The network is used whenever context is null or the cache check fails. maxlines limits only
	 * the URL read; the cached file is always read whole.
	 */
	protected String readHtml(Context context, int maxlines) {
		String html;
		// the cached file is used while it is younger than 30 minutes
		if (context != null && Helps.checkActualFile(context, filename, 1800000L)) {
			html = readHtmlFromFile(Helps.getPATH() + filename);
		} else {
			html = readHtmlFromUrl(maxlines);
		}
		return html;
	}
	
	/**
	 * Every network read overwrites the cache file, so a later readHtml call within the freshness
	 * window gets this same content.
	 */
	protected String readHtmlFromUrl(int maxlines) {
		String html = Helps.readHtmlFromUrl(getUrl(), getEncoding(), maxlines);
		writeHtmlToFile(html);
		return html;
	}

	/**
	 * Lines are trimmed and joined with no separator, so tags split across lines are joined. On an
	 * IO error the text read so far is returned, or an empty string if nothing was read.
	 */
	private static String readHtmlFromFile(String filename) {
		StringBuilder html = new StringBuilder();
		java.io.BufferedReader in = null;
		try {
			in = new java.io.BufferedReader(new java.io.FileReader(filename), 8192);
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				html.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return html.toString();
	}

	/**
	 * Does nothing when the storage path or the source is null. Write errors are only printed, so
	 * the caller still returns the HTML it fetched.
	 */
	private void writeHtmlToFile(String source) {
		String path = Helps.getPATH();
		if (path != null && source != null) {
			try (FileWriter fstream = new FileWriter(path + filename)) {
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(source);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
