/*
 * Shows spot prices for gold, silver, platinum and palladium in USD and a local currency, plus a
 * chart image for one chosen metal, currency and period. onCreate wires the rows and buttons to
 * onClick and starts two background tasks: ShowRates fills the price views and ShowImage loads the
 * chart. onClick changes the shared selection fields metal, period and chartCurrency and reruns
 * ShowImage, which reads them; tapping the image passes them to Chart instead. When started with
 * widget IDs, finish asks those widgets to refresh.
 */
package com.lanrevo.android.goldanlage;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Spot extends MenuActivity implements OnClickListener {

	/**
	 * Each code keeps its leading slash because lookups search for a slash plus a two-letter
	 * country prefix, and the first code starting with that prefix wins.
	 */
	private static String CURRENCIES = "/AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/HRK/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LVL/LBP/LSL/LRD/LYD/LTL/MOP/MKD/MGA/MWK/MYR/MVR/MRO/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STD/SAR/SCR/SLL/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VEF/VND/YER/RSD/ZMK/ZWL/AMD/AOA/AZN/BAM/BGN/BYR/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/XDR/";

	/**
	 * Maps each rate key from Helps.getRatesMap to the text view that shows it; local-currency
	 * keys are stored under EUR and matched by swapping the currency, see ShowRates.
	 */
	private static Map<String, Integer> mapFromtoView = new HashMap<String, Integer>();
	static {
		mapFromtoView.put("XAU/USD", R.id.kurs_gold_usd);
		mapFromtoView.put("XAG/USD", R.id.kurs_silber_usd);
		mapFromtoView.put("XPT/USD", R.id.kurs_platin_usd);
		mapFromtoView.put("XPD/USD", R.id.kurs_palladium_usd);
		mapFromtoView.put("XAU/EUR", R.id.kurs_gold_local);
		mapFromtoView.put("XAG/EUR", R.id.kurs_silber_local);
		mapFromtoView.put("XPT/EUR", R.id.kurs_platin_local);
		mapFromtoView.put("XPD/EUR", R.id.kurs_palladium_local);
		mapFromtoView.put("datetime", R.id.tv_datetime);
	}
	/**
	 * Current chart selection: metal is one of au, ag, pt or pd, and period is one of
	 * Chart.PERIODS; chartCurrency is USD or localeCurrency.
	 */
	private String metal, period;
	private Button[] btPeriod = new Button[Chart.PERIODS.length];
	private Button btUSD, btLocal;
	private String chartCurrency, localeCurrency;
	/**
	 * Set only when launched with widget IDs; a non-null value makes finish update those widgets.
	 */
	private int[] appWidgetIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.spot);

		// Get the AppWidget Ids from the Intent that launched the Activity
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		appWidgetIds = extras == null ? null : extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

		findViewById(R.id.imview).setOnClickListener(this);
		findViewById(R.id.row_gold).setOnClickListener(this);
		findViewById(R.id.row_silber).setOnClickListener(this);
		findViewById(R.id.row_platin).setOnClickListener(this);
		findViewById(R.id.row_palladium).setOnClickListener(this);
		findViewById(R.id.button_gold).setOnClickListener(this);
		findViewById(R.id.button_silber).setOnClickListener(this);
		findViewById(R.id.button_platin).setOnClickListener(this);
		findViewById(R.id.button_palladium).setOnClickListener(this);

		metal = "au";
		period = Chart.PERIODS[0];
		chartCurrency = "USD";
		localeCurrency = "EUR";
		Helps.setLanguageAndCountry(getResources());
		// EUR stays the local currency unless the country is not us and its code prefixes a listed
		// currency, e.g. country gb finds "/GB" in "/GBP" and gives GBP, while de matches nothing
		// and keeps EUR.
		if (!"us".equals(Helps.country)) {
			int ind = CURRENCIES.indexOf("/" + Helps.country.toUpperCase(Locale.ENGLISH));
			if (ind >= 0) {
				localeCurrency = CURRENCIES.substring(ind + 1, ind + 4);
			}
		}
		for (int i = 0; i < Chart.PERIODS.length; i++) {
			btPeriod[i] = (Button) Helps.getViewByName(this, "button_chart" + i);
			btPeriod[i].setOnClickListener(this);
			// The tag marks this as a period button for onClick and holds the period it selects.
			btPeriod[i].setTag(Chart.PERIODS[i]);
			// the layouts, shared with the program's five periods, label five buttons
			btPeriod[i].setText(Chart.PERIODS[i]);
			btPeriod[i].setVisibility(View.VISIBLE);
		}
		btUSD = (Button) findViewById(R.id.button_usd);
		btUSD.setText("USD");
		btUSD.setOnClickListener(this);
		btLocal = (Button) findViewById(R.id.button_local);
		btLocal.setText(localeCurrency);
		btLocal.setOnClickListener(this);

		new ShowRates().execute();
		new ShowImage().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imview) {
			Intent intent = new Intent(this, Chart.class);
			Bundle extras = new Bundle();
			extras.putString("metal", metal);
			extras.putString("currency", chartCurrency);
			extras.putString("period", period);
			intent.putExtras(extras);
			startActivity(intent);
		} else {
			// Only period buttons carry a tag, so a non-null tag means a period change; other
			// views are told apart by id.
			String tag = (String) v.getTag();
			if (tag != null) {
				period = tag;
			} else {
				switch (v.getId()) {
				case R.id.button_usd:
				case R.id.button_local:
					// Takes the code from the button text, which onCreate set to USD or
					// localeCurrency.
					chartCurrency = ((Button) v).getText().toString();
					break;
				case R.id.row_gold:
				case R.id.button_gold:
					metal = "au";
					break;
				case R.id.row_silber:
				case R.id.button_silber:
					metal = "ag";
					break;
				case R.id.row_platin:
				case R.id.button_platin:
					metal = "pt";
					break;
				case R.id.row_palladium:
				case R.id.button_palladium:
					metal = "pd";
					break;
				}
			}
			setProgressBarIndeterminateVisibility(true);
			new ShowImage().execute();
		}
	}

	private class ShowRates extends AsyncTask<String, String, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final String... fromtoList) {
			return Helps.getRatesMap(Spot.this, localeCurrency);
		}

		@Override
		protected void onPostExecute(final Map<String, String> result) {
			if (result != null) {
				setProgressBarIndeterminateVisibility(false);
				for (String key : result.keySet()) {
					Integer tvId = mapFromtoView.get(key);
					if (tvId == null) {
						// A key in the local currency, such as XAU/GBP when localeCurrency is GBP,
						// becomes XAU/EUR and lands in the local column; keys still unmatched are
						// skipped.
						tvId = mapFromtoView.get(key.replace(localeCurrency, "EUR"));
					}
					if (tvId != null) {
						TextView tv = (TextView) findViewById(tvId);
						tv.setText(result.get(key));
					}
				}
			}
		}
	}

	private class ShowImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected Bitmap doInBackground(final String... unused) {
			String url = Helps.getBullionRatesImgUrl(metal, chartCurrency, period);

			return Helps.getBitmap(Spot.this, url, 1800000L, true);
		}

		@Override
		protected void onPostExecute(final Bitmap bm) {
			setProgressBarIndeterminateVisibility(false);
			if (bm != null) {
				// Buttons are recoloured only once a chart arrives, so black marks the currency
				// and period of the chart on screen; on failure the old highlight and image stay.
				btUSD.setTextColor("USD".equals(chartCurrency) ? Color.BLACK : Color.WHITE);
				btLocal.setTextColor("USD".equals(chartCurrency) ? Color.WHITE : Color.BLACK);
				for (int i = 0; i < Chart.PERIODS.length; i++) {
					btPeriod[i].setTextColor(period.equals(btPeriod[i].getTag()) ? Color.BLACK : Color.WHITE);
				}

				ImageView imView = (ImageView) findViewById(R.id.imview);
				imView.setImageBitmap(bm);
			}
		}
	}

	@Override
	public void finish() {
		// Without widget IDs the activity just closes; with them it broadcasts an update to
		// WidgetProvider and returns the IDs as an OK result.
		if (appWidgetIds != null) {
			Intent intent = new Intent(this, WidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			sendBroadcast(intent);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			setResult(RESULT_OK, resultValue);
		}
		super.finish();
	}
	
}
