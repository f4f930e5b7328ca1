package com.lanrevo.android.goldanlage.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.SourceRegistry;
import app.product.ProductSource;

import java.util.ArrayList;

/**
 * Result list of a product source (bare screen until its issue): the fields that SearchTask,
 * ArticleSearchListener and MultiTypeAdapter read and write.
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
	public String cachedData;
	public String url;
	public ArrayList articles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.article_table);
		source = SourceRegistry.getSource(this.getIntent().getExtras().getString("source"));
	}

	@Override
	public void onClick(View v) {
	}
}
