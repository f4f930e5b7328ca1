/*
 * Base class for rate sources that read a web page or a POST response and cut its markup into
 * tables, rows and cells by splitting on tag openings. `readHtmlFromUrl` passes the subclass's URL
 * and encoding to Helps, while `readHtmlFromPostUrl` sends the text from `getPostParams` as a form
 * body, so a subclass that posts must override `getPostParams`. After each split, index 0 holds
 * the text before the first tag, so positions count from 1. The `getRateElement` overloads fix the
 * tags to tr and td and pass -1 for `commCodePos2`.
 */
package com.lanrevo.android.goldanlage.source.html;

import com.lanrevo.android.goldanlage.Helps;
import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class SourceRateHtml extends SourceRate {
	
	protected String readHtmlFromUrl(int maxlines){
		return Helps.readHtmlFromUrl(getUrl(), getEncoding(), maxlines);
	}

	/**
	 * Read html-file, trimming every line
	 */
	public static String readHtmlFromFile(String filename){
    	// Each line is trimmed and appended with no separator, so words split across lines are
    	// joined directly. On any I/O failure the text read so far is returned, possibly empty,
    	// and never null.
    	StringBuilder stb = new StringBuilder();
        String line;
        FileReader fr = null;
        BufferedReader bufReader = null;
        try {
        	fr = new FileReader(filename);
        	bufReader = new BufferedReader(fr, 8 * 1024);
			while ( (line = bufReader.readLine()) != null		){ 
			    stb.append(line.trim());
			}
		} 	catch (MalformedURLException e) {
			e.printStackTrace();
		} 	catch (IOException e) {
			e.printStackTrace();
		} 	finally {
	        // Closing the BufferedReader also closes the FileReader it wraps, so `fr` needs no
	        // close of its own.
	        if (bufReader != null) 	try { bufReader.close(); 	} catch (IOException e) { }
		}
		return stb.toString();		
	}

	public String readHtmlFromPostUrl() {
		StringBuilder stb = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			URL url;
			 
				url = new URL( this.getUrl() );
			 
				// Create a connection
				connection = (HttpURLConnection) url.openConnection();
			 
			// Changing the Method Type to POST and providing the Content type.
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
			 
				// No caches
				connection.setUseCaches(false);
			 
				// Setting the Content Type
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// `getPostParams` must be non-null here: a null would throw, the catch below would
				// run, and an empty string would come back.
				connection.setRequestProperty("Content-Length", String.valueOf(getPostParams().length()));
			 
				// Getting the o/p stream of the connection.
				OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			 
				//Passing the POST params.
				writer.write(getPostParams());
				// The body is flushed before `getInputStream` is called, so the request is
				// complete before the response is read.
				writer.flush();
			 
				// Reading the response from the server
		        BufferedReader in =  new BufferedReader(new InputStreamReader(connection.getInputStream()));
		        String inputLine;
		 
		        // Response lines are joined without separators.
		        while ( (inputLine = in.readLine()) != null ){
		            stb.append(inputLine);
		        }
		 
		        // Cleaning resources.            
		        writer.close();
		        in.close();
		 
		} 	catch (Exception ex){
		    System.out.println(ex.getMessage() );
		} 	finally {
		    // also releases the writer's and reader's streams when an exception skipped their close
		    if (connection != null) connection.disconnect();
		}
	 
		// The POST data we got from Server.
		return stb.toString();
	}	 

	/**
	 * Example: (html, 1, 2, 3) takes the first table, its second row and that row's third cell,
	 * because index 0 of each split is the text before the first tag. If any index is out of
	 * range, the result is null.
	 */
	protected String getData(String html, int tablenum, int trnum, int tdnum){
		String s = null;
		String tables[] = html.split("<table");
		if (tables.length > tablenum ){
			String trs[] = Helps.stripBeginEnd(tables[tablenum], "table").split("<tr");
			if (trs.length > trnum ){
				String tds[] = Helps.stripBeginEnd(trs[trnum], "tr").split("<td");
				if (tds.length > tdnum ){
					s = Helps.stripAllHtml(tds[tdnum]);
				}
			}
		}
		return s;
	}
	
	/**
	 * Builds a RateElement from one table row; the commodity code may be replaced
	 * by mapChange, and if it equals the currency the code from commCodePos2 is used.
	 */
	protected RateElement getRateElementFromTr(String tr, String trTag, String tdTag, int commCodePos, int rate0pos, int rate1pos, int commCodePos2) {
		RateElement res = null;
		// When the row tag and cell tag are the same, the row is left as it is, so the split below
		// still finds its cells.
		if (!trTag.equals(tdTag)) {
			tr = Helps.stripBeginEnd(tr, trTag).trim();
		}
		String tds[] = tr.split("<" + tdTag);
		if  ( tds.length > commCodePos ) {
			// The raw code may be a source-specific id; `mapChange` turns it into a commodity code
			// when it has an entry.
			String commCode = Helps.stripAllHtml(tds[commCodePos]).trim();
			if (mapChange != null){
				String tmp = mapChange.get(commCode);
				if (tmp != null) commCode = tmp; 
			}
			
			// If the first code column holds the currency itself, the code is taken from the
			// second column when one is given (`commCodePos2` >= 0).
			if (commCode != null && commCode.equals(currency) && commCodePos2 >= 0) {
				commCode = Helps.stripAllHtml(tds[commCodePos2]).trim();
				if (mapChange != null){
					String tmp = mapChange.get(commCode);
					if (tmp != null) commCode = tmp; 
				}
			}

			// Longer codes are cut to three characters, for example "ABCDE" becomes "ABC". Only
			// codes exactly three characters long after trimming produce an element.
			if (commCode.length()>3) commCode = commCode.substring(0,3);
			if ( (commCode != null) && ( commCode.trim().length() == 3 ) ) {
				if  ( tds.length > rate1pos ) {
					// The value is read from the `rate1pos` cell. `hasOuncesPrice` decides whether
					// it fills the ounce slot or the following slot of the RateElement, and the
					// other slot stays null.
					String rate0 = Helps.stripAllHtml(tds[rate1pos]);
					if ( (rate0 != null) && ( rate0.trim().length() >= 1) ) {
						res = new RateElement(commCode, 
								currency, 
								"1", 
								hasOuncesPrice ? rate0 : null, 
								hasOuncesPrice ? null : rate0, 
								null); 
					}
				}
			}
		}
		return res;
	}
	
	protected RateElement getRateElement(String tr, int commCodePos, int rate0pos, int rate1pos) {
		return this.getRateElement( tr, commCodePos, rate0pos, rate1pos, -1 );
	}
	
	protected RateElement getRateElement(String tr, int commCodePos, int rate0pos, int rate1pos, int commCodePos2) {
		return getRateElementFromTr(tr, "tr", "td", commCodePos, rate0pos, rate1pos, commCodePos2);
	}
	
	/**
	 * Returns null here, so only subclasses that override it can use `readHtmlFromPostUrl`.
	 */
	public String getPostParams(){
		return null;
	} 

}
