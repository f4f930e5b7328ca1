/*
 * Detail screen for one price source: up to six metal rows with icons, a currency spinner, and a
 * chart whose metal and period can be changed. onCreate fixes the defaults (gold, the second
 * period, the stored currency), then the click and spinner handlers update the shared fields
 * metal, period and source.currency and redraw through PriceUtils.loadChart. A spinner change also
 * stores the choice under source.prefKey, clears the rate cells and starts an ActivityRefreshTask.
 * When started with widget ids, finish broadcasts a widget update and returns those ids as an OK
 * result.
 */
package com.lanrevo.android.goldanlage.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.WidgetProvider;

import app.gold.SourceRegistry;
import app.gold.PriceUtils;
import app.gold.ActivityRefreshTask;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import app.product.ProductSource;

import app.price.source.LondonFixSource;
import app.price.source.GuldcentralenSource;

import app.rates2.CurrencySource;
import app.rates2.PitchPriceSource;

public class Sberbank extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Text color for the row whose metal code is "au".
     */
    public static final int highlightColor = Color.parseColor("#daa520");

    /**
     * Null unless the starting intent carried widget ids; finish only acts when it is set.
     */
    public int[] widgetIds;
    public ProductSource source;
    public String metal;
    public String period;
    /**
     * One button per chart period, tagged with the first five entries of Chart.PERIODS.
     */
    public final Button[] periodButtons = new Button[5];
    public SharedPreferences prefs;
    /**
     * After onCreate, both fields refer to the same list, so a spinner position indexes each.
     */
    public ArrayList displayItems = new ArrayList();
    public ArrayList valueItems = new ArrayList();
    public ImageView chartView;

    /**
     * The update broadcast and the result are set before super.finish(), so the caller receives
     * the widget ids.
     */
    @Override
    public final void finish() {
        if (widgetIds != null) {
            final Intent intent = new Intent(this, WidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            sendBroadcast(intent);
            final Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            setResult(RESULT_OK, result);
        }

        super.finish();
    }

    /**
     * The chart image opens Chart with the current metal, currency, period, decimal places and
     * unit under the bundle keys Chart reads.
     */
    public void onClick(final View view) {
        if (view.getId() == R.id.imview) {
            final Intent intent = new Intent(this, Chart.class);
            final Bundle bundle = new Bundle();
            bundle.putString("metal", metal);
            bundle.putString("currency", source.currency);
            bundle.putString("period", period);
            bundle.putInt("provider", source.decimalPlaces);
            bundle.putString("entity", source.unit);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }

        String tag = (String)view.getTag();
        if (tag == null) {
            return;
        }
        // A tag starting with 1–9 selects a period; any other tag, such as "au", selects a metal.
        // An empty tag makes charAt throw.
        char first = tag.charAt(0);
        if ((first >= '1') && (first <= '9')) { // digit
            period = tag;
        } else {
            metal = tag;
        }
        // Only the button whose tag equals the current period turns red. period is set in
        // onCreate, so it is never null here.
        for (int i = 0; i < 5; ++i) {
            final Button button = periodButtons[i];
            button.setTextColor((period.equals(button.getTag())) ? Color.RED : Color.BLACK);
        }
        PriceUtils.loadChart(chartView, source.decimalPlaces, metal, source.currency, period, source.unit);

    }

    @SuppressWarnings("unchecked")
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize layout
        setContentView(R.layout.sberbank);
        setProgressBarIndeterminateVisibility(false);

        Bundle extras = getIntent().getExtras();
        widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS); // may be null
        String id = extras.getString("source");
        source = SourceRegistry.getSource(id);

        final String[] metalCodes = source.metalCodes;
        final int metalCount = metalCodes.length;
        String name = getString(source.nameRes);
        setTitle(name);
        String origName = source.title;
        // The original title is hidden when it equals the localized name.
        if (origName.equals(name)) {
            origName = "";
        }

        final TextView tvName = (TextView)findViewById(R.id.tv_name);
        tvName.setText(name);
        final TextView tvOrigName = (TextView)findViewById(R.id.tv_orig_name);
        tvOrigName.setText(origName);
        tvOrigName.setVisibility((origName.isEmpty()) ? View.GONE : View.VISIBLE);
        final TextView tvCurrency = (TextView)findViewById(R.id.tv_currency);

        final Button button = (Button)findViewById(R.id.button_icon);
        button.setBackgroundResource(source.logoRes);
        chartView = (ImageView)findViewById(R.id.imview);
        chartView.setOnClickListener(this);
        final TextView tvC0 = (TextView)findViewById(R.id.tv_0);
        final TextView tvC1 = (TextView)findViewById(R.id.tv_1);
        final TextView tvSpinnerLabel = (TextView)findViewById(R.id.tv_spinner_label);

        // Chart.PERIODS must have at least five entries, one per button.
        final String[] periods = Chart.PERIODS;
        for (int i = 0; i < 5; ++i) {
            periodButtons[i] = (Button)findViewById(PriceUtils.chartButtonIds[i]);
            periodButtons[i].setOnClickListener(this);
            periodButtons[i].setTag(periods[i]);
        }
        // There are six fixed rows. Rows beyond metalCodes.length are hidden, and codes past the sixth
        // are never shown.
        for (int i = 0; i < 6; ++i) {
            View separator = findViewById(PriceUtils.lineIds[i]);
            final TableRow tableRow = (TableRow)findViewById(PriceUtils.rowIds[i]);
            if (i < metalCount) {
                tableRow.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                final Button button2 = (Button)findViewById(PriceUtils.buttonIds[i]);
                button2.setOnClickListener(this);
                button2.setTag(metalCodes[i]);
                button2.setBackgroundResource(PriceUtils.getIconId(metalCodes[i]));
                tableRow.setOnClickListener(this);
                tableRow.setTag(metalCodes[i]);
                if ("au".equals(metalCodes[i])) {
                    ((TextView)findViewById(PriceUtils.tvRowIds[i])).setTextColor(highlightColor);
                }
            } else {
                tableRow.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        }
        
            prefs = getApplicationContext().getSharedPreferences(getPackageName(), MODE_PRIVATE);
            displayItems.clear();
            valueItems.clear();
            tvCurrency.setText(getString(R.string.currency) + ": " + getString(source.currencyNameRes));

            // The default chart period is the second entry of Chart.PERIODS.
            period = periods[1];

            // Each branch picks a currency list and column labels by source key. In every branch
            // the stored currency is restored from prefs, defaulting to "USD", and the separate
            // currency line is hidden.
            if ("0_london_gb".equals(id)) {
                displayItems = (valueItems = LondonFixSource.CURRENCIES);
                tvCurrency.setVisibility(View.GONE);
                source.currency = prefs.getString(source.prefKey, "USD");
                tvC0.setText(R.string.time_am);
                tvC1.setText(R.string.time_pm);
                tvSpinnerLabel.setText(R.string.currency);
                
            } else if ("e2_rate_se".equals(id)) {
                displayItems = (valueItems = GuldcentralenSource.CURRENCIES);
                tvCurrency.setVisibility(View.GONE);
                source.currency = prefs.getString(source.prefKey, "USD");
                tvC0.setText(R.string.buy);
                tvC1.setText(R.string.sell);
                tvSpinnerLabel.setText(R.string.currency);
                

            } else if ("0_wgc_rate".equals(id)) {
                displayItems = (valueItems = CurrencySource.currencies);
                tvCurrency.setVisibility(View.GONE);
                source.currency = prefs.getString(source.prefKey, "USD");
                tvC0.setText(R.string.ounce);
                tvC1.setText(R.string.change);
                // Row labels come from metalsLabel split on "/"; for example, "A/B" relabels rows
                // 0 and 1 and leaves the others unchanged.
                final String[] labels = source.metalsLabel.split("/");
                for (int i = 0; (i < metalCount) && (i < labels.length); ++i) {
                    ((TextView)findViewById(PriceUtils.tvRowIds[i])).setText(labels[i]);
                }
                tvSpinnerLabel.setText(R.string.currency);
                

            } else {
                displayItems = (valueItems = PitchPriceSource.currencies);
                tvCurrency.setVisibility(View.GONE);
                source.currency = prefs.getString(source.prefKey, "USD");
                tvC0.setText(R.string.buy);
                tvC1.setText(R.string.sell);
                final String[] labels = source.metalsLabel.split("/");
                for (int i = 0; (i < metalCount) && (i < labels.length); ++i) {
                    ((TextView)findViewById(PriceUtils.tvRowIds[i])).setText(labels[i]);
                }
                tvSpinnerLabel.setText(R.string.currency);

            }
            final Spinner spinner = (Spinner)findViewById(R.id.spinner);
            final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, displayItems);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);

            // Preselects the first index whose value, or "display/value", equals chosenValue, or
            // whose value equals the current currency. Because both lists are the same, the
            // display form of "EUR" is "EUR/EUR". With no match, the spinner keeps its default
            // position.
            for (int i = 0; i < valueItems.size(); ++i) {
                final String item = (String)valueItems.get(i);
                final String displayValue = (String)displayItems.get(i) + "/" + item;
                if (displayValue.equals(source.chosenValue) || (item.equals(source.chosenValue)) || (item.equals(source.currency))) {
                    spinner.setSelection(i);
                    break;
                }
            }

            // The chart starts on gold, and the period buttons are colored before the first load.
            metal = "au";
            for (int i = 0; i < 5; ++i) {
                Button button2 = periodButtons[i];
                button2.setTextColor((period.equals(button2.getTag())) ? Color.RED : Color.BLACK);
            }

            PriceUtils.loadChart(chartView, source.decimalPlaces, metal, source.currency, period, source.unit);
        
        if (getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
        PriceUtils.showAdBanner(this);
    }

    /**
     * The value at position is persisted under prefKey in every case, before the refresh task
     * runs.
     */
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        setProgressBarIndeterminateVisibility(true);

        final String selectedCurrency = (String)valueItems.get(position);
        String key = source.key;

        // Compares the source key. Only these sources change the chart currency.
        if (
            ("0_london_gb".equals(key)) 
            || ("0_wgc_rate".equals(key))
            || ("1_bullionvault_rate".equals(key))
            || ("e2_rate_se".equals(key))
        ) {
            source.currency = selectedCurrency;
            PriceUtils.loadChart(chartView, source.decimalPlaces, metal, selectedCurrency, period, source.unit);

        } else {
            // Other sources record the choice and drop the cached prices.
            source.chosenValue = selectedCurrency;
            // The cached prices are cleared so that none are kept after the selection changes.
            source.cachedPrices = null;
        }

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(source.prefKey, selectedCurrency);
        editor.apply();
        // Each metal uses two rate cells, at rateIds[2i] and rateIds[2i+1]; for example, the third
        // metal clears cells 4 and 5. rateIds must hold twice as many entries as metalCodes.
        for (int i = 0; i < source.metalCodes.length; ++i) {
            for (int j = 0; j < 2; ++j) {
                ((TextView)findViewById(PriceUtils.rateIds[i * 2 + j])).setText("");
            }
        }
        ActivityRefreshTask refreshTask = new ActivityRefreshTask(6, this);
        refreshTask.execute();
    }

    public final void onNothingSelected(final AdapterView parent) {
    }
}
