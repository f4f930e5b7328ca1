/*
 * Deletes the named SharedPreferences file through the given Context and returns the platform's
 * boolean result.
 */
package app.datastore;

import android.content.Context;

public abstract class PrefsDeleter {
    public static final boolean deleteSharedPreferences(Context context, String name) {
        return context.deleteSharedPreferences(name);
    }
}
