package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.ActivityRefreshTask;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;
import app.rates2.PitchPriceSource;

/**
 * BullionVault order board: one row per trading place (the source's metalsLabel) with the best bid
 * and the lowest ask for the chosen metal and currency, filled by ActivityRefreshTask kind 2, and a
 * chart. A row's metal button switches between gold and silver, the spinner picks the currency and
 * the period buttons the chart's period, as on Sberbank (whose layout this screen shares).
 */
public class BullionVault extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	public ProductSource source;
	// metal code, e.g. "au"
	public String metal = "au";
	public String period = Chart.PERIODS[1];
	public final Button[] periodButtons = new Button[5];
	public ImageView chartView;
	public SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sberbank);
		source = SourceRegistry.getSource(this.getIntent().getExtras().getString("source"));

		String name = getString(source.nameRes);
		setTitle(name);
		((TextView) findViewById(R.id.tv_name)).setText(name);
		// the original name only when it differs from the localized one
		TextView origName = findViewById(R.id.tv_orig_name);
		origName.setText(source.title);
		origName.setVisibility(source.title.equals(name) ? View.GONE : View.VISIBLE);
		findViewById(R.id.button_icon).setBackgroundResource(source.logoRes);
		findViewById(R.id.tv_currency).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_0)).setText(R.string.buy);
		((TextView) findViewById(R.id.tv_1)).setText(R.string.sell);

		String[] places = source.metalsLabel.split("/");
		for (int i = 0; i < places.length; i++) {
			((TextView) findViewById(PriceUtils.tvRowIds[i])).setText(places[i]);
			findViewById(PriceUtils.buttonIds[i]).setOnClickListener(this);
		}
		chartView = findViewById(R.id.imview);
		chartView.setOnClickListener(this);
		for (int i = 0; i < periodButtons.length; i++) {
			periodButtons[i] = findViewById(PriceUtils.chartButtonIds[i]);
			periodButtons[i].setOnClickListener(this);
			periodButtons[i].setTag(Chart.PERIODS[i]);
		}

		// The spinner reports its first selection too: that loads the board and the chart.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		source.currency = prefs.getString(source.prefKey, "USD");
		Spinner spinner = findViewById(R.id.spinner);
		spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, PitchPriceSource.currencies));
		spinner.setSelection(Math.max(0, PitchPriceSource.currencies.indexOf(source.currency)));
		spinner.setOnItemSelectedListener(this);

		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		PriceUtils.showAdBanner(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imview) {
			Intent intent = new Intent(this, Chart.class);
			intent.putExtra("metal", metal);
			intent.putExtra("currency", source.currency);
			intent.putExtra("period", period);
			intent.putExtra("provider", source.decimalPlaces);
			intent.putExtra("entity", source.unit);
			startActivity(intent);
			return;
		}
		// period buttons carry their period; the untagged metal buttons switch the metal
		if (view.getTag() != null) {
			period = (String) view.getTag();
		} else {
			metal = "au".equals(metal) ? "ag" : "au";
			new ActivityRefreshTask(2, this).execute();
		}
		loadChart();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		source.currency = (String) PitchPriceSource.currencies.get(position);
		prefs.edit().putString(source.prefKey, source.currency).apply();
		setProgressBarIndeterminateVisibility(true);
		new ActivityRefreshTask(2, this).execute();
		loadChart();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	private void loadChart() {
		for (Button button : periodButtons) {
			button.setTextColor(period.equals(button.getTag()) ? Color.RED : Color.BLACK);
		}
		PriceUtils.loadChart(chartView, source.decimalPlaces, metal, source.currency, period, source.unit);
	}
}
