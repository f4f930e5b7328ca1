package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrevo.android.goldanlage.R;

import app.gold.ActivityRefreshTask;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;

/**
 * Bank of China (Hong Kong) prices in five categories of seven rows, with buy and sell columns in
 * the source's currency; ActivityRefreshTask kind 1 loads and fills them.
 */
public class BankOfChina extends AppCompatActivity implements View.OnClickListener {

	// category names matched in the product names, one per group of seven rows in bocn
	public static String[] categories = { "Gold", "Gold Maple",
			"Gold Panda(Current Year)", "Silver", "Platinum" };

	public ProductSource source;
	// next free row per category
	public final int[] counts = new int[5];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bocn);
		source = SourceRegistry.getSource(this.getIntent().getExtras().getString("source"));
		setTitle(source.nameRes);

		for (int i = 0; i < categories.length; i++) {
			TextView view = this.findViewById(PriceUtils.headIds[i]);
			view.setText(categories[i]);
		}
		TextView view = this.findViewById(R.id.tv_buy);
		view.setText(getString(R.string.buy) + " (" + source.currency + ")");
		view = this.findViewById(R.id.tv_sell);
		view.setText(getString(R.string.sell) + " (" + source.currency + ")");
		new ActivityRefreshTask(1, this).execute();
		PriceUtils.showAdBanner(this);
	}

	@Override
	public void onClick(View v) {
		// Kind 1 tags each row with its product's link.
		String link = (String) v.getTag();
		if (link != null && link.startsWith("http")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}
}
