/*
 * Search form for a product source covering free text, price range, manufacturer and sort order,
 * with the text fields prefilled from the previous search. onCreate restores the saved values and
 * sets up the sort spinner. onClick checks the price fields, saves the texts, and gathers the
 * filters into extras along with a readable summary. It then opens ArticleTable and closes the
 * form.
 */
package com.lanrevo.android.goldanlage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.R;

import app.gold.ActivityRefreshTask;
import app.gold.PriceUtils;
import app.gold.SourceRegistry;
import app.product.ProductSource;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Form extends AppCompatActivity implements OnClickListener {
		
	public String url;
	public SharedPreferences sharedPref;
	public String selectedCategory;
	public String selectedCategoryName;
	public final ArrayList manufacturers = new ArrayList();
	public ProductSource source;
	public TextView freetextView;
	public TextView minPriceView;
	public TextView maxPriceView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		String sourceName = extras.getString("source");
		this.setContentView(R.layout.form);
		// Looked up directly in SourceRegistry.sources by the "source" extra.
		source = SourceRegistry.sources.get(sourceName);
		setTitle(source.nameRes);  
		
		// The preferences file is named after the package.
		sharedPref = getApplicationContext().getSharedPreferences(getPackageName(), MODE_PRIVATE);
		
		freetextView = findViewById(R.id.edit_freetext);
		// Each field shows the value saved by the last onClick, or stays empty the first time.
		freetextView.setText(
			    sharedPref.getString("freetext", ""));
		
		minPriceView = findViewById(R.id.edit_minprice);
		minPriceView.setText(
			    sharedPref.getString("minprice", ""));
		
		maxPriceView = findViewById(R.id.edit_maxprice);
		maxPriceView.setText(
			    sharedPref.getString("maxprice", ""));
		
		TextView manifacturerHeaderView = findViewById(R.id.header_name);
		manifacturerHeaderView.setText(source.nameRes);

		url = extras.getString("url");
		selectedCategory = extras.getString("category");
		// A category counts only when it is non-empty. Its display name is then the catindex entry
		// of the source's categories array, and it replaces the source name in the header.
		if(!(selectedCategory == null || selectedCategory.isEmpty())){
    		int categoriesArrayResId = source.categoriesResId;
	        int pos = extras.getInt("catindex", -1);
	        Resources res = this.getResources();
	        this.selectedCategoryName = res.getStringArray(categoriesArrayResId)[pos];
	        manifacturerHeaderView.setText(selectedCategoryName);
		}
		Button buttonAnzeigen = this.findViewById(R.id.button_anzeigen);
		buttonAnzeigen.setOnClickListener(this);

	    int sortArrayId = source.sortArrayRes;
		Spinner sortSpinner = (Spinner) findViewById(R.id.spinner_sort);
	    ArrayAdapter sortAdapter = ArrayAdapter.createFromResource(this, sortArrayId,
	            android.R.layout.simple_spinner_item);
	    sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    sortSpinner.setAdapter(sortAdapter);
	    sortSpinner.setSelection(0);
				
		// Only source names containing "coins_de" start the refresh task here.
		if(sourceName.contains("coins_de")){
	   		new ActivityRefreshTask(4, this).execute();
		}
        if(this.getActionBar() != null) this.getActionBar().setDisplayHomeAsUpEnabled(true);
        PriceUtils.showAdBanner(this);
    }
	

	@Override
	public void onClick(View v) {
		 
	    // An empty minimum is allowed; otherwise it must be digits with an optional decimal part.
	    // For example, "12.50" passes, while "12,5" shows a toast and stops before anything is
	    // saved.
	    if (minPriceView.getText().length() > 0
        		&& !minPriceView.getText().toString().matches("[0-9]+(\\.[0-9]+)?")){
        	Toast.makeText(this, R.string.price_not_number, Toast.LENGTH_SHORT).show();
        	return;
        }
       
		// The maximum also accepts a leading + or -, so "-5" passes this check.
		if (maxPriceView.getText().length() > 0
        		&& !maxPriceView.getText().toString().matches("(-|\\+)?[0-9]+(\\.[0-9]+)?")){
        	Toast.makeText(this, R.string.price_not_number, Toast.LENGTH_SHORT).show();
        	return;
        }

		Intent myIntent = new Intent(this, ArticleTable.class);
		SharedPreferences.Editor editor = sharedPref.edit();
		Bundle extras = new Bundle();
	    extras.putString("url", url);
	    Spinner manuSpinner = this.findViewById(R.id.spinner_manufacturer);
	    // getSelectedView returns null when the spinner shows no item, and then the manufacturer
	    // filter is skipped.
	    TextView tv = (TextView) manuSpinner.getSelectedView();
	    // sbParam builds a summary joined by ", ". With a category, free text and a sort, it reads
	    // like "<category>, <freetext label> text, <sort label> <sort option>".
	    StringBuilder sbParam = new StringBuilder();
	    // The category extra is forwarded only when onCreate resolved a name for it.
	    if(selectedCategoryName != null){
	        extras.putString("category", selectedCategory);
	    	sbParam.append(selectedCategoryName);
	    }
	    String value = (tv == null) ? null : tv.getText().toString().trim();
        if(value != null){
	        extras.putString("manufacturer", value);
	        if(sbParam.length() > 0) sbParam.append(", ");
			sbParam.append(getString(R.string.manufacturer));
	        sbParam.append(" ");
	        sbParam.append(value);
        }
	    value = freetextView.getText().toString();
	    // Each text field is saved even when empty, so clearing a field clears it next time as
	    // well; only non-empty values become extras.
	    editor.putString("freetext", value);
       if(value.length() > 0){
	        extras.putString("freetext", value);
	        if(sbParam.length() > 0) sbParam.append(", ");
			sbParam.append(getString(R.string.freetext));
	        sbParam.append(" ");
	        sbParam.append(value);
        }
       value = minPriceView.getText().toString();
	    editor.putString("minprice", value);
       if(value.length() > 0){
	        extras.putString("minprice", value);
	        if(sbParam.length() > 0) sbParam.append(", ");
			sbParam.append(getString(R.string.minprice));
	        sbParam.append(" ");
	        sbParam.append(value);
        }
       value = maxPriceView.getText().toString();
	    editor.putString("maxprice", value);
       if(value.length() > 0){
	        extras.putString("maxprice", value);
	        if(sbParam.length() > 0) sbParam.append(", ");
			sbParam.append(getString(R.string.maxprice));
	        sbParam.append(" ");
	        sbParam.append(value);
       }

       Spinner sortSpinner = (Spinner) findViewById(R.id.spinner_sort);
       // Both the sort position and its visible text are sent, and the sort always comes last in
       // the summary.
       int selectedPos = sortSpinner.getSelectedItemPosition();
	   extras.putInt("sortPos", selectedPos);
       tv = (TextView) sortSpinner.getSelectedView();
       value = tv.getText().toString().trim();
	   extras.putString("sort", value);
       if(sbParam.length() > 0) sbParam.append(", ");
       sbParam.append(getString(R.string.sort));
       sbParam.append(" ");
       sbParam.append(value);
	   extras.putString("source", source.key);
	   extras.putString("param", sbParam.toString());
	   myIntent.putExtras(extras);

       // apply writes the saved fields asynchronously before the list opens. finish removes the
       // form, so going back skips it.
       editor.apply();
       this.startActivity(myIntent);
       finish();

	}
	
}
