/*
 * Shows the about screen and makes its link buttons, banner, developer entries and the rate source
 * rows with keys starting 1_ or 2_ clickable. onCreate stores each target URL in the view's tag,
 * taken from the static mapButton table or from the SourceRate map. onClick reads that tag back
 * and opens the page, so a view opens a page only if onCreate tagged it. The contact entry instead
 * opens an email chooser.
 */
package com.lanrevo.android.goldanlage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.source.SourceRate;

import java.util.Map;

public class About extends MenuActivity implements View.OnClickListener {

	private static String anlagegold24Link = "http://ad.zanox.com/ppc/?YOUR_ZANOX_ADSPACE_ID";
	private static String ebayLink = "http://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_ff3=1&amp;pub=YOUR_PUBLISHER_ID&amp;toolid=10001&amp;campid=YOUR_CAMPAIGN_ID&amp;customid=&amp;ipn=psmain&amp;icep_vectorid=229466&amp;kwid=902099&amp;mtid=824&amp;kw=lg";
	public static String bullionRatesLink = "http://www.bullion-rates.com/";
	public static String goldpriceLink = "http://goldprice.org/";
	private static String yahooLink = "http://finance.yahoo.com/";
	public static String kitcoLink = "http://www.kitco.com/";

	/**
	 * Keyed by layout button id. onCreate walks it by index with keyAt, so adding an entry here
	 * wires a new button, provided the layout holds a Button with that id.
	 */
	private static SparseArray<String> mapButton = new SparseArray<String>();
	static {
		mapButton.put(R.id.button_yahoo, yahooLink);
		mapButton.put(R.id.button_anlagegold24,
				anlagegold24Link);
		mapButton.put(R.id.button_bullion_rates,
				bullionRatesLink);
		mapButton.put(R.id.button_goldprice,
				goldpriceLink);
		mapButton.put(R.id.button_ebay, ebayLink);
		mapButton.put(R.id.button_kitco, kitcoLink);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.about);

		findViewById(R.id.bannerlink).setOnClickListener(this);
		findViewById(R.id.developerlink).setOnClickListener(this);
		findViewById(R.id.developercontact).setOnClickListener(this);

		for (int i = 0; i < mapButton.size(); i++) {
			int buttonId = mapButton.keyAt(i);
			Button button = ((Button) findViewById(buttonId));
			button.setOnClickListener(this);
			button.setTag(mapButton.get(buttonId));
		}

		Map<String, SourceRate> sourceMap = SourceRate.getSourceMap();
		for (String key : sourceMap.keySet()) {
			// Only keys with the 1_ or 2_ prefix get wired here. The view names are built from the
			// key: key K uses row_K, button_K and text_orig_K.
			if (!key.startsWith("1_") && !key.startsWith("2_"))
				continue;
			SourceRate source = sourceMap.get(key);

			View view = Helps.getViewByName(this, "row_" + key);
			if (view != null) {
				view.setOnClickListener(this);
				view.setTag(source.getLink());
			}
			view = Helps.getViewByName(this, "button_" + key);
			view.setOnClickListener(this);
			view.setTag(sourceMap.get(key).getLink());

			String name = getString(source.getNameId());
			String origName = source.getOrigName();
			view = Helps.getViewByName(this, "text_orig_" + key);
			// The original name is shown in parentheses only when it differs from the localized
			// name from getNameId. Otherwise the label is removed from the layout with GONE.
			if (view != null)
				if (origName.equals(name))
					view.setVisibility(View.GONE);
				else
					((TextView) view).setText("(" + origName + ")");
		}
	}

	public void onClick(View currentButton) {

		String url = null;

		// The contact view's own displayed text becomes the sole recipient address, and the app
		// name becomes the subject.
		if (currentButton.getId() == R.id.developercontact) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");

			String email = ((TextView) currentButton).getText().toString();
			String[] recipients = { email };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			String emailText = "";
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

			// This second setType replaces message/rfc822, so the chooser offers text/plain
			// handlers.
			emailIntent.setType("text/plain");

			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.send_mail)));

			// The method keeps running after finish. The contact view gets no tag in onCreate, so
			// it stops at the null check below.
			finish();
		}

		// The banner and the developer link both open the same string resource URL rather than a
		// tag.
		if (currentButton.getId() == R.id.bannerlink
				|| currentButton.getId() == R.id.developerlink) {
			url = getString(R.string.about_developer_link);
		} else {
			url = (String) currentButton.getTag();
		}

		// A view that onCreate did not tag has a null URL and opens nothing.
		if (url == null)
			return;

		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}
}
