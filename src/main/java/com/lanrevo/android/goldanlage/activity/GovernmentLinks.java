/*
 * Lists the official primary sources, sorted by country and then by name, and asks for
 * confirmation before following a tapped entry. onResume filters SourceRegistry.primarySources,
 * sorts them with the locale collator and fills the list. getCountryName supplies the country that
 * is both shown and sorted on. onClick shows a disclaimer dialog whose yes button hands the source
 * to LinkConfirmListener.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;

import androidx.appcompat.app.AppCompatActivity;

import links.LinkConfirmListener;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;
import app.ui.MultiTypeAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class GovernmentLinks extends AppCompatActivity implements OnClickListener {

	/**
	 * Compares names by the rules of the default locale at construction time, not by raw character
	 * codes.
	 */
	public final Collator collator; 

	public GovernmentLinks() {
		super();
		this.collator = Collator.getInstance(Locale.getDefault());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.govlinks);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		setTitle(R.string.menu_govlinks);  
          
		if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		PriceUtils.showAdBanner(this);
	}
	
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public void onResume(){
		super.onResume();
		ArrayList<ProductSource> list = new ArrayList<ProductSource>();
		
		// collect governmental sources
		HashMap<String, ProductSource> primarySources = SourceRegistry.primarySources;	
		Set<String> set = primarySources.keySet();
		for(String key : set){
			// Only sources flagged official are listed.
			if(primarySources.get(key).official){
				list.add(primarySources.get(key));
			}
		}

		// sort by country, then by name
		list.sort((ProductSource o1, ProductSource o2) -> {
			// When two sources have the same country, they are ordered by their localized names.
			String country1 = getCountryName(o1);
			String country2 = getCountryName(o2);
			int result = collator.compare(country1, country2);
			if(result == 0){
				result = collator.compare(getString(o1.nameRes), getString(o2.nameRes));
			}
			return result;
		});

		for(ProductSource source : list){
			if(source.official){
				String link = "<a href=\"" + source.websiteUrl + "\">" + getCountryName(source) + ": " + getResources().getString(source.nameRes) + "</a>";
				System.out.println(link);
			}
		}
		
		ListView lv = this.findViewById(R.id.list);
		MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, list);
		lv.setAdapter(adapter);
		
    }

	// the country code is the third part of the source key
	public static String getCountryName(ProductSource source){
		// A key like "x_y_de" yields the code "de", shown as that country's name in the default
		// locale, for example "Germany" under an English locale. Keys with fewer than three parts
		// return the key itself, which then sorts among the country names.
		String[] idsplit = source.key.split("_");
		if(idsplit.length > 2){
			String countryCode = idsplit[2];
			Locale locale = new Locale("en", countryCode);
			return locale.getDisplayCountry(Locale.getDefault());
		}
		return source.key;
		
	}
	
	@Override
	public void onClick(View v) {
		final Object item = v.getTag();

		if(item instanceof ProductSource){
			ProductSource link = (ProductSource) item;
			// The first replace wraps each "RRR" in bold tags and the second puts the source name
			// in its place, so the name shows in bold. String.replace changes every occurrence.
			final String message = getString(R.string.link_disclaimer)
					.replace("RRR", "<b>RRR</b>")
					.replace("RRR", getString(link.nameRes));

	        // No only closes the dialog, and yes passes this activity and the source to
	        // LinkConfirmListener.
	        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
	                .setMessage(Html.fromHtml(message))
	                .setNegativeButton(R.string.no, null)
	                .setPositiveButton(R.string.yes, new LinkConfirmListener(this, link)
	                ).show();
		}

	}

}
