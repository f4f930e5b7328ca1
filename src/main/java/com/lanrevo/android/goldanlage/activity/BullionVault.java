package com.lanrevo.android.goldanlage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.SourceRegistry;
import app.product.ProductSource;

/**
 * BullionVault order board, one row per trading place (bare screen until its issue): the fields
 * that ActivityRefreshTask kind 2 reads. It has no layout of its own; sberbank holds the rows,
 * metal buttons and prices that kind 2 looks up, and its currency spinner.
 */
public class BullionVault extends AppCompatActivity {

	public ProductSource source;
	// metal code, e.g. "au"
	public String metal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sberbank);
		source = SourceRegistry.getSource(this.getIntent().getExtras().getString("source"));
	}
}
