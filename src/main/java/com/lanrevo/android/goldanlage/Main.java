/*
 * Start screen listing the user's price and article sources. Each onResume reads "active_sources"
 * from preferences, falls back to Helps.getDefaultSources when it is empty, and builds a sorted
 * Element list: the spot entry, every matching rate and article source, and an "other sources"
 * entry. A tap reaches onClick through the row tag, and getIntentOfElement picks the target
 * activity. The source configuration screen is started for a result, and RESULT_OK rebuilds the
 * list by calling onResume again. The back key asks for confirmation before finishing.
 */
package com.lanrevo.android.goldanlage;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.model.Element;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Main extends ListActivity implements OnClickListener {

	/**
	 * Request code shared by the list entry and the menu entry for the configuration screen.
	 */
	public static int SOURCE_CONFIG = 123;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets Helps.country before any locale-dependent lookups.
		Helps.setLanguageAndCountry(getResources());
	}


	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		String activeSources = prefs.getString("active_sources", null);
		if (activeSources == null || activeSources.length() == 0) {
			activeSources = Helps.getDefaultSources(getResources());
		}
		
		List<Element> elements = new ArrayList<Element>();
		// The spot entry has key "" and the configuration entry key "9"; their place in the list
		// depends on Element's ordering.
		elements.add(new Element("", R.drawable.logo_spot, R.drawable.empty, R.string.source_spot, true));
		
		Map<String, SourceRate> srMap = SourceRate.getSourceMap();
		for (String keyRate : srMap.keySet()) {
			// Substring test on the comma list, so a key contained in another active key also
			// counts as active.
			if (activeSources.contains(keyRate)) {
				SourceRate sr = srMap.get(keyRate);
				elements.add(new Element(keyRate, sr.getIconId(), sr.getFlagId(), sr.getNameId(), true));
			}
		}
		
		Map<String, SourceArticle> saMap = SourceArticle.getSourceMap();
		for (String keyArticle : saMap.keySet()) {
			if (activeSources.contains(keyArticle)) {
				SourceArticle sa = saMap.get(keyArticle);
				elements.add(new Element(keyArticle, sa.getIconId(), sa.getFlagId(), sa.getNameId(), true));
			}
		}

		elements.add(new Element("9", R.drawable.empty, R.drawable.empty, R.string.other_sources, true));

		Collections.sort(elements);
		ElementAdapter adapter = new ElementAdapter(this, R.layout.main_row, elements);

		setListAdapter(adapter);
	}


	@Override
	public void onClick(View view) {
		Element element = (Element) view.getTag();
		Intent intent = getIntentOfElement(this, element);
		// Only the configuration screen is started for a result, so only it can trigger the
		// rebuild in onActivityResult.
		if (element.nameId == R.string.other_sources) {
			startActivityForResult(intent, SOURCE_CONFIG);
		} else {
			startActivity(intent);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press; finish runs only on the dialog's yes button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.confirm).setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
			// the dialog decides whether to finish
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Picks the target activity by the element's nameId (the eBay entry by iconId). Centralbank,
	 * BankOfChina and ArticleTable get the flag as "caticonId", Sberbank and Form get the icon;
	 * every other source opens ArticleTable with a null sort.
	 */
	public static Intent getIntentOfElement(Context context, Element element) {
		Intent intent = null;
		Bundle bundle;

		if (R.string.source_spot == element.nameId) {
			intent = new Intent(context, Spot.class);
		} else if (R.string.other_sources == element.nameId) {
			intent = new Intent(context, SourceConfiguration.class);
		} else if (R.string.source_az == element.nameId || R.string.source_by == element.nameId || 
				R.string.source_ru == element.nameId || R.string.source_ua == element.nameId ) {
			intent = new Intent(context, Centralbank.class);
			bundle = new Bundle();
			bundle.putInt("caticonId", element.flagId);
			bundle.putString("source", element.key);
			intent.putExtras(bundle);
		} else if (R.string.source_sbrf_ru == element.nameId || R.string.source_indiagoldrate == element.nameId || R.string.source_london_fix == element.nameId) {
			intent = new Intent(context, Sberbank.class);
			bundle = new Bundle();
			bundle.putInt("caticonId", element.iconId);
			bundle.putString("source", element.key);
			intent.putExtras(bundle);
		} else if (R.string.source_bocn_hk == element.nameId) {
			intent = new Intent(context, BankOfChina.class);
			bundle = new Bundle();
			bundle.putInt("caticonId", element.flagId);
			bundle.putString("source", element.key);
			intent.putExtras(bundle);
		} else if (R.string.goldmuenzen == element.nameId || R.string.silbermuenzen == element.nameId || R.drawable.ebay == element.iconId) {
			intent = new Intent(context, Form.class);
			bundle = new Bundle();
			bundle.putInt("caticonId", element.iconId);
			bundle.putString("source", element.key);
			intent.putExtras(bundle);

		} else {
			intent = new Intent(context, ArticleTable.class);
			bundle = new Bundle();
			bundle.putInt("caticonId", element.flagId);
			bundle.putString("sort", null);
			bundle.putString("source", element.key);
			intent.putExtras(bundle);
		}
		return intent;
	}
	

    @Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (reqCode == SOURCE_CONFIG && resultCode == RESULT_OK) {
			// Calling onResume directly re-reads preferences and replaces the adapter.
			onResume();
		}
	}
	
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.layout.menu, menu);  
      return true;
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sources:
			startActivityForResult(new Intent(this, SourceConfiguration.class), SOURCE_CONFIG);
			break;

		case R.id.menu_about:
			startActivity(new Intent(this, About.class));
			break;

		case R.id.menu_spot:
			startActivity(new Intent(this, Spot.class));
			break;

		case R.id.menu_london_fix:
			// Builds a one-off element whose nameId sends it to the Sberbank branch of
			// getIntentOfElement.
			Element element = new Element("0_london_gb", R.drawable.logo_london, R.drawable.logo_london, R.string.source_london_fix, true);
			startActivity(getIntentOfElement(this, element));
			break;

		default:
			break;
		}
		// The super result is returned even for handled items.
		return super.onOptionsItemSelected(item);
	}
    
    

	/**
	 * Each row layout's root must be a TextView, since getView casts the inflated view to it.
	 */
	private class ElementAdapter extends ArrayAdapter<Element> {

		private List<Element> items;
		private int textViewResourceId;

		public ElementAdapter(Context context, int textViewResourceId, List<Element> items) {
			super(context, textViewResourceId, items);

			this.items = items;
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			LayoutInflater vi;

			// Inflates only when no recycled row is offered; reused rows are overwritten below.
			if (view == null) {
				vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(textViewResourceId, null);
			}

			Element elem = items.get(position);
			if (elem != null) {
				TextView tv = (TextView) view;
				tv.setText(elem.nameId);

				tv.setTag(elem);
				// Source icon on the left, flag on the right; the tag lets Main.onClick recover
				// the element.
				tv.setCompoundDrawablesWithIntrinsicBounds(elem.iconId, 0, elem.flagId, 0);
				tv.setOnClickListener(Main.this);
			}
			return view;
		}
	}
}
