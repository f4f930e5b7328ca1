/*
 * Works like Image but shows two pictures, from "imgurl" and "imgurl2", which share one deeplink
 * tag, and tapping either picture closes the screen. Each URL loads only if it starts with "http",
 * so one picture can stay blank while the other shows.
 */
package com.lanrevo.android.goldanlage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import androidx.appcompat.app.AppCompatActivity;

public class Image2 extends AppCompatActivity implements OnClickListener {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		this.setContentView(R.layout.image2);
		
		Bundle ext = this.getIntent().getExtras();
		
		ImageView imagev = this.findViewById(R.id.imview);
		imagev.setOnClickListener(this);
		imagev.setTag(ext.getString("deeplink"));
		
		String url = ext.getString("imgurl");
		if (url != null && url.startsWith("http")) {
			final RequestCreator request = Picasso.with(this).load(url);
			request.placeholder(R.drawable.empty);
			request.fit();
			request.centerInside();
			request.into(imagev);
		}
		
		// The variable is reused for the second picture, which gets the same tag and click
		// handling as the first.
		imagev = this.findViewById(R.id.imview2);
		imagev.setTag(ext.getString("deeplink"));
		imagev.setOnClickListener(this);
		
		url = ext.getString("imgurl2");
		if (url != null && url.startsWith("http")) {
			final RequestCreator request = Picasso.with(this).load(url);
			request.placeholder(R.drawable.empty);
			request.fit();
			request.centerInside();
			request.into(imagev);
		}

		setTextOrHide(ext.getString("name"), R.id.tv_name);
		setTextOrHide(ext.getString("obverse"), R.id.tv_obverse);
		setTextOrHide(ext.getString("reverse"), R.id.tv_reverse);
		
		if (this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
        PriceUtils.showAdBanner(this);
	}
	
	/**
	 * A view missing from the layout is skipped. A null text hides its view, and any non-null text
	 * shows it.
	 */
	public void setTextOrHide(final String text, final int resId){
		final TextView tv = this.findViewById(resId);
		if(tv == null) return;
		tv.setText(text);
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);

	}
	
	@Override
	public void onClick(final View v) {
		// Only taps on the two pictures close the screen; any other view id is ignored.
		if (v.getId() == R.id.imview 
				|| v.getId() == R.id.imview2) {
			this.finish();
		}
	}
}
