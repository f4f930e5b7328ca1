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
        // The title is the source's label resource and the message is param. The two true flags
        // make the dialog indeterminate and cancelable.
        progress = ProgressDialog.show(activity, activity.getString(activity.source.nameRes),
                activity.param, true, true);
    }

    @Override
    public void onPostExecute(Object result) {
        ArrayList results = (ArrayList) result;
        final ArticleTable activity = this.activity;
        final ArrayList articles = results;
        // With no results, a toast is shown and the activity closes instead of displaying an empty
        // list.
        if (articles == null || articles.isEmpty()) {
            Toast.makeText(activity, R.string.nothing_found, Toast.LENGTH_SHORT).show();
            if (progress != null && progress.isShowing()) progress.dismiss();
            activity.finish();
        } else {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
                // Nulled after dismissing so that later checks see no dialog.
                progress = null;
            }
            // The list is kept on the activity, so the activity and the adapter share the same
            // list.
            activity.articles = articles;
            MultiTypeAdapter adapter = new MultiTypeAdapter(activity, activity, activity.articles);
            ListView lv = (ListView) activity.findViewById(R.id.list);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public Object doInBackground(Object[] s) {
        final ArticleTable activity = this.activity;
        // freetext is always set. The other keys depend on substrings of the source key.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("freetext", activity.query);
        String url = activity.source.key;
        // eBay and Rakuten sources also get the price range and sort position, and sortOrder is
        // cleared before filterItems runs.
        if (url.contains("ebay") || url.contains("rakuten")) {
            map.put("category", activity.category);
            map.put("minprice", activity.minPrice);
            map.put("maxprice", activity.maxPrice);
            map.put("sortPos", "" + activity.sortPosition);
            activity.sortOrder = null;
        }
        // This is substring matching, so "coins_de" also matches "coins_de_1", which then gets
        // these keys plus those of the next block.
        if ( url.contains("coins_nl")
                || url.contains("coins_de")
                || url.contains("coins_us")
                || url.contains("coins_at")
                || url.contains("coins_il")
                || url.contains("coins_nz")
                || url.contains("coins_pl")
                || url.contains("coins_it")
                || url.contains("coins_se")
                || url.contains("coins_mx")
                || url.contains("coins_ca")
                || url.contains("coins_gb")
                || url.contains("coins_ua")
                || url.contains("coins_pt")
                || url.contains("coins_au")
                || url.contains("coins_ru_2")
                || url.contains("coins_jp")
                || url.contains("coins_tr")
                || url.contains("coins_sg")
                || url.contains("coins_eu")
                || url.contains("coins_fr")
                || url.contains("coins_fi")
                || url.contains("coins_cn")
                || url.contains("coins_goldbroker")
                || url.contains("coins_ie")
                || url.contains("coins_in")
                || url.contains("coins_es")
                || url.contains("coins_be")
                || url.contains("coins_bs")
                || url.contains("coins_kw")
                || url.contains("ebay_")
                ) {
            map.put("category", activity.category);
            map.put("param", activity.param);
        }// coins Gold
        // coins_de_1 gets the full set, including url, and its sortOrder is cleared.
        if (url.contains("coins_de_1")){
            map.put("category", activity.category);
            map.put("param", activity.param);
            map.put("sortPos", ""+activity.sortPosition);
            map.put("minprice", activity.minPrice);
            map.put("maxprice", activity.maxPrice);
            map.put("url", activity.url);
            activity.sortOrder = null;
        }// coins_de_1
        // Runs on the background thread and reads the activity's fields directly.
        ArrayList results = activity.source.filterItems(activity, activity.sortOrder, map);
        return results;
    }

}
