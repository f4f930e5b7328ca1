/*
 * Shows the bullion price grid of a SourceHKarticle source, grouping each article into one of five
 * fixed types. onCreate labels the type headers and the HKD buy and sell columns, then runs
 * FillTableFromXml. Its background step fetches the list. onPostExecute then puts each article
 * into the next free row of its type using counter and hides the rows left empty. An empty result
 * shows a toast and closes the screen.
 */
package com.lanrevo.android.goldanlage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.html.SourceHKarticle;

import java.util.List;

public class BankOfChina extends MenuActivity implements View.OnClickListener {

	/**
	 * The layout has MAX_COUNT rows per type. Articles of a type beyond that are left out.
	 */
	private static final int MAX_COUNT = 7;

	private static final String[] TYPE = { "Gold", "Gold Maple",
			"Gold Panda(Current Year)", "Silver", "Platinum" };

	private SourceHKarticle source;

	/**
	 * Next free row per type, indexed like TYPE. It ends as the count of filled rows and decides
	 * which rows are hidden.
	 */
	private int[] counter = new int[TYPE.length];

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.bocn);

		Bundle tempBundle = getIntent().getExtras();
		setProgressBarIndeterminateVisibility(true);

		String sourceKey = tempBundle.getString("source");
		// The cast requires the source key to name a SourceHKarticle.
		source = (SourceHKarticle) SourceArticle.getSourceObj(sourceKey);
		setTitle(source.getNameId());

		for (int i = 0; i < TYPE.length; i++) {
			TextView view = (TextView) Helps.getViewByName(this, "text_head_"
					+ i);
			view.setText(TYPE[i]);
		}
		TextView view = (TextView) findViewById(R.id.tv_buy);
		view.setText(getString(R.string.buy) + " (HKD)");
		view = (TextView) findViewById(R.id.tv_sell);
		view.setText(getString(R.string.sell) + " (HKD)");
		new FillTableFromXml().execute(new String[] {});
	}

	/**
	 * Clicks do nothing here; the method only satisfies the listener interface.
	 */
	@Override
	public void onClick(View currentButton) {
	}

	protected class FillTableFromXml extends
			AsyncTask<String, String, List<Article>> {

		protected List<Article> doInBackground(String... arg) {


			return source.getSortedArticleList(
					BankOfChina.this, null, null);
		}

		protected void onPostExecute(List<Article> listArticles) {

			setProgressBarIndeterminateVisibility(false);

			if (listArticles == null || listArticles.isEmpty()) {
				Toast.makeText(BankOfChina.this, R.string.nothing_found,
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			TextView view = (TextView) findViewById(R.id.datetime);
			view.setText(source.getDatetime());

			for (Article aArticle : listArticles) {
				// the last matching type wins, so "Gold Maple" is not grouped as "Gold"
				int pos = 0;
				for (int i = 0; i < TYPE.length; i++) {
					if (aArticle.name.contains(TYPE[i])) {
						pos = i;
					}
				}
				// Cell views are named by type and row: type 1, row 2 uses text_name_1_2,
				// text_buy_1_2 and text_sell_1_2.
				int row = counter[pos];
				if (row >= MAX_COUNT) continue;
				counter[pos]++;
				TextView nameView = (TextView) Helps.getViewByName(BankOfChina.this, "text_name_" + pos + "_" + row);
				nameView.setText(aArticle.name.replace(TYPE[pos], ""));
				TextView buyView = (TextView) Helps.getViewByName(BankOfChina.this, "text_buy_" + pos + "_" + row);
				buyView.setText(aArticle.priceBuy);
				TextView sellView = (TextView) Helps.getViewByName(BankOfChina.this, "text_sell_" + pos +  "_" +row);
				sellView.setText(aArticle.price);
			}
			// For each type, rows from counter[i] to MAX_COUNT-1, named lila_i_j, are hidden, so a
			// type with three articles shows three rows.
			for (int i = 0; i < TYPE.length; i++) {
				for (int j = counter[i]; j < MAX_COUNT; j++) {
					View rowView = Helps.getViewByName(BankOfChina.this,
							"lila_" + i + "_" + j);
					rowView.setVisibility(View.GONE);
				}
			}
		}
	}
}
