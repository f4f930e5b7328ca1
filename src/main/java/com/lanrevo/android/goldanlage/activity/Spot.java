/*
 * Shows spot prices for four metals in USD and a local currency, plus a chart the user steers by
 * metal, currency and time range. onCreate wires the row, metal, currency and range buttons and
 * draws the first chart: gold, USD, the second period. onClick updates the selection, reloads the
 * chart and marks the chosen buttons red. Tapping the chart opens Chart with the current
 * selection. When launched with widget IDs, finish() broadcasts a widget update and returns those
 * IDs.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.WidgetProvider;

import app.gold.ActivityRefreshTask;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

import coin.sources.CurrencyRateSource;

public class Spot extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Maps price symbols to TextView IDs. The local views are keyed by EUR pairs whatever local
	 * currency is chosen.
	 */
	public static final HashMap<String, Integer> viewIdsBySymbol = new HashMap<String, Integer>();
	static {
		viewIdsBySymbol.put("XAU/USD", R.id.kurs_gold_usd);
		viewIdsBySymbol.put("XAG/USD", R.id.kurs_silber_usd);
		viewIdsBySymbol.put("XPT/USD", R.id.kurs_platin_usd);
		viewIdsBySymbol.put("XPD/USD", R.id.kurs_palladium_usd);
		viewIdsBySymbol.put("XAU/EUR", R.id.kurs_gold_local);
		viewIdsBySymbol.put("XAG/EUR", R.id.kurs_silber_local);
		viewIdsBySymbol.put("XPT/EUR", R.id.kurs_platin_local);
		viewIdsBySymbol.put("XPD/EUR", R.id.kurs_palladium_local);
	}
	
	public final CurrencyRateSource rateSource;
	public TextView dateView;
	public String currency;
	public String localCurrency;
	public Button usdButton; 
	public Button localButton;
	
	public String metal;
	public String period;
	public ImageView chartView;
	/**
	 * There is one button per index of PriceUtils.chartButtonIds and Chart.PERIODS, from 0 to 4.
	 */
	public final Button[] rangeButtons = new Button[5];
	/**
	 * This is set only when the launching intent carried widget IDs. A non-null value makes
	 * finish() notify those widgets.
	 */
	public int[] appWidgetIds;

	public Spot() {
	    // Its decimalPlaces and unit go into every chart load and into the Chart intent.
	    this.rateSource = (CurrencyRateSource) SourceRegistry.getSource("");
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot);
		Toolbar myToolbar = findViewById(R.id.my_toolbar);
		this.setSupportActionBar(myToolbar);
		myToolbar.setLogo(R.drawable.logo_spot);
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
			appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        findViewById(R.id.imview).setOnClickListener(this);

        findViewById(R.id.row_gold).setOnClickListener(this);
        findViewById(R.id.row_silber).setOnClickListener(this);
        findViewById(R.id.row_platin).setOnClickListener(this);
        findViewById(R.id.row_palladium).setOnClickListener(this);

        findViewById(R.id.button_gold).setOnClickListener(this);
        findViewById(R.id.button_silber).setOnClickListener(this);
        findViewById(R.id.button_platin).setOnClickListener(this);
        findViewById(R.id.button_palladium).setOnClickListener(this);

        dateView = findViewById(R.id.tv_datetime);

        metal = "au";
        period = Chart.PERIODS[1];
        //fuer Chart Auswahl
		currency = "USD";
		localCurrency = PriceUtils.getCurrencyCode();
		// Avoids two USD buttons. A device currency of "CHF" gives USD and CHF, while "USD" gives
		// USD and EUR.
		if (currency.equals(localCurrency))
			localCurrency = "EUR";


        for (int i=0; i < rangeButtons.length; i++){
            rangeButtons[i] = findViewById(PriceUtils.chartButtonIds[i]);
            rangeButtons[i].setOnClickListener(this);
            // The period string is the tag, and onClick treats any non-null tag as a range
            // selection.
            rangeButtons[i].setTag(Chart.PERIODS[i]);
            // The current period is shown in red and the others in black.
            rangeButtons[i].setTextColor(period.equals(rangeButtons[i].getTag())? Color.RED: Color.BLACK);
        }
        usdButton = findViewById(R.id.button_usd);
		usdButton.setText(currency);
		usdButton.setOnClickListener(this);
		usdButton.setTextColor(currency.equals("USD")? Color.RED: Color.BLACK);
		localButton = (Button) findViewById(R.id.button_local);
		localButton.setText(localCurrency);
		localButton.setOnClickListener(this);
		localButton.setTextColor(currency.equals("USD")? Color.BLACK: Color.RED);

        new ActivityRefreshTask(7, this).execute();

        chartView = findViewById(R.id.imview);
        // onClick repeats this load after every selection change.
        PriceUtils.loadChart(chartView, rateSource.decimalPlaces, metal, currency, period, rateSource.unit);
        if (this.getActionBar() != null)
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PriceUtils.showAdBanner(this);
    }

	@Override
	public void onClick(View v){

		// Klick auf den Chart oeffnet die Chart-Ansicht
		if (v.getId() == R.id.imview) {
			Intent intent = new Intent(this, Chart.class);
			Bundle extras = new Bundle();
			extras.putString("metal", metal);
			extras.putString("currency", currency);
			extras.putString("period", period);
			// The source's decimalPlaces travels under the key "provider" and its unit under
			// "entity".
			extras.putInt("provider", rateSource.decimalPlaces);
			extras.putString("entity", rateSource.unit);
			intent.putExtras(extras);
			startActivity(intent);
			return;
		}

        // Buttons mit Tag waehlen den Zeitraum
        if((String) v.getTag()!=null){
        	period = (String) v.getTag();
        }
        else{
            // An ID with no case leaves the selection unchanged but still reloads the chart.
            switch (v.getId()) {
                case R.id.button_usd:
			    case R.id.button_local:
				    // The currency comes from the button label, so the local button yields the
				    // code chosen in onCreate.
				    currency = ((Button) v).getText().toString();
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

        PriceUtils.loadChart(chartView, rateSource.decimalPlaces, metal, currency, period, rateSource.unit);
		usdButton.setTextColor(currency.equals("USD")? Color.RED: Color.BLACK);
		localButton.setTextColor(currency.equals("USD")? Color.BLACK: Color.RED);
		
        // Repaints each range button so that only the one matching the new period is red.
        for (int i=0; i < rangeButtons.length; i++){
        	rangeButtons[i].setTextColor(period.equals(rangeButtons[i].getTag())? Color.RED: Color.BLACK);
        }
	}

	@Override
	public final void finish() {
		Intent intent;

		// Without widget IDs the activity just closes with no result set here.
		if (appWidgetIds != null){
			intent = new Intent(this, WidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			this.sendBroadcast(intent);
			// A fresh intent carries the IDs back to the caller, separate from the broadcast.
			intent = new Intent();
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			setResult(Activity.RESULT_OK, intent);
		}
		
		super.finish();
	}

	
}
