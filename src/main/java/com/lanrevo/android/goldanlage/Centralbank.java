/*
 * Shows one rate source's precious-metal prices in a table of up to five rows, with a
 * bullion-rates chart below it. onCreate resolves the source from the "source" intent extra and
 * labels the headers and buttons. It then starts ShowRates and ShowImage side by side, and each
 * hides the progress spinner when it finishes. Clicks change the shared metal and period fields
 * and rerun only ShowImage, so rates load once per activity creation. Tapping the chart opens
 * Chart with the current metal, period, currency and source key.
 */
package com.lanrevo.android.goldanlage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.model.RateElement;
import com.lanrevo.android.goldanlage.source.SourceRate;

import java.util.Map;

public class Centralbank extends MenuActivity implements View.OnClickListener {
  private String metal;
  private String period;
  /**
   * One button per entry of Chart.PERIODS, looked up by the names button_chart0, button_chart1 and
   * so on, so the layout must hold one such button for every period.
   */
  private final Button[] btPeriod = new Button[Chart.PERIODS.length];
  private ImageView imView;
  private View rowPeriods;
  private SourceRate source;
  private Button btnFlag;
  private TextView tvName;
  private TextView tvOrigName;
  private TextView tvCurrency;
  /**
   * Metal codes in row order: row i and its button both carry METALS[i] as their tag, and the
   * array length also fixes MAX_ROW, the number of rows handled.
   */
  private static String[] METALS = {"au", "ag", "pt", "pd", "rh"};
  private static int MAX_ROW = METALS.length;
  private final TableRow[] trRow = new TableRow[MAX_ROW];
  private final Button[] btRow = new Button[MAX_ROW];
  
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    requestWindowFeature(Window.FEATURE_LEFT_ICON);
    requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
    setContentView(R.layout.centralbank);
    setProgressBarIndeterminateVisibility(false);

    for (int i = 0; i < Chart.PERIODS.length; i++) {
      btPeriod[i] = (Button) Helps.getViewByName(this, "button_chart" + i);
      btPeriod[i].setOnClickListener(this);
      btPeriod[i].setTag(Chart.PERIODS[i]);
      // the layouts, shared with the program's five periods, label five buttons
      btPeriod[i].setText(Chart.PERIODS[i]);
      btPeriod[i].setVisibility(View.VISIBLE);
    }
    // The row and its button get the same metal tag, so tapping either one selects that metal in
    // onClick.
    for (int i = 0; i < MAX_ROW; i++) {
      btRow[i] = (Button) Helps.getViewByName(this, "button_" + i);
      btRow[i].setOnClickListener(this);
      btRow[i].setTag(METALS[i]);
      trRow[i] = (TableRow) Helps.getViewByName(this, "row_" + i);
      trRow[i].setOnClickListener(this);
      trRow[i].setTag(METALS[i]);
    }
    
