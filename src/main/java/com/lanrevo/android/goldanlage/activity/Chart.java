/*
 * Full-screen chart for the metal, currency and entity passed in the extras, with five period
 * buttons that reload it. The provider number picks a logo and a site address, which are stored as
 * tags. A tap on the chart or on the logo closes the screen. A tap on a period button changes the
 * period, recolors the buttons and reloads the chart.
 */
package com.lanrevo.android.goldanlage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import androidx.appcompat.app.AppCompatActivity;

public class Chart extends AppCompatActivity implements OnClickListener {

	public int provider;
	public String entity;
	
	public String metal;
	public String period;
	public String currency;
	public ImageView chartView;

	
	public final Button[] chartButtons = 
			new Button[5];
	/**
	 * Period tags for the five buttons, in button order. Each starts with a digit, which
	 * Centralbank uses to tell period tags from metal tags.
	 */
	public final static String[] PERIODS = {"1d", "1m", "2m", "1y", "5y"};
	
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The result stays canceled, because this screen never sets another one.
	        setResult(RESULT_CANCELED);
		   	this.setContentView(R.layout.chart);
	        
		   	Bundle extras = this.getIntent().getExtras();
		   	metal = extras.getString("metal");
		   	currency = extras.getString("currency");
		   	period = extras.getString("period");
		   	// A missing extra gives 0, which falls into the default logo branch.
		   	provider= extras.getInt("provider");
		   	entity = extras.getString("entity");
		   	
		   	for (int i = 0; i < chartButtons.length; i++) {
		   		chartButtons[i] = findViewById(PriceUtils.chartButtonIds[i]);
		   		chartButtons[i].setOnClickListener(this);
		   		chartButtons[i].setTag(PERIODS[i]);
		   	}
		    
			chartView = findViewById(R.id.imview);	
		    chartView.setOnClickListener(this);
		    
		    Button button = findViewById(R.id.button_logo);
		    button.setOnClickListener(this);
		    int logoRes = 0;
		    String logoUrl = null;
		    // Provider 2 gets its own logo and address, provider 6 gets only an address with the
		    // empty logo, and every other value gets the empty logo and a null address.
		    switch(provider) {
	        case 2:
	            logoRes = R.drawable.logo_goldprice;
	            logoUrl = "https://goldprice.org/";
	            break;
	        case 6:
            	logoUrl = "https://www.goldseiten.de/";
            	// falls through: no logo image for this provider
	        default:
	            logoRes = R.drawable.empty;
	            
		    }
	        button.setBackgroundResource(logoRes);
	        // The logo and the chart both carry the address as tag, but onClick checks their ids
	        // first, so only period buttons reach the tag branch.
	        button.setTag(logoUrl);
	        chartView.setTag(logoUrl);
			for (int i = 0; i < chartButtons.length; i++) {
	            chartButtons[i].setTextColor(
	                    period.equals(chartButtons[i].getTag()) ? Color.RED : Color.BLACK);
	        }

	        PriceUtils.loadChart(chartView, provider,
	                metal, currency, period, entity);

		    if(this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
			PriceUtils.showAdBanner(this);
	  }

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.imview 
        		|| v.getId() ==R.id.button_logo) {
			this.finish();
			return;
		}
        
		// Only period buttons get here, since taps on the chart and the logo returned above; their
		// tag is the new period.
		if (v.getTag() != null) {
			period = (String) v.getTag();
			for (int i = 0; i < chartButtons.length; i++) {
	            chartButtons[i].setTextColor(
	                    period.equals(chartButtons[i].getTag()) ? Color.RED : Color.BLACK);
	        }
			PriceUtils.loadChart(chartView, provider,
	                metal, currency, period, entity);
			PriceUtils.showAdBanner(this);
		}
	}
}
