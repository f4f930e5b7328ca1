/*
 * Shows one rate source, picked by the "source" intent extra, as a table of up to four metal rows
 * with two rate columns, a chart image and a spinner of regions or currencies. onCreate sets up
 * the table and spinner for the source key ("2_sbrf_ru", "2_india_in", or any other key) and
 * preselects the spinner entry saved in shared preferences. It then starts a ShowImage load. Each
 * spinner selection saves the choice, blanks the rate cells and starts a ShowRates load. Clicks on
 * metal rows or period buttons change metal or period and reload the image, and a click on the
 * image opens Chart; metal, period and source are the state shared by these paths.
 */
package com.lanrevo.android.goldanlage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.SourceRate;
import com.lanrevo.android.goldanlage.source.html.SourceLondonRate;
import com.lanrevo.android.goldanlage.source.html.SourceRateHtml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Sberbank extends MenuActivity implements OnClickListener, OnItemSelectedListener {
	/**
	 * Row i gets METALS[i] as its tag, so METALS needs at least MAX_ROW entries.
	 */
	private static int MAX_ROW = 4;
	private static String[] METALS = new String[] { "au", "ag", "pt", "pd" };
	
	
	/**
	 * One button per Chart.PERIODS entry, found by the view names button_chart0, button_chart1 and
	 * so on.
	 */
	private Button[] btPeriod = new Button[Chart.PERIODS.length];
	private TableRow[] trRow = new TableRow[MAX_ROW];
	private Button[] btRow = new Button[MAX_ROW];
	private View rowPeriods;
	private Spinner spinner;
	private Button btnFlag;
	private ImageView imView;
	private String period;
	private String metal;
	private SourceRateHtml source;
	private SharedPreferences prefs;
	private TextView tvName, tvOrigName, tvCurrency, tv0, tv1, tvSpinnerLabel;

	/**
	 * lstName and lstKey are parallel: the spinner shows lstName, and the entry at the same index
	 * in lstKey is what gets stored and handed to the source.
	 */
	private List<String> lstName = new ArrayList<String>();
	private List<String> lstKey = new ArrayList<String>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.sberbank);
		setProgressBarIndeterminateVisibility(false);
		// Expects the starting intent to carry extras with a "source" key whose source object is a
		// SourceRateHtml.
		final String sourceKey = getIntent().getExtras().getString("source");
		source = (SourceRateHtml) SourceRate.getSourceObj(sourceKey);
		setTitle(source.getNameId());
		String name = getString(source.getNameId());
		String origName = source.getOrigName();
		// If the original name equals the localized one, the second line is blanked and hidden. If
		// it differs, it is shown in parentheses, e.g. "Foo" becomes "(Foo)".
		if (origName.equals(name)) {
			origName = "";
		} else {
			origName = "(" + origName + ")";
		}
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(name);
		tvOrigName = (TextView) findViewById(R.id.tv_orig_name);
		tvOrigName.setText(origName);
		tvOrigName.setVisibility(origName.length() == 0 ? View.GONE : View.VISIBLE);
		tvCurrency = (TextView) findViewById(R.id.tv_currency);
		btnFlag = (Button) findViewById(R.id.button_flag);
		btnFlag.setBackgroundResource(source.getIconId());
		imView = (ImageView) findViewById(R.id.imview);
		imView.setOnClickListener(this);
		rowPeriods = findViewById(R.id.row_periods);
		tv0 = (TextView) findViewById(R.id.tv_0);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tvSpinnerLabel = (TextView) findViewById(R.id.tv_spinner_label);
		// Buttons with image period labels
		for (int i = 0; i < Chart.PERIODS.length; i++) {
			btPeriod[i] = (Button) Helps.getViewByName(this, "button_chart" + i);
			// The London source shows only periods ending in "y". Hidden buttons get no listener
			// or tag, so they never change the period.
			if ("0_london_gb".equals(source.getSourceKey()) && !Chart.PERIODS[i].endsWith("y")) {
				btPeriod[i].setVisibility(View.GONE);
			} else {
				btPeriod[i].setOnClickListener(this);
				btPeriod[i].setTag(Chart.PERIODS[i]);
				// the layouts, shared with the program's five periods, label five buttons
				btPeriod[i].setText(Chart.PERIODS[i]);
				btPeriod[i].setVisibility(View.VISIBLE);
			}
		}
		// Buttons & TableRows with metal buttons
		for (int i = 0; i < MAX_ROW; i++) {
			btRow[i] = (Button) Helps.getViewByName(this, "button_" + i);
			btRow[i].setOnClickListener(this);
			btRow[i].setTag(METALS[i]);
			// Both the row and its button carry the metal tag, so a click on either selects that
			// metal in onClick.
			trRow[i] = (TableRow) Helps.getViewByName(this, "row_" + i);
			trRow[i].setOnClickListener(this);
			trRow[i].setTag(METALS[i]);
		}
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		lstName.clear();
		lstKey.clear();
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, source.getIconId());
		if ("2_sbrf_ru".equals(sourceKey)) { // FOR SBERBANK
			// set sources
			for (String region : getResources().getStringArray(R.array.russia_region)) {
				// Each entry is split at its first "/" into display name and key; for example
				// "Region/12" gives the name "Region" and the key "12".
				final int i = region.indexOf("/");
				lstName.add(region.substring(0, i));
				lstKey.add(region.substring(i + 1));
			}
			// The region is set before the spinner loop below so that the saved key can be matched
			// there.
			source.setRegion(prefs.getString("sberbank_region", "223"));
			tvCurrency.setText(getString(R.string.currency) + ": " + getString(source.getCurrId()));
			tv0.setText(R.string.buy);
			tv1.setText(R.string.sell);
			tvSpinnerLabel.setText(R.string.region);
			period = Chart.PERIODS[1];
		} else if ("2_india_in".equals(sourceKey)) { // FOR INDIA
			// set sources
			for (String city : getResources().getStringArray(R.array.india_city)) {
				lstName.add(city);
				lstKey.add(city);
			}
			source.setRegion(prefs.getString("india_city", "Delhi"));
			tvCurrency.setText(getString(R.string.currency) + ": " + getString(source.getCurrId()));
			tv0.setText(R.string.karat_24);
			tv1.setText(R.string.karat_22);
			tvSpinnerLabel.setText(R.string.region);
			period = Chart.PERIODS[1];
			// hide rows
			findViewById(R.id.row_2).setVisibility(View.GONE);
			findViewById(R.id.line_2).setVisibility(View.GONE);
			findViewById(R.id.row_3).setVisibility(View.GONE);
			findViewById(R.id.line_3).setVisibility(View.GONE);
			// show additional rows
			findViewById(R.id.line_add).setVisibility(View.VISIBLE);
			findViewById(R.id.lila_add).setVisibility(View.VISIBLE);
			// set text of table header
			((TextView) findViewById(R.id.tv_0_add)).setText(R.string.gram);
			((TextView) findViewById(R.id.tv_1_add)).setText(R.string.kg);
			TextView tv = (TextView) findViewById(R.id.tv_row_0);
			tv.setText(getText(R.string.gold) + " (" + getText(R.string.gram) + ")");
		} else { // OTHER sources (london, etc)
			findViewById(R.id.row_header).setVisibility(View.GONE);
			// Both lists point to the same currency list, so the shown name is also the stored
			// key.
			lstName = lstKey = SourceLondonRate.CURRENCIES;
			tvCurrency.setVisibility(View.GONE);
			source.setCurrency(prefs.getString("london_currency", "USD"));
			tv0.setText(R.string.time_am);
			tv1.setText(R.string.time_pm);
			tvSpinnerLabel.setText(R.string.currency);
			// "1y" ends in "y", so it matches one of the period buttons the London filter keeps
			// visible.
			period = "1y";
		}
		spinner = (Spinner) findViewById(R.id.spinner);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, lstName);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		// Preselects the saved region or currency; if no key matches, the spinner stays at
		// position 0. The spinner reports its selection to onItemSelected, and that call makes the
		// first rate load, since onCreate never starts ShowRates itself.
		for (int i = 0; i < lstKey.size(); i++) {
			final String key = lstKey.get(i);
			if (key.equals(source.getRegion()) || key.equals(source.getCurrency())) {
				spinner.setSelection(i);
				break;
			}
		}
		// Every screen opens on "au" before the first image load.
		metal = "au";
		new ShowImage().execute();
	}

	@Override
	public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		setProgressBarIndeterminateVisibility(true);
		// The spinner adapter is built on lstName, so the position also indexes the matching key
		// in lstKey.
		final String key = lstKey.get(position);
		final Editor edit = prefs.edit();
		if ("2_sbrf_ru".equals(source.getSourceKey())) {
			source.setRegion(key);
			edit.putString("sberbank_region", key);
		} else if ("2_india_in".equals(source.getSourceKey())) {
			source.setRegion(key);
			edit.putString("india_city", key);
		} else {
			source.setCurrency(key);
			edit.putString("london_currency", key);
		}
		// The saved key is what onCreate reads back as the default the next time this source is
		// opened.
		edit.commit();
		// Blanks all cells first, so a failed fetch does not leave the previous region's or
		// currency's rates on screen.
		for (int i = 0; i < MAX_ROW; i++) {
			for (int j = 0; j < 2; j++) {
				((TextView) Helps.getViewByName(this, "kurs_" + i + "_" + j)).setText("");
			}
		}
		new ShowRates().execute();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.imview) {
			final Intent intent = new Intent(this, Chart.class);
			final Bundle bundle = new Bundle();
			bundle.putString("metal", metal);
			bundle.putString("currency", source.getCurrency());
			bundle.putString("period", period);
			bundle.putString("source", source.getSourceKey());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// Views without a tag, such as hidden period buttons, are ignored.
			final String tag = (String) v.getTag();
			if (tag != null) {
				// Period tags start with a digit and metal tags with a letter. For example, "1y"
				// sets the period and "pt" sets the metal, and both then reload the image.
				final char ch = tag.charAt(0);
				if (ch >= '1' && ch <= '9') {
					period = tag; // wenn Periode
				} else {
					metal = tag; // wenn Metal
				}
				setProgressBarIndeterminateVisibility(true);
				new ShowImage().execute();
			}
		}
	}

	private class ShowImage extends AsyncTask<String, String, Bitmap> {
		@Override
		protected Bitmap doInBackground(final String... params) {
			final String currency = source.getCurrency();
			final String sourceKey = source.getSourceKey();
			final String url;
			// Picks the URL builder by source key; the Sberbank and India sources share one, and
			// every other source uses the other.
			if ("2_sbrf_ru".equals(sourceKey) || "2_india_in".equals(sourceKey)) {
				url = Helps.getGoldpriceImgUrl(metal, currency, period);
			} else {
				url = Helps.getKitcoImgUrl(metal, currency, period);
			}
			return Helps.getBitmap(Sberbank.this, url, 1800000L, true);
		}

		@Override
		protected void onPostExecute(final Bitmap bm) {
			// With no bitmap, the chart and its period row are hidden instead of showing a stale
			// image.
			setProgressBarIndeterminateVisibility(false);
			if (bm != null) {
				// set period label to current period and show it
				rowPeriods.setVisibility(View.VISIBLE);
				imView.setVisibility(View.VISIBLE);
				for (int i = 0; i < Chart.PERIODS.length; i++) {
					// The button whose tag equals the current period is drawn black and the rest
					// white.
					btPeriod[i].setTextColor(period.equals(btPeriod[i].getTag()) ? Color.BLACK : Color.WHITE);
				}
				imView.setImageBitmap(bm);
			} else {
				findViewById(R.id.row_periods).setVisibility(View.GONE);
				imView.setVisibility(View.GONE);
			}
		}
	}

	private class ShowRates extends AsyncTask<String, String, Map<String, RateElement>> {
		@Override
		protected Map<String, RateElement> doInBackground(final String... urls) {
			// A null or empty map makes onPostExecute show the no_server toast.
			return source.getRatesMap();
		}

		@Override
		protected void onPostExecute(final Map<String, RateElement> ratesMap) {
			setProgressBarIndeterminateVisibility(false);
			if (ratesMap != null && !ratesMap.isEmpty()) {
				// set datetime
				TextView tv = (TextView) findViewById(R.id.datetime);
				tv.setText(source.getDatetime());
				tv = (TextView) findViewById(R.id.datetime_add); // additional datetime
				tv.setText(source.getDatetime());
				// for each metal row
				final String[] comms = source.getCommodities().split("/");
				for (int i = 0; i < MAX_ROW; i++) {
					if (comms.length > i) {
						final String key = comms[i];
						final RateElement rateElement = ratesMap.get(key);
						if (rateElement != null) {
							for (int j = 0; j < 2; j++) {
								// Columns 0 and 1 sit under the tv0 and tv1 headers set in
								// onCreate; a null rate blanks the cell.
								final String rate = rateElement.getRate(j);
								tv = (TextView) Helps.getViewByName(Sberbank.this, "kurs_" + i + "_" + j);
								tv.setText(rate == null ? "" : rate);
							}
							if ("0_london_gb".equals(source.getSourceKey())) {
								// For the London source the element's date holds two times joined
								// by "-", which replace the column headers; for example
								// "10:30-15:00" gives "10:30" and "15:00".
								final String[] times = rateElement.date.split("-");
								tv0.setText(times[0]);
								tv1.setText(times[1]);
							}
						}
					} else {
						Helps.getViewByName(Sberbank.this, "line_" + i).setVisibility(View.GONE);
						Helps.getViewByName(Sberbank.this, "row_" + i).setVisibility(View.GONE);
					}
				}
			} else {
				Toast.makeText(Sberbank.this, R.string.no_server, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
