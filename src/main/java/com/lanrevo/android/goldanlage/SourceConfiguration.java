/*
 * Lists every rate source and article source as a checkbox, checked when its key occurs in the
 * stored "active_sources" string and sorted by Element's natural order. Ticking a box only flips
 * the enabled flag of the Element tagged on that row. Nothing is saved until finish(), which
 * writes the enabled keys back as a comma-separated string and returns RESULT_OK.
 */
package com.lanrevo.android.goldanlage;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListAdapter;

import com.lanrevo.android.goldanlage.model.Element;
import com.lanrevo.android.goldanlage.source.SourceArticle;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SourceConfiguration extends ListActivity implements OnCheckedChangeListener {
	private SharedPreferences prefs;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This result stands only if the activity closes without going through finish(); finish()
		// replaces it with RESULT_OK.
		setResult(RESULT_CANCELED); // Nichts wurde verandert
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		String activeSources = prefs.getString("active_sources", null);
		// A missing or empty stored string falls back to the default sources, so unticking
		// everything brings the defaults back on the next open.
		if (activeSources == null || activeSources.length() == 0) {
			activeSources = Helps.getDefaultSources(getResources());
		}
		final List<Element> elements = new ArrayList<Element>();
		final Map<String, SourceRate> srMap = SourceRate.getSourceMap();
		for (String keyRate : srMap.keySet()) {
			SourceRate sr = srMap.get(keyRate);
			elements.add(new Element(keyRate, sr.getIconId(), sr.getFlagId(), sr.getNameId(), activeSources.contains(keyRate)));
		}
		final Map<String, SourceArticle> saMap = SourceArticle.getSourceMap();
		for (String keyArticle : saMap.keySet()) {
			SourceArticle sa = saMap.get(keyArticle);
			elements.add(new Element(keyArticle, sa.getIconId(), sa.getFlagId(), sa.getNameId(), activeSources.contains(keyArticle)));
		}
		Collections.sort(elements); // Quellen nach Name sortieren
		setListAdapter(new ElementAdapter(this, R.layout.source_item, elements));
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The tag is the Element bound in getView, so this changes the adapter's own list item
		// that getActiveSources later reads.
		final Element elem = (Element) buttonView.getTag();
		elem.enabled = isChecked;
	}

	@Override
	public void finish() {
		// Saves on every close, whether or not a box was changed.
		final Editor edit = prefs.edit();
		edit.putString("active_sources", getActiveSources());
		edit.commit();
		setResult(RESULT_OK); // Verandert
		super.finish();
	}

	private String getActiveSources() {
		final StringBuilder stb = new StringBuilder();
		final ListAdapter adapter = getListAdapter();
		// Joins the enabled keys in list order with commas; for example, enabled keys a and c give
		// "a,c", and none give "".
		for (int i = 0; i < adapter.getCount(); i++) {
			final Element elem = (Element) adapter.getItem(i);
			if (elem.enabled) {
				if (stb.length() > 0) {
					stb.append(",");
				}
				stb.append(elem.key);
			}
		}
		return stb.toString();
	}

	private class ElementAdapter extends ArrayAdapter<Element> {
		private List<Element> items;
		private int textViewResourceId;

		public ElementAdapter(final Context context, final int textViewResourceId, final List<Element> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(textViewResourceId, null);
			}
			final Element elem = items.get(position);
			if (elem != null) {
				// The tag is set before setChecked, so that if a recycled view's existing listener
				// fires, it updates this row's Element with its own value.
				convertView.setTag(elem);
				// The source_item layout's root view is used directly as the CheckBox.
				final CheckBox checkBox = (CheckBox) convertView;
				checkBox.setChecked(elem.enabled);
				checkBox.setOnCheckedChangeListener(SourceConfiguration.this);
				checkBox.setText(elem.nameId);
			}
			return convertView;
		}
	}

}
