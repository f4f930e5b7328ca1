package app.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import com.lanrevo.android.goldanlage.activity.ArticleTable;

/**
 * Listener fuer die Suche innerhalb der Artikelliste (Search-Widget in Titelleiste).
 *
 * <p>Bei Absenden startet die Suche ein neues {@link ArticleTable}-Intent, das die aktuellen
 * Filter-Parameter (param/minprice/maxprice/category/url/source) beibehaelt und
 * {@code query} auf den neuen Suchbegriff setzt.</p>
 */
public final class ArticleSearchListener implements SearchView.OnQueryTextListener {

    public final ArticleTable table;

    public ArticleSearchListener(ArticleTable table) {
        this.table = table;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Carries over the table's current filters so the new ArticleTable keeps them. Only the
        // query changes.
        Bundle b = new Bundle();
        b.putString("param", table.param);
        b.putString("minprice", table.minPrice);
        b.putString("maxprice", table.maxPrice);
        b.putString("category", table.category);
        b.putString("url", table.url);
        // Passes the source key rather than the source itself, so table.source must be non-null
        // here.
        b.putString("source", table.source.key);
        Intent intent = new Intent(table.getApplicationContext(), ArticleTable.class);
        intent.putExtras(b);
        intent.putExtra(SearchManager.QUERY, query);
        intent.setAction(Intent.ACTION_SEARCH);
        table.startActivity(intent);
        // Returning true marks the submit as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes are left to the SearchView; there is no search while typing.
        return false;
    }
}
