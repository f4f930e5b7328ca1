package app.datastore;

import android.content.SharedPreferences;

import java.util.Set;

import r6.g;

/**
 * Pairs preferences with a key set; keys is stored unchecked and may be null.
 */
public final class PrefsHolder {
    public final SharedPreferences prefs;
    public final Set keys;

    public PrefsHolder(SharedPreferences prefs, Set keys) {
        g.e(prefs, "prefs");
        this.prefs = prefs;
        this.keys = keys;
    }
}
