/*
 * Shows one price source as a table of up to seven metal rows with column legends, plus a chart
 * with five period buttons. onCreate builds the rows from the source's metal codes, picks the
 * first metal and the second period, starts a refresh task and loads the chart. Taps on a row, a
 * metal button or a period button change selectedMetal, selectedEntity or selectedPeriod and
 * reload the chart. A tap on the chart opens Chart with the same selection.
 */
package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;

import app.gold.ActivityRefreshTask;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class Centralbank extends AppCompatActivity implements OnClickListener {
	// grams per troy ounce
	public static final BigDecimal FACTOR = new BigDecimal("31.1034768");
	/**
	 * Text color for the row whose metal code is "au"; every other row is black.
	 */
	public static final int GOLD_COLOR = Color.parseColor("#daa520");
	
	public ProductSource source;
	public TextView dateView;
	public ImageView chartView;
	/**
	 * selectedMetal, selectedPeriod and selectedEntity together choose the chart, and each change
	 * in onClick is followed by a reload.
	 */
	public String selectedMetal;
	public String selectedPeriod;
	public String selectedEntity;
	/**
	 * There is one button for each entry of Chart.PERIODS, tagged with its period string so
	 * onClick can tell these buttons from metal tags.
	 */
	public final Button[] chartButtons = new Button[5];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.centralbank);
		Toolbar myToolbar = this.findViewById(R.id.my_toolbar);
		this.setSupportActionBar(myToolbar);
		setProgressBarIndeterminateVisibility(false);
		
		Bundle extras = this.getIntent().getExtras();
		String sourceName = extras.getString("source");
		
		source = SourceRegistry.getSource(sourceName);
		setTitle(source.nameRes);  
		myToolbar.setLogo(source.logoRes);

		String[] metalCodes = source.metalCodes;
		String[] periods = Chart.PERIODS;
		// PriceUtils.chartButtonIds and Chart.PERIODS must each hold at least as many entries as
		// this array, which is five.
		for (int i = 0; i < chartButtons.length; i++) {
			chartButtons[i] = findViewById(PriceUtils.chartButtonIds[i]);
            chartButtons[i].setOnClickListener(this);
            chartButtons[i].setTag(periods[i]);
		}
		
		String labelText = source.metalsLabel;
		// A label such as "A/B" splits into {"A", "B"}, used by row index when no string resources
		// are given.
		String[] textlabels = (labelText != null) ?
				labelText.split("/") : null;
		int[] labelIds = source.metalNameRes;
		
		// The layout has seven fixed rows, and rows past the number of metal codes are hidden
		// along with their divider lines. With three codes, rows 0 to 2 show and rows 3 to 6 are
		// gone.
		for (int i = 0; i < 7; i++) {
			View line = findViewById(PriceUtils.lineIds[i]);
			
			TableRow row = findViewById(PriceUtils.rowIds[i]);
			
			if(i < metalCodes.length){
				row.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				
				Button button = findViewById(PriceUtils.buttonIds[i]);
	            button.setOnClickListener(this);
	            button.setTag(metalCodes[i]);
	            button.setBackgroundResource(PriceUtils.getIconId(metalCodes[i]));

	            // The row and its button carry the same metal code as tag, so tapping either one
	            // selects that metal in onClick.
	            row.setOnClickListener(this);
	            row.setTag(metalCodes[i]);
	            
	            TextView tv = (TextView) row.getChildAt(0);
	            tv.setTextColor(
	            		"au".equals(metalCodes[i]) ?
	            		GOLD_COLOR : Color.BLACK);
	            // Labels come from the metalNameRes string resources first, then from the split
	            // metalsLabel text, and otherwise stay empty.
	            tv.setText((labelIds != null) ?
	            		getString(labelIds[i]) : (textlabels != null) ?
	            				textlabels[i] : "");		    			            
			} else {
				row.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}
		
		String name = getString(source.nameRes);
		String originalName = source.title;
		
		// The second name line shows only when the source title differs from the localized name; a
		// matching title becomes empty and is hidden.
		if(originalName.equals(name)) originalName = "";
		
		TextView tv = this.findViewById(R.id.tv_name);
		tv.setText(name);
		tv = this.findViewById(R.id.tv_orig_name);
		
		tv.setText(originalName);
		tv.setVisibility(originalName.isEmpty() ?  View.GONE : View.VISIBLE);
		
		dateView = this.findViewById(R.id.datetime);
		dateView.setText("");
		Button button = this.findViewById(R.id.button_icon);
		button.setBackgroundResource(source.logoRes);
		chartView = this.findViewById(R.id.imview);
	    chartView.setOnClickListener(this);
		
	    int[] legendIds = source.columnHeaderRes;
	    
	    // Cached sources always use buy/sell headers, and the others take their first two column
	    // header resources.
	    int id0 = source.useCache ? R.string.buy : legendIds[0];
	    int id1 = source.useCache ? R.string.sell : legendIds[1];
	    String text0 = this.getString(id0);
	    String text1 = this.getString(id1);
		// Only ounce headers get the (o)/(c) suffixes and keep the legend. The order flips with
		// the unit: unit "oz" puts "(o)" on the first column, and any other unit puts it on the
		// second.
		if(id0 == R.string.ounce) {
		    if("oz".equals(source.unit)){
		        text0 += " (o)";
			    text1 += " (c)";
		    } else {
		        text0 += " (c)";
			    text1 += " (o)";
		    }
		} else {
			findViewById(R.id.tv_legend).setVisibility(View.GONE);
		}
	    tv = findViewById(R.id.tv_0);
	        tv.setText(text0);
	        tv = this.findViewById(R.id.tv_1);
	        tv.setText(text1);
	    
		selectedMetal = metalCodes[0];
		// The entity is "kg" only when the source's metal field is "kg" and the selected metal is
		// "ag"; otherwise it is the source unit. onClick repeats this rule whenever the metal
		// changes.
		selectedEntity = (
				"kg".equals(source.metal) &&
				"ag".equals(selectedMetal)) ? "kg" : source.unit;
		// Starts on the second period, which is "1m" in Chart.PERIODS.
		selectedPeriod = periods[1];
		new ActivityRefreshTask(3, this).execute();
		
		// The button of the selected period is red and the rest are black; the same loop runs
		// after every click.
		for (int i = 0; i < chartButtons.length; i++) {
            chartButtons[i].setTextColor(
                    selectedPeriod.equals(chartButtons[i].getTag()) ? Color.RED : Color.BLACK);
        }
		
        PriceUtils.loadChart(chartView, source.decimalPlaces,
                selectedMetal, source.currency, selectedPeriod, selectedEntity);
		
		if(this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
		if(this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		PriceUtils.showAdBanner(this);
	}
	

	@Override
	public void onClick(View v) {

        // A chart tap forwards the current selection to Chart. decimalPlaces travels as the
        // "provider" extra, which Chart uses to choose its logo.
        if (v.getId() == R.id.imview) {
            Intent chartIntent = new Intent(this, Chart.class);
            Bundle extras = new Bundle();
            extras.putString("metal", selectedMetal);
            extras.putString("currency", source.currency);
            extras.putString("period", selectedPeriod);
            extras.putInt("provider", source.decimalPlaces);
			extras.putString("entity", "kg".equals(source.metal) &&
						"ag".equals(selectedMetal) ?
						"kg" : source.unit);
            chartIntent.putExtras(extras);
            startActivity(chartIntent);

        } else {
            String tag = (String) v.getTag();
            // A view without a tag does nothing.
            if (tag == null) return;

            // period tags start with a digit, metal tags with a letter
            if (tag.charAt(0) > '0' && tag.charAt(0) <= '9') {
                selectedPeriod = tag;
            } else {
                selectedMetal = tag;
                selectedEntity = "kg".equals(source.metal) && "ag".equals(selectedMetal) ? "kg" : source.unit;
            }

            for (int i = 0; i < chartButtons.length; i++) {
                chartButtons[i].setTextColor(
                        selectedPeriod.equals(chartButtons[i].getTag()) ? Color.RED : Color.BLACK);
            }
            PriceUtils.loadChart(chartView, source.decimalPlaces,
                    selectedMetal, source.currency, selectedPeriod, selectedEntity);
        }
	}
	

}
