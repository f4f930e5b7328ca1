package com.lanrevo.android.goldanlage.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.Product;
import app.product.ProductSource;
import app.ui.ArticleSearchListener;
import app.ui.SearchTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Result list of a product source: reads the extras that Form, Categories and the search view
 * send, lets SearchTask load and filter the products and shows them through MultiTypeAdapter. A
 * tapped image opens the product's image screen, a tapped row its link.
 */
public class ArticleTable extends AppCompatActivity implements View.OnClickListener {

	public ProductSource source;
	public String query;
	public String param;
	public String category;
	public String minPrice;
	public String maxPrice;
	public int sortPosition;
	// SearchTask passes it to filterItems as the sort order and clears it before each search.
	public String sortOrder;
	public String url;
	public ArrayList articles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.article_table);
		Toolbar myToolbar = this.findViewById(R.id.my_toolbar);
		// the layout is shared with the older ArticleTable, which has no toolbar
		myToolbar.setVisibility(View.VISIBLE);
		this.setSupportActionBar(myToolbar);
		Bundle extras = this.getIntent().getExtras();
		source = SourceRegistry.getSource(extras.getString("source"));
		setTitle(source.nameRes);
		myToolbar.setLogo(source.logoRes);

		param = extras.getString("param");
		TextView view = this.findViewById(R.id.param_text);
		view.setText(param);
		url = extras.getString("url");
		category = extras.getString("category");
		minPrice = extras.getString("minprice");
		maxPrice = extras.getString("maxprice");
		sortPosition = extras.getInt("sortPos");
		sortOrder = extras.getString("sort");
		// The search view sends its text as the query of a search intent, Form as "freetext".
		query = Intent.ACTION_SEARCH.equals(getIntent().getAction())
				? extras.getString(SearchManager.QUERY) : extras.getString("freetext");
		// Lowercased with the same locale as the product names in filterItems, so the contains()
		// match is case-insensitive.
		if (query != null)
			query = query.toLowerCase(Locale.GERMAN);

		new SearchTask(this).execute();
		PriceUtils.showAdBanner(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(new ArticleSearchListener(this));
		return true;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// An image carries its Product: a second image opens Image2, which shows both.
		if (tag instanceof Product) {
			Product product = (Product) tag;
			boolean twoImages = product.hoverImageUrl != null && !product.hoverImageUrl.isEmpty();
			Intent intent = new Intent(this, twoImages ? Image2.class : Image.class);
			intent.putExtra("imgurl", product.largeImageUrl == null ? product.imageUrl : product.largeImageUrl);
			intent.putExtra("imgurl2", product.hoverImageUrl);
			intent.putExtra("deeplink", product.link);
			intent.putExtra("name", product.name);
			intent.putExtra("obverse", product.obverse);
			intent.putExtra("reverse", product.reverse);
			startActivity(intent);
			return;
		}
		// A row carries the product's link. Only links starting with "http" are opened.
		String link = (String) tag;
		if (link != null && link.startsWith("http")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}
}
