/*
 * Runs an article search for ArticleTable in three steps: onPreExecute shows a progress dialog,
 * doInBackground builds a parameter map from the activity's fields and calls the source's
 * filterItems, and onPostExecute either finishes the activity when nothing came back or shows the
 * results through a kind-0 MultiTypeAdapter. The activity's fields are read, and sortOrder may be
 * cleared, on the background thread.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AsyncTask fuer den Suchlauf der {@link ArticleTable}-Activity.
 *
 * <p>Sammelt je nach Quelle die Suchparameter, laesst die Quelle im Hintergrund die Artikel
 * laden und zeigt das Ergebnis im Listview an. Ohne Treffer wird die Activity beendet.</p>
 *
 * <p>Der ProgressDialog lebt nur waehrend des Tasks und wird im {@link #onPostExecute} wieder
 * verworfen.</p>
 */
public final class SearchTask extends AsyncTask {

    public final ArticleTable activity;
    /** Ladedialog, solange Hintergrundarbeit lauft. */
    public ProgressDialog progress;
    public SearchTask(ArticleTable activity){
        this.activity = activity;
    }
    @Override
    public void onPreExecute() {
        final ArticleTable activity = this.activity;
        // The title is the source's name resource and the message the current param; the two true
        // flags make the dialog indeterminate and cancelable.
        progress = ProgressDialog.show(activity, activity.getString(activity.source.nameRes),
                activity.param, true, true);
    }

    @Override
    public void onPostExecute(Object result) {
        final ArticleTable activity = this.activity;
        final ArrayList articles = (ArrayList) result;
        // A null or empty result shows nothing_found, dismisses the dialog if it still shows and
        // finishes the activity.
        if (articles == null || articles.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
            if (progress != null && progress.isShowing()) progress.dismiss();
            activity.finish();
        } else {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
                progress = null;
            }
            // The three-argument constructor fixes kind 0, so these items are filled as Product
            // article rows into R.id.list.
            activity.articles = articles;
            MultiTypeAdapter adapter = new MultiTypeAdapter(activity, activity, activity.articles);
            ListView lv = (ListView) activity.findViewById(R.id.list);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        final ArticleTable activity = this.activity;
        HashMap<String, String> map = new HashMap<String, String>();
        // freetext is always sent; every other key depends on substrings of the source key.
        map.put("freetext", activity.query);
        String sourceKey = activity.source.key;
        // eBay and Rakuten sources also get the price range and sort position, and sortOrder is
        // cleared before filterItems runs.
        if (sourceKey.contains("ebay") || sourceKey.contains("rakuten")) {
            map.put("category", activity.category);
            map.put("minprice", activity.minPrice);
            map.put("maxprice", activity.maxPrice);
            map.put("sortPos", "" + activity.sortPosition);
            activity.sortOrder = null;
        }
        // Matching uses contains, so coins_de_1 also passes here through coins_de, and keys with
        // ebay_ pass both this and the eBay block; values written twice are the same.
        if ( sourceKey.contains("coins_nl")
                || sourceKey.contains("coins_de")
                || sourceKey.contains("coins_us")
                || sourceKey.contains("coins_at")
                || sourceKey.contains("coins_il")
                || sourceKey.contains("coins_nz")
                || sourceKey.contains("coins_pl")
                || sourceKey.contains("coins_it")
                || sourceKey.contains("coins_se")
                || sourceKey.contains("coins_mx")
                || sourceKey.contains("coins_ca")
                || sourceKey.contains("coins_gb")
                || sourceKey.contains("coins_ua")
                || sourceKey.contains("coins_pt")
                || sourceKey.contains("coins_au")
                || sourceKey.contains("coins_ru_2")
                || sourceKey.contains("coins_jp")
                || sourceKey.contains("coins_tr")
                || sourceKey.contains("coins_sg")
                || sourceKey.contains("coins_eu")
                || sourceKey.contains("coins_fr")
                || sourceKey.contains("coins_fi")
                || sourceKey.contains("coins_cn")
                || sourceKey.contains("coins_goldbroker")
                || sourceKey.contains("coins_ie")
                || sourceKey.contains("coins_in")
                || sourceKey.contains("coins_es")
                || sourceKey.contains("coins_be")
                || sourceKey.contains("coins_bs")
                || sourceKey.contains("coins_kw")
                || sourceKey.contains("ebay_")
                ) {
            map.put("category", activity.category);
            map.put("param", activity.param);
        }// coins Gold
        // coins_de_1 gets the full set, including url, and its sortOrder is cleared.
        if (sourceKey.contains("coins_de_1")){
            map.put("category", activity.category);
            map.put("param", activity.param);
            map.put("sortPos", ""+activity.sortPosition);
            map.put("minprice", activity.minPrice);
            map.put("maxprice", activity.maxPrice);
            map.put("url", activity.url);
            activity.sortOrder = null;
        }// coins_de_1
        // sortOrder is read only after the blocks above, so eBay, Rakuten and coins_de_1 sources
        // pass null to filterItems; its returned list becomes the onPostExecute argument.
        return activity.source.filterItems(activity, activity.sortOrder, map);
    }

}
