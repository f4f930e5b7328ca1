/*
 * Fetches CSV text over HTTP from the source's url and turns each row into a RateElement keyed by
 * its code, using column positions that each subclass sets. Rows are read line by line, cut on the
 * delimiter, and filtered before being stored. A failure at any point ends reading and returns
 * what was stored so far.
 */
package com.lanrevo.android.goldanlage.source.csv;

import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class SourceCsv extends SourceRate {

	/**
	 * These are zero-based column indexes; if left at 0, all of them point to the first column. A
	 * negative posNominal means the file has no nominal column.
	 */
	protected int posCharCode;
	protected int posDate;
	protected int posNominal;
	protected int posValue;

	/**
	 * String.split treats this as a regular expression, so characters such as | or . need
	 * escaping.
	 */
	protected String delimiter = ",";

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();

		Map<String, String> codeMap = this.mapChange;
		
		BufferedReader br = null;
		try
		{
			URL url = new URL(getUrl());
			URLConnection con = url.openConnection();
			// Decoded with the platform default charset.
			InputStreamReader isr = new InputStreamReader(con.getInputStream());
			br = new BufferedReader(isr, 8 * 1024);

			String line;
			String[] strArray;
			while ((line = br.readLine()) != null) {
				strArray = line.split(this.delimiter);
				String charCode = this.getCharCode(strArray);
				if (charCode == null) {
					continue;
				}
				
				// mapChange renames codes; a code not found in it stays as read.
				if (codeMap != null) {
					String strTmp = codeMap.get(charCode);
					if (strTmp != null) {
						charCode = strTmp;
					}
				}
				
				String nominal = this.getNominal(strArray);
				String value = this.getValue(strArray);
				
				// Only the first character is checked, so a nominal of "1" or "10" passes and "5"
				// does not. A later row with the same code replaces an earlier one.
				if (nominal != null && nominal.startsWith("1") && value != null) {
					RateElement re = new RateElement(charCode, nominal, null, this.hasOuncesPrice?value:null, this.hasOuncesPrice?null:value, null);
					map.put(charCode, re);
				}
			}
		}
		catch (Exception cex)
		{
			// Errors are only printed. The partial or empty map is still returned, and an empty
			// one makes getRatesMap return null.
			System.out.println("e="+cex.getMessage());
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}
			catch (IOException ex)
			{
			}
		}
		return map;
	}

	/**
	 * Ignores its argument; getElementsMap uses the inherited no-argument getUrl.
	 */
	public String getUrl(String[] fromtoList) {
		return this.url;
	}

	protected String getElementValue(String[] strArray, int position) {
		// Example: a 3-column row gives null for position 3 or -1.
		if (0<=position && strArray != null && strArray.length-1>=position) {
			return strArray[position];
		}
		return null;
	}

	
	protected String getDatetime(String[] strArray) {
		return formatDatetime(getElementValue(strArray, this.posDate));
	}

	protected String getCharCode(String[] strArray) {
		return getElementValue(strArray, this.posCharCode);
	}

	protected String getNominal(String[] strArray) {
		// Returns "1" so that rows from files without a nominal column pass the check in
		// getElementsMap.
		if (this.posNominal<0) {
			return "1";
		}
		return getElementValue(strArray, this.posNominal);
	}

	protected String getValue(String[] strArray) {
		return getElementValue(strArray, this.posValue);
	}
}
