/*
 * Shows one chart for the metal, currency and period passed by the caller, and lets the user
 * switch periods or open the chart provider's website. The "source" extra picks the provider: two
 * source keys use the goldprice URL and logo, "0_london_gb" uses kitco with only year periods, and
 * every other key uses bullion rates. onCreate sets up the buttons and the logo link, then starts
 * ShowImage. Each period click replaces the shared period field and starts a new ShowImage.
 */
package com.lanrevo.android.goldanlage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class Chart extends MenuActivity implements View.OnClickListener {
  private String metal;
  private String currency;
  private String period;
  private String sourceKey;
  /**
   * Chart periods, also used by Centralbank; entry i belongs to the layout button named
   * button_chart + i.
   */
  public final static String[] PERIODS = {"1d", "1m", "2m", "1y", "2y", "5y"};
  private final Button[] btPeriod = new Button[PERIODS.length];
  private ImageView imview;
  private Button btLogo;
  
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.chart);
    final Bundle bundle = getIntent().getExtras();
    metal = bundle.getString("metal");
    currency = bundle.getString("currency");
    period = bundle.getString("period");
    sourceKey = bundle.getString("source");
    
    for (int i = 0; i < PERIODS.length; i++) {
      btPeriod[i] = (Button) Helps.getViewByName(this, "button_chart" + i);
      // For the kitco source only periods ending in "y" stay visible, and the hidden buttons get
      // no tag or listener.
      if ("0_london_gb".equals(sourceKey) && !PERIODS[i].endsWith("y")) {
        btPeriod[i].setVisibility(View.GONE);
      } else {
        btPeriod[i].setOnClickListener(this);
        btPeriod[i].setTag(PERIODS[i]);
        // the layouts, shared with the program's five periods, label five buttons
        btPeriod[i].setText(PERIODS[i]);
        btPeriod[i].setVisibility(View.VISIBLE);
      }
    }
    imview = (ImageView) findViewById(R.id.imview);
    imview.setOnClickListener(this);
    btLogo = (Button) findViewById(R.id.button_logo);
    btLogo.setOnClickListener(this);
    String link;
    
    if ("2_sbrf_ru".equals(sourceKey) 
        || "2_india_in".equals(sourceKey)) {
      btLogo.setBackgroundResource(R.drawable.goldprice);
      link = About.goldpriceLink;
    } else if ("0_london_gb".equals(sourceKey)) {
      btLogo.setBackgroundResource(R.drawable.kitco);
      link = About.kitcoLink;
      // A period passed in from Centralbank, such as "1m", has no kitco button, so it falls back
      // to "1y".
      if (!period.endsWith("y")) {
        period = "1y";
      }
    } else {
      btLogo.setBackgroundResource(R.drawable.bullion_rates);
      link = About.bullionRatesLink;
    }
    // Logo and image both hold the provider link, which onClick opens in a browser.
    btLogo.setTag(link);
    imview.setTag(link);
    
    new ShowImage().execute();
  } 

  
  public void onClick(final View v) {
    if (v.getId() == R.id.imview || v.getId() == R.id.button_logo) {
      final Uri uriUrl = Uri.parse((String) v.getTag());
      final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
      startActivity(launchBrowser);
    } else if (v.getTag() != null) {
      period = (String) v.getTag();
      new ShowImage().execute();
    }
  }

  
  private class ShowImage extends AsyncTask<String, String, Bitmap> {

    protected Bitmap doInBackground(final String... params) {
      String strUrl;
      
      if ("2_sbrf_ru".equals(sourceKey) 
          || "2_india_in".equals(sourceKey)) {
        strUrl = Helps.getGoldpriceImgUrl(metal, currency, period);
      } else if ("0_london_gb".equals(sourceKey)) {
        strUrl = Helps.getKitcoImgUrl(metal, currency, period);
      } else {
        strUrl = Helps.getBullionRatesImgUrl(metal, currency, period);
      }
      
      // The URL is chosen by the same source-key tests as the logo in onCreate, so the link and
      // the image come from one provider.
      return Helps.getBitmap(Chart.this, strUrl, 1800000L, true);
    }

    
    protected void onPostExecute(final Bitmap bm) {
      setProgressBarIndeterminateVisibility(false);
      // After a failed download the previous image and button highlight stay in place.
      if (bm != null) {
        for (int i = 0; i < PERIODS.length; i++) {
          btPeriod[i].setTextColor(period.equals(btPeriod[i].getTag()) ? Color.BLACK : Color.WHITE);
        }
        final ImageView imView = (ImageView) findViewById(R.id.imview);
        imView.setImageBitmap(bm);
      }
    }

  }; 
  
}
