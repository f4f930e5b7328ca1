package com.lanrevo.android.goldanlage.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.SourceRegistry;
import app.product.ProductSource;

/**
 * Bank of China (Hong Kong) prices in five categories of seven rows (bare screen until its
 * issue): the fields that ActivityRefreshTask kind 1 reads.
 */
public class BankOfChina extends AppCompatActivity implements View.OnClickListener {

	// category names matched in the product names, one per group of seven rows in bocn
	public static String[] categories;

	public ProductSource source;
	// next free row per category
	public final int[] counts = new int[5];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bocn);
		source = SourceRegistry.getSource(this.getIntent().getExtras().getString("source"));
	}

	@Override
	public void onClick(View v) {
	}
}
