/*
 * Shows one picture from the "imgurl" extra with up to three optional texts, and closes when the
 * picture is tapped. Any text whose extra is missing has its view hidden.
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

public class Image extends AppCompatActivity implements OnClickListener{
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        this.setContentView(R.layout.image);
        Bundle ext = this.getIntent().getExtras();

        ImageView imagev = this.findViewById(R.id.imview);
        imagev.setOnClickListener(this);
        imagev.setTag(ext.getString("deeplink"));

        setTextOrHide(ext.getString("name"), R.id.tv_name);
        setTextOrHide(ext.getString("obverse"), R.id.tv_obverse);
        setTextOrHide(ext.getString("reverse"), R.id.tv_reverse);

		String url = ext.getString("imgurl");
		// Only URLs starting with "http", which includes "https", are loaded. Picasso shows the
		// empty drawable while loading and scales the image to fit inside the view.
		if (url != null && url.startsWith("http")) {
			final RequestCreator request = Picasso.with(this).load(url);
			request.placeholder(R.drawable.empty);
			request.fit();
			request.centerInside();
			request.into(imagev);
		}
		if (this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
		PriceUtils.showAdBanner(this);
    }

	/**
	 * A view missing from the layout is skipped. A null text hides the view, and any other text,
	 * even an empty one, shows it.
	 */
	public void setTextOrHide(final String text, final int resId){
		final TextView tv = this.findViewById(resId);
		if(tv == null) return;
		tv.setText(text);
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);

	}
    
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.imview 
				) {
			this.finish();
		}
	}    
}
