/*
 * Pairs a SharedPreferences instance with a set of keys; prefs must be non-null, while keys may be
 * null.
 */
package app.datastore;

import android.content.SharedPreferences;

import java.util.Set;

import java.util.Objects;

public final class PrefsHolder {
    public final SharedPreferences prefs;
    public final Set keys;

    public PrefsHolder(SharedPreferences prefs, Set keys) {
        Objects.requireNonNull(prefs, "prefs");
        this.prefs = prefs;
        this.keys = keys;
    }
}
