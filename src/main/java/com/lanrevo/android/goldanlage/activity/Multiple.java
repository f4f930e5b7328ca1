/*
 * Shows prices for one source in a three-column layout. The source key arrives in the "source"
 * extra; its name, logo, currency and column headers are applied, and then an ActivityRefreshTask
 * is started with this activity. Clicks on a view tagged with a Product open the Image screen for
 * that product; clicks on String tags starting with "http" open the link.
 */
package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanrevo.android.goldanlage.R;

import app.gold.PriceUtils;
import app.gold.ActivityRefreshTask;
import app.gold.SourceRegistry;

import androidx.appcompat.app.AppCompatActivity;

import app.product.Product;
import app.product.ProductSource;

public class Multiple extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Looked up from the registry in onCreate before any other setup that reads it.
     */
    public ProductSource source;

    public void onClick(final View view) 
    {
        // Untagged views do nothing. Tags that are not a Product must be Strings, because of the
        // cast below.
        final Object tag = view.getTag();
        if (null != tag) 
        {
            if (tag instanceof Product) 
            {
                final Product product = (Product)tag;
                final Intent intent = new Intent(this, Image.class);
                final Bundle bundle = new Bundle();
                // largeImageUrl, when present, is used as the image URL in place of imageUrl.
                bundle.putString("imgurl", (null == product.largeImageUrl) ? product.imageUrl : product.largeImageUrl);
                bundle.putString("deeplink", product.link);
                bundle.putString("name", product.name);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            final String link = (String)tag;
            // Non-web strings, such as plain labels, are ignored.
            if (link.startsWith("http"))
            {
                final Uri uri = Uri.parse(link);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    public final void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        setProgressBarIndeterminateVisibility(true);
        
        // Requires an extras bundle carrying a "source" key; without extras, getExtras() returns
        // null and this line throws.
        String id = getIntent().getExtras().getString("source");
        source = SourceRegistry.getSource(id);
        setTitle(source.nameRes);
        toolbar.setLogo(source.logoRes);

        final TextView tvCurrencyHint = (TextView) findViewById(R.id.tv_rates);
        tvCurrencyHint.setText(getString(R.string.currency) + ": " + getString(source.currencyNameRes));

        final int[] valueLabelIds = source.columnHeaderRes;
        final int[] valueTextIds = {
            R.id.tv_left,
            R.id.tv_middle,
            R.id.tv_right,
            };

        // At most three labels are set, matching the three text views. With fewer columnHeaderRes, the
        // remaining views keep their layout text.
        for (int i = 0; (i < valueLabelIds.length) && (i < 3); ++i) {
            ((TextView)findViewById(valueTextIds[i])).setText(valueLabelIds[i]);
        }

        // Started last among the data steps, after the source and labels are set, since the task
        // is given this activity.
        ActivityRefreshTask refreshTask = new ActivityRefreshTask(5, this);
        refreshTask.execute();

        if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PriceUtils.showAdBanner(this);
    }
}
