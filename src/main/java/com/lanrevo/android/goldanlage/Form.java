/*
 * Collects search criteria for an article source and opens ArticleTable with them. onCreate
 * restores the free-text and price fields saved in shared preferences. It fills the sort spinner
 * from a resource array chosen by whether the source key contains "ebay". For other sources
 * FillManufacturersFromXml loads the article list in the background and offers its distinct
 * manufacturers in a spinner. onClick validates the prices, saves the fields, packs the criteria
 * and a readable summary into the intent, then starts ArticleTable and finishes this activity.
 */
package com.lanrevo.android.goldanlage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.model.Article;
import com.lanrevo.android.goldanlage.source.SourceArticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Form extends Activity implements View.OnClickListener {
  private TextView tvFreetext;
  private TextView tvMinprice;
  private TextView tvMaxprice;
  private SharedPreferences prefs;
  /**
   * Manufacturer spinner data: the localized "all" entry first, then the names in sorted order;
   * FillManufacturersFromXml rebuilds it.
   */
  private List<String> manufacturers = new ArrayList<String>();
  private String sourceKey;
  
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sourceKey = getIntent().getExtras().getString("source");
    // Any key containing "ebay" counts as an eBay source, which changes the sort choices and skips
    // the manufacturer lookup.
    final boolean isEbay = sourceKey.contains("ebay");
    if (!isEbay) {
      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }
    requestWindowFeature(Window.FEATURE_LEFT_ICON);
    setContentView(R.layout.form);
    
    // The key must exist in the source map, because an unknown key leaves source null and the next
    // line throws.
    final SourceArticle source = SourceArticle.getSourceMap().get(sourceKey);
    setTitle(source.getNameId());
    getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, source.getIconId());
    setProgressBarIndeterminateVisibility(true);
    // The preferences file is named after the package.
    prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    tvFreetext = (TextView) findViewById(R.id.edit_freetext);
    // Each field starts from the value saved on the last valid submit, or empty.
    tvFreetext.setText(prefs.getString("freetext", ""));
    tvMinprice = (TextView) findViewById(R.id.edit_minprice);
    tvMinprice.setText(prefs.getString("minprice", ""));
    tvMaxprice = (TextView) findViewById(R.id.edit_maxprice);
    tvMaxprice.setText(prefs.getString("maxprice", ""));
    
    setTitle(source.getNameId());
    Button b = (Button) findViewById(R.id.button_anzeigen);
    b.setOnClickListener(this);
    
    // The sort spinner starts at its first entry, and both its position and its text go to
    // ArticleTable.
    initSpinner(R.id.spinner_sort, isEbay ? R.array.sort_ebay_typ : R.array.sort_ag24_typ, 0);
    
    if (!isEbay) {
      new FillManufacturersFromXml().execute();
      
    }
  } 

  
  public void onClick(final View v) {
    String manufacturer = null;
    Toast toast;
    // An empty price passes; otherwise the minimum price must be digits with an optional decimal
    // part, so "100" and "99.50" pass while "1,5" fails, and a failure saves and starts nothing.
    if (tvMinprice.getText().length() > 0 && !tvMinprice.getText().toString().matches("[0-9]+(\\.[0-9]+)?")) {
      toast = Toast.makeText(this, R.string.price_not_number, Toast.LENGTH_SHORT);
      toast.show();
    } else if (tvMaxprice.getText().length() > 0 && !tvMaxprice.getText().toString().matches("(-|\\+)?[0-9]+(\\.[0-9]+)?")) {
      toast = Toast.makeText(this, R.string.price_not_number, Toast.LENGTH_SHORT);
      toast.show();
    } else {
      final Intent intent = new Intent(this, ArticleTable.class);
      final SharedPreferences.Editor edit = prefs.edit();
      final Bundle bundle = new Bundle();
      final Resources res = getResources();
      
      //Manufacturer
      final Spinner spin = (Spinner) findViewById(R.id.spinner_manufacturer);
      // With nothing selected the manufacturer stays null and is left out; for other sources the
      // first entry, the "all" text, is sent like any other name.
      final TextView selectedView = (TextView) spin.getSelectedView();
      final CharSequence cs = selectedView == null ? null : selectedView.getText();
      manufacturer = cs == null ? null : cs.toString().trim();
      // Builds the comma-separated summary sent as "param"; with only a minimum price of 100 and
      // sort entry S it reads: minprice label, " 100, ", sort label, " S".
      StringBuilder stbParam = new StringBuilder();
      if (manufacturer != null) {
        bundle.putString("manufacturer", manufacturer);
        stbParam.append(res.getString(R.string.manufacturer) + " " + manufacturer);
      }
      
      //Freetext
      String str = tvFreetext.getText().toString();
      // The value is saved even when empty, so clearing a field also clears it for the next visit.
      edit.putString("freetext", str);
      if (str.length() > 0) {
          bundle.putString("freetext", str);      
          if (stbParam.length() > 0) stbParam.append(", ");
          stbParam.append(res.getString(R.string.freetext) + " " + str);
      }
      
      //Min price
      str = tvMinprice.getText().toString();
      edit.putString("minprice", str);
      if (str.length() > 0) {
          bundle.putString("minprice", str);      
          if (stbParam.length() > 0) stbParam.append(", ");
          stbParam.append(res.getString(R.string.minprice) + " " + str);
      }
      
      //Max price
      str = tvMaxprice.getText().toString();
      edit.putString("maxprice", str);
      if (str.length() > 0) {
        bundle.putString("maxprice", str);
        if (stbParam.length() > 0) stbParam.append(", ");
        stbParam.append(res.getString(R.string.maxprice) + " " + str);
      }
      
      //Sort 
      final Spinner spinSortType = (Spinner) findViewById(R.id.spinner_sort);
      final int sortTypePos = spinSortType.getSelectedItemPosition();
      bundle.putInt("sortPos", sortTypePos);
      str = ((TextView) spinSortType.getSelectedView()).getText().toString().trim();
      bundle.putString("sort", str);
      // Sort is always appended, so the summary is never empty.
      if (stbParam.length() > 0) stbParam.append(", ");
      stbParam.append(res.getString(R.string.sort) + " " + str);
      
      bundle.putString("source", sourceKey);
      bundle.putString("param", stbParam.toString());
      intent.putExtras(bundle);
      
      // Preferences are committed before leaving, so the next Form opens with these values.
      edit.commit();
      startActivity(intent);
      // finish() takes the form off the back stack, so going back from ArticleTable skips it.
      finish();
    }
  }

  
  /**
   * Shows a list built at runtime in the given spinner and selects pos.
   */
  protected void initSpinner(int spinResId, List<String> data, int pos) {
    final Spinner spinner = (Spinner) findViewById(spinResId);
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
        android.R.layout.simple_spinner_item, data);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setSelection(pos);
  }
  
  
  /**
   * Works like the list variant but reads the entries from a string-array resource.
   */
  protected void initSpinner(int spinResId, int arrayResId, int pos) {
    final Spinner spinner = (Spinner) findViewById(spinResId);
    final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayResId,
        android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setSelection(pos);
  }
  
  
  
  protected class FillManufacturersFromXml extends AsyncTask<String, String, List<Article>> {

    @Override
    protected List<Article> doInBackground(String... params) {
      final SourceArticle source = SourceArticle.getSourceObj(sourceKey);
      // Requests the list sorted "Name A-Z", but only the manufacturer fields are used; a null
      // result leaves the spinner and its row untouched.
      return source != null ? source.getSortedArticleList(Form.this, "Name A-Z", null) : null;
    }


    @Override
    protected void onPostExecute(final List<Article> list) {
      setProgressBarIndeterminateVisibility(false);
      if (list != null) {
       
        // TreeSet drops duplicate names and sorts them, so the spinner order does not depend on
        // the article order.
        final Set<String> treeSet = new TreeSet<String>();
        for (final Article elem : list) {
          if (elem != null && elem.manufacturer != null) {
            treeSet.add(elem.manufacturer);
          }
        }
        manufacturers.clear();
        manufacturers.add(getString(R.string.all));
        for (final String manufacturer : treeSet) {
          manufacturers.add(manufacturer);
        }
        initSpinner(R.id.spinner_manufacturer, manufacturers, 0);
        findViewById(R.id.row_manufacturer).setVisibility(View.VISIBLE); // row manufacturer
      }
    }

  };

  
}
