/*
 * Lists the filters of one product source, picked by the "source" extra, and opens the entry that
 * is tapped. onCreate resolves the source and sets up the toolbar, onResume fills the list, and
 * onClick reads the ProductSource stored in the tapped view's tag and starts the intent that this
 * source builds.
 */
package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class Categories extends AppCompatActivity implements OnClickListener{
 
	/**
	 * Set in onCreate before onResume runs, and onResume reads its filters again each time the
	 * screen comes back.
	 */
	public ProductSource source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.categories);
		Toolbar myToolbar = (Toolbar) this.findViewById(R.id.my_toolbar);  
		this.setSupportActionBar(myToolbar);
		Bundle extras = this.getIntent().getExtras();
		String sourceName = extras.getString("source");
		source = SourceRegistry.getSource(sourceName);
		setTitle(source.nameRes);  
		myToolbar.setLogo(source.logoRes);	  
		// Each action bar is null-checked on its own, so the up arrow is enabled on whichever bar
		// exists.
		if(this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
		if(this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		PriceUtils.showAdBanner(this);
    }
	
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up arrow only closes this screen, which returns to the activity that started it.
	        case android.R.id.home:
	            this.finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@SuppressWarnings("unchecked")
	@Override
    public void onResume(){
		super.onResume();
		// The list is rebuilt on every resume from a fresh copy of the source's filters, so
		// changes to those filters show after returning here.
		List filter = source.getFilters();
		ArrayList uiElements = new ArrayList(filter);
		ListView lv = (ListView) this.findViewById(R.id.list);
		MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, uiElements, 1);
		lv.setAdapter(adapter);
    }

	@Override
	public void onClick(View v) {
		// The adapter's clickable views must carry a ProductSource as tag; any other non-null tag
		// makes this cast throw.
		ProductSource item = (ProductSource) v.getTag();
		Intent myIntent = item.createIntent(this);
		this.startActivity(myIntent);
	}
}
