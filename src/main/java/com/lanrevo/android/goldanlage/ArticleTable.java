/*
 * Lists articles from one SourceArticle, five rows per page, filtered by manufacturer, free text
 * and price bounds taken from the intent extras. onCreate copies the extras into fields and starts
 * FillTableFromXml. That task fetches the sorted list off the UI thread, then filters and pages it
 * and loads thumbnails. Its onPostExecute fills the fixed row_N views. The left and right buttons
 * change page and rerun the task, which reads the fields rather than its arguments. The hasNext
 * value the task leaves behind decides whether the right button shows.
 */
package com.lanrevo.android.goldanlage;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.SourceArticle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ArticleTable extends MenuActivity implements View.OnClickListener {

	/**
	 * Upper bound on name plus description characters in one row; onPostExecute trims the
	 * description to fit it.
	 */
	private static final int MAX_LEN_DESCR = 220;
	
	/**
	 * Rows per page; row_0 to row_4, line_0 to line_4 and their cell views are looked up by name
	 * with this bound.
	 */
	private static final int MAX_ROWS = 5;

	private String sourceKey;

	private String param;

	private String manufacturer;

	private String minprice;

	private String sort;

	/**
	 * Index of the chosen sort option, passed to the source inside the order map when isEbay is
	 * set.
	 */
	private int sortPos = 0;

	private String freetext;

	private String maxprice;

	/**
	 * Zero-based page; page p shows matches with index p*MAX_ROWS up to p*MAX_ROWS+4.
	 */
	private int page = 0;

	/**
	 * Written by the background task and read by onPostExecute and onClick to allow paging
	 * forward.
	 */
	private boolean hasNext;


	/**
	 * True when the source key contains "ebay". It picks the sort labels and moves the filter and
	 * sort values into an order map for the source.
	 */
	private boolean isEbay;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.article_table);

		Bundle tempBundle = getIntent().getExtras();

		setProgressBarIndeterminateVisibility(true);

		param = tempBundle.getString("param");
		sourceKey = tempBundle.getString("source");
		minprice = tempBundle.getString("minprice");
		maxprice = tempBundle.getString("maxprice");
		SourceArticle source = SourceArticle.getSourceMap().get(sourceKey);
		setTitle(source.getNameId());
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				source.getIconId());
		TextView view = (TextView) findViewById(R.id.param_text);
		view.setText(param);

		manufacturer = tempBundle.getString("manufacturer");
		freetext = tempBundle.getString("freetext");
		// Lowercased with the same German locale as the names it is matched against, making the
		// contains check case-insensitive.
		if (freetext != null)
			freetext = freetext.toLowerCase(Locale.GERMAN);
		sort = tempBundle.getString("sort");
		sortPos = tempBundle.getInt("sortPos");

		isEbay = sourceKey.contains("ebay");
		// SORT_ARRAY is static, so each ArticleTable that opens overwrites the labels for
		// everything that reads them.
		Article.SORT_ARRAY = getResources().getStringArray(
				isEbay ? R.array.sort_ebay_typ : R.array.sort_ag24_typ);

		page = 0;
		findViewById(R.id.button_left).setOnClickListener(this);
		findViewById(R.id.button_right)
				.setOnClickListener(this);
		
		// Hides all rows and the ad before loading, so no rows are shown while the task runs.
		clearTable();
		
		new FillTableFromXml()
				.execute(new String[] { manufacturer, freetext, minprice,
						maxprice, sort });
	}

	public void onClick(View currentButton) {

		// Left at page 0 or right without a next page falls through to the else branch, where a
		// null or non-http tag opens nothing.
		if (currentButton.getId() == R.id.button_left && page > 0) {
			page--;
			clearTable();
			new FillTableFromXml().execute(new String[] { manufacturer,
					freetext, sort });
		} else if (currentButton.getId() == R.id.button_right && hasNext) {
			page++;
			clearTable();
			new FillTableFromXml().execute(new String[] { manufacturer,
					freetext, sort });
		} else {
			String url = (String) currentButton.getTag();
			if (url != null && url.startsWith("http")) {
				Uri uriUrl = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(intent);
			}
		}
	}

	/**
	 * Hides every row, separator and the optional ad view; onPostExecute shows again the rows it
	 * fills.
	 */
	private void clearTable() {
		View view = findViewById(R.id.adView);
		if (view != null)
			view.setVisibility(View.GONE);
		
		for (int i = 0; i < MAX_ROWS; i++) {
			Helps.getViewByName(this, "row_" + i).setVisibility(View.GONE);
			Helps.getViewByName(this, "line_" + i).setVisibility(View.GONE);
		}
	}

	protected class FillTableFromXml extends
			AsyncTask<String, String, List<Article>> {

		protected List<Article> doInBackground(String... args) {
			// Reset first so that a page with no further match ends with hasNext false.
			hasNext = false;

			SourceArticle source = SourceArticle.getSourceObj(sourceKey);

			BigDecimal minpriceBd = minprice == null ? null : new BigDecimal(
					minprice);
			BigDecimal maxpriceBd = maxprice == null ? null : new BigDecimal(
					maxprice);

			Map<String, String> orderMap = null;
			if (isEbay) {
				orderMap = new HashMap<String, String>();
				orderMap.put("freetext", freetext);
				orderMap.put("minprice", minprice);
				orderMap.put("maxprice", maxprice);
				orderMap.put("sortPos", sortPos + "");
				// With an order map the source does its own ordering, so sort is cleared. Because
				// it is a field, later pages also run with a null sort.
				sort = null;
			}
			List<Article> listArticles = source.getSortedArticleList(
					ArticleTable.this, sort, orderMap);

			List<Article> returnList = new ArrayList<Article>();
			int index = -1;
			String all = getString(R.string.all);

			for (Article aArticle : listArticles) {

				// The manufacturer filter is off when unset or equal to the localized all entry;
				// otherwise the match must be exact.
				if (manufacturer != null && !all.equals(manufacturer)
						&& !manufacturer.equals(aArticle.manufacturer))
					continue;

				// When free text is given, articles without a name are dropped.
				if (freetext != null
						&& (aArticle.name == null || !aArticle.name
								.toLowerCase(Locale.GERMAN).contains(freetext)))
					continue;

				BigDecimal priceBd;
				// A comma decimal separator is retried with the thousands dots dropped and a dot for
				// the comma, e.g. "1234,50" and "1.234,50" become 1234.50.
				try {
					priceBd = new BigDecimal(aArticle.price);
				} catch (NumberFormatException e) {
					priceBd = new BigDecimal(aArticle.price.replace(".", "").replace(',', '.'));
				}
				if (minpriceBd != null && priceBd.compareTo(minpriceBd) < 0)
					continue;
				if (maxpriceBd != null && priceBd.compareTo(maxpriceBd) > 0)
					continue;

				
				// Checked before the page window: once five rows are collected, any further match
				// proves a next page exists. With page 1, matches 0 to 4 are skipped and 5 to 9
				// are added. The eleventh match then sets hasNext and stops the loop.
				if (returnList.size() == MAX_ROWS) {
					hasNext = true;
					break;
				}

				index++;
				// Earlier matches are only counted, so paging forward refetches and refilters the
				// whole list.
				if (index < page * MAX_ROWS)
					continue;
				if (index >= (page + 1) * MAX_ROWS)
					continue;
				

				// images are cached for 30 days
				aArticle.bitmap = Helps.getBitmap(ArticleTable.this, aArticle.smallImage, 2592000000L, source.isImageCached());

				returnList.add(aArticle);
			}
			return returnList;
		}

		protected void onPostExecute(List<Article> listArticles) {

			setProgressBarIndeterminateVisibility(false);

			// With nothing to show on this page, a short toast appears and the screen closes.
			if (listArticles == null || listArticles.isEmpty()) {
				Toast.makeText(ArticleTable.this, R.string.nothing_found,
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			// INVISIBLE rather than GONE keeps each button's space, so the layout does not shift
			// between pages.
			findViewById(R.id.button_left).setVisibility(
					page > 0 ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.button_right).setVisibility(
					hasNext ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.adView).setVisibility(View.VISIBLE);
			SourceArticle source = SourceArticle.getSourceObj(sourceKey);

			// Rows past the result size are hidden, so a short last page shows only its own rows.
			for (int i = 0; i < MAX_ROWS; i++) {
				TableRow row = (TableRow) Helps.getViewByName(
						ArticleTable.this, "row_" + i);
				View line = Helps.getViewByName(ArticleTable.this, "line_" + i);
				if (i < listArticles.size()) {
					Article aArticle = listArticles.get(i);
					ImageView im = (ImageView) Helps.getViewByName(
							ArticleTable.this, "image_" + i);
					im.setImageBitmap(aArticle.bitmap);
					im.setOnClickListener(ArticleTable.this);
					// The image and the row both carry the deep link as tag, and onClick opens it
					// when it starts with http.
					im.setTag(aArticle.deepLink);
					
					TextView tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_name_"+ i);
					tv.setText(aArticle.name);
					
					String descr = aArticle.description;
					
					// shorten the description sentence by sentence, then cut at a word boundary
					int pos = descr.lastIndexOf(". ");
					// Whole sentences are dropped only while the last sentence break lies past
					// position 500 and the text is too long. A 900 character text with breaks at
					// 450 and 600 is cut after 600, then stops because the next break is at 450.
					while (pos > 500 && aArticle.name.length() + descr.length() > MAX_LEN_DESCR) {
						descr = descr.substring(0, pos + 1);
						pos = descr.lastIndexOf(". ");
					}
					// The hard cut keeps MAX_LEN_DESCR minus the name length, backs up to the last
					// space and appends an ellipsis. With a 40 character name, the text is cut to
					// 180 characters, then to its last word boundary.
					if (aArticle.name.length() + descr.length() > MAX_LEN_DESCR) {
						descr = descr.substring(0, MAX_LEN_DESCR - aArticle.name.length());
						pos = descr.lastIndexOf(" ");
						descr = descr.substring(0, pos) + "...";
					}
					
					
					tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_description_"+ i);
					tv.setText(descr);
					
					tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_curr_"+ i);
					tv.setText(source.getCurrency());
					
					tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_price_buy_"+ i);
					// A source without a buy price hides that cell instead of showing an empty
					// one.
					if (aArticle.priceBuy != null) {
						tv.setText(aArticle.priceBuy);
					} else {
						tv.setVisibility(View.GONE);
					}
					
					tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_price_"+ i);
					tv.setText(aArticle.price);
					
					tv = (TextView) Helps.getViewByName(ArticleTable.this, "text_shipping_"+ i);
					// The shipping label is shown per source setting; INVISIBLE keeps its column
					// width.
					tv.setVisibility(source.isShowShipping() ? View.VISIBLE : View.INVISIBLE);
					
					row.setOnClickListener(ArticleTable.this);
					row.setVisibility(View.VISIBLE);
					row.setTag(aArticle.deepLink);
					
					line.setVisibility(View.VISIBLE);
					
				} else {
					row.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}

			// Joins the source timestamp, the search parameter and, when more than one page
			// exists, the one-based page number, separated by commas. Page index 1 is shown as
			// page 2.
			String text = "";
			if (source.getDatetime() != null) {
				text += getString(R.string.date) + " " + source.getDatetime();
			}
			if (param != null) {
				if (text.length() > 0) {
					text += ", ";
				}
				text += param;
			}
			if (page > 0 || hasNext) {
				if (text.length() > 0) {
					text += ", ";
				}
				text += getString(R.string.page) + " " + (page + 1);
			}
			TextView view = (TextView) findViewById(R.id.param_text);
			view.setText(text);
		}
	}
}
