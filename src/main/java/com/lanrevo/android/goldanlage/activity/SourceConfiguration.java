/*
 * Lets the user tick which price sources are active and keeps the choice as a comma-separated key
 * string under "active_sources" in the app's private preferences. onCreate loads that string, or a
 * region default, and onResume builds a sorted checkbox list from SourceRegistry.primarySources
 * with each entry marked from the string. onCheckedChanged edits the entries in memory, and
 * finish() writes the ticked keys back and reports RESULT_OK. Ticks survive recreation through the
 * instance state bundle.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.SourceAdapter;

import app.product.ProductEntry;
import app.product.ProductSource;

public class SourceConfiguration extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sources);
		
		Toolbar myToolbar = findViewById(R.id.my_toolbar);
		this.setSupportActionBar(myToolbar);

		// This is the default result until finish() replaces it with RESULT_OK.
		this.setResult(Activity.RESULT_CANCELED);

		Context context = this.getApplicationContext();
		this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

		// A missing or empty stored string falls back to the region's default symbols, so an empty
		// selection saved by finish() is not kept as empty.
		activeSources = prefs.getString("active_sources", null);
		if (activeSources == null || activeSources.isEmpty())
			// Keine Liste gespeichert bisher
			activeSources = PriceUtils.getSymbolsForRegion();

		// Enables the up arrow on whichever action bar exists; pressing it reaches the home case
		// in onOptionsItemSelected.
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		if (this.getSupportActionBar() != null)
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		PriceUtils.showAdBanner(this);
	}
	
	
	public final String getSelectedSourcesString(){
		// Kommagetrennte Liste der ausgewaehlten Sources
		StringBuilder sb = new StringBuilder();
		ListView list = this.findViewById(R.id.list);
		Adapter adapter = list.getAdapter();
		// Reads the adapter installed by onResume in displayed, sorted order. For example, ticked
		// entries with keys "a" and "c" give "a,c", and nothing ticked gives "".
		for (int i=0; i < adapter.getCount(); i++){
			ProductEntry ps = (ProductEntry) adapter.getItem(i);
			if (ps.enabled){
				if (sb.length() > 0)
					sb.append(",");
				sb.append(ps.source.key);
			}
		}
		return sb.toString();
	}

	public SharedPreferences prefs;
	public String activeSources;

	@Override
	public final void finish() {
		// Ausgewaehlte Datenquellen werden als Sources in prefs gespeichert
		SharedPreferences.Editor ed = prefs.edit();
		// Persists the ticks on every exit path that calls finish(), including the up arrow.
		ed.putString("active_sources", this.getSelectedSourcesString());
		ed.apply();

		// set result and return
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current on-screen ticks rather than the stored preference, so unsaved edits
		// survive recreation.
		outState.putString("activeSources", this.getSelectedSourcesString());
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs before onResume, so the rebuilt list shows the ticks from before the
		// recreation.
		activeSources = savedInstanceState.getString("activeSources");
	}

	@Override
	public final void onResume() {
		super.onResume();
		List<ProductEntry> sources = new ArrayList<>();
		for (String key: SourceRegistry.primarySources.keySet()) {
			ProductSource ps = SourceRegistry.primarySources.get(key);

			// Membership is a substring test on the comma-separated string.
			sources.add(new ProductEntry(ps, activeSources.contains(key)));
		}

		// Orders entries by ProductEntry's natural ordering.
		Collections.sort(sources);
		ListView list = this.findViewById(R.id.list);
		list.setAdapter(new SourceAdapter(this, this, sources));
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox tag is expected to hold its ProductEntry. The change stays in memory until
		// finish() saves it.
		ProductEntry entry = (ProductEntry) buttonView.getTag();
		entry.enabled = isChecked;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