    // The caller must pass a "source" extra; an intent without extras makes getExtras() return
    // null and this line throw.
    final String sourceKey = getIntent().getExtras().getString("source");
    source = SourceRate.getSourceObj(sourceKey);
    setTitle(source.getNameId());
    getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, source.getIconId());
    final String name = getString(source.getNameId());
    String origName = source.getOrigName();
    // The original name is shown only when it differs from the localized name: an equal name gives
    // "" and hides tv_orig_name, any other becomes "(" + name + ")".
    origName = origName.equals(name) ? "" : "(" + origName + ")";
    tvName = (TextView) findViewById(R.id.tv_name);
    tvName.setText(name);
    tvOrigName = (TextView) findViewById(R.id.tv_orig_name);
    tvOrigName.setText(origName);
    tvOrigName.setVisibility(origName.length() == 0 ? View.GONE : View.VISIBLE);
    tvCurrency = (TextView) findViewById(R.id.tv_currency);
    tvCurrency.setText(getString(R.string.currency) + ": " + getString(source.getCurrId()));
    
    btnFlag = (Button) findViewById(R.id.button_flag);
    btnFlag.setBackgroundResource(source.getFlagId());
    imView = (ImageView) findViewById(R.id.imview);
    imView.setOnClickListener(this);
    rowPeriods = findViewById(R.id.row_periods);
    
    //Set ounce and gram
    String text = getString(R.string.ounce) + (source.hasOuncesPrice() ? " (o)" : " (c)");
    TextView tv = (TextView) findViewById(R.id.tv_0);
    tv.setText(text);
    
    text = getString(R.string.gram) + (source.hasOuncesPrice() ? " (c)" : " (o)");
    tv = (TextView) findViewById(R.id.tv_1);
    tv.setText(text);
    
    // Defaults before the first load are gold and PERIODS[1], which is "1m".
    metal = "au";
    period = Chart.PERIODS[1];
    
    //First showing. Then always with onClick().
    new ShowRates().execute();
    // Both tasks run at once, and whichever finishes first already hides the progress spinner.
    new ShowImage().execute();
  } 

  
  public void onClick(final View v) {

    // Chart reads these four extras under the same keys.
    if (v.getId() == R.id.imview) {
      final Intent intent = new Intent(this, Chart.class);
      final Bundle bundle = new Bundle();
      bundle.putString("metal", metal);
      bundle.putString("currency", source.getCurrency());
      bundle.putString("period", period);
      bundle.putString("source", source.getSourceKey());
      intent.putExtras(bundle);
      startActivity(intent);
    } else {
      final String tag = (String) v.getTag();
      if (tag != null) {
        //Period tags start with a digit, metal tags with a letter
        final char ch = tag.charAt(0);
        // PERIODS entries begin with 1, 2 or 5, so a leading digit marks a period tag, while "au"
        // or "ag" falls through to metal.
        if (ch >= '1' && ch <= '9') period = tag;
        else metal = tag;
        setProgressBarIndeterminateVisibility(true);
        // Only the chart is reloaded, because the rate rows do not depend on metal or period.
        new ShowImage().execute();
      }
    }
  }

  
  private class ShowImage extends AsyncTask<String, String, Bitmap> {

    protected Bitmap doInBackground(final String... params) {
      // Runs on the background thread and reads metal and period when the task starts, so a later
      // click is picked up only by the next task.
      final String strUrl = Helps.getBullionRatesImgUrl(metal, source.getCurrency(), period);
      return Helps.getBitmap(Centralbank.this, strUrl, 1800000L, true);
    }

    
    protected void onPostExecute(final Bitmap bm) {
      setProgressBarIndeterminateVisibility(false);
      // A null bitmap hides both the chart and its period row rather than leaving an older image
      // on screen.
      if (bm != null) {
        rowPeriods.setVisibility(View.VISIBLE);
        imView.setVisibility(View.VISIBLE);
        for (int i = 0; i < Chart.PERIODS.length; i++) {
          // The button whose tag equals the current period turns black and the rest white; for
          // period "1m" only button_chart1 is black.
          btPeriod[i].setTextColor(period.equals(btPeriod[i].getTag()) ? Color.BLACK : Color.WHITE);
        }
        imView.setImageBitmap(bm);
      } else {
        rowPeriods.setVisibility(View.GONE);
        imView.setVisibility(View.GONE);
      }
    }

  }; 
  
  //Fills the rate rows in the order of the source's commodities, hides unused rows
  private class ShowRates extends AsyncTask<String, String, Map<String, RateElement>> {
    
    @Override
    protected Map<String, RateElement> doInBackground(final String... params) {
      // Runs off the UI thread, and the result, possibly null, decides in onPostExecute between a
      // toast and filling the rows.
      return source.getRatesMap();
    }


    @Override
    protected void onPostExecute(final Map<String, RateElement> ratesMap) {
      setProgressBarIndeterminateVisibility(false);
      // A null or empty map counts as no server reply, and the rows keep their layout contents.
      if (ratesMap == null || ratesMap.isEmpty()) {
        Toast.makeText(Centralbank.this, R.string.no_server, Toast.LENGTH_SHORT).show();
      } else {
        TextView tv = (TextView) findViewById(R.id.datetime);
        tv.setText(source.getDatetime());
        // Commodity keys come as one slash-separated string that sets the row order; "au/ag" fills
        // rows 0 and 1 and hides rows 2 to 4 together with their separator views line_2 to line_4.
        final String[] comms = source.getCommodities().split("/");
        
        for (int i = 0; i < MAX_ROW; i++) {
          if (comms.length > i) {
            final String key = comms[i];
            final RateElement rateElement = ratesMap.get(key);
            // A key with no entry in the map leaves that row unchanged rather than blank.
            if (rateElement != null) {
              // j selects the two price columns, 0 under tv_0 and 1 under tv_1, and a null rate
              // shows as empty text.
              for (int j = 0; j < 2; j++) {
                final String rate = rateElement.getRate(j);
                tv = (TextView) Helps.getViewByName(Centralbank.this, "kurs_" + i + "_" + j);
                tv.setText(rate == null ? "" : rate);
              }
            }
          } else {
            Helps.getViewByName(Centralbank.this, "line_" + i).setVisibility(View.GONE);
            Helps.getViewByName(Centralbank.this, "row_" + i).setVisibility(View.GONE);
          }
        }
      }
    }

  };
  
}
