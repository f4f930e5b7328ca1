/*
 * Produces one of two values depending on classId, and producePath holds a different type in each
 * case. Id 0 treats producePath as a preferences name and returns the private SharedPreferences
 * for it. Any other id reads a name from an h81 and returns a File under the app's files
 * directory.
 */
package app.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.h81;

import java.io.File;

import r6.g;
import r6.h_2;

public final class PrefsFactory extends h_2 implements q6.a {
    public final int classId;
    public final Context context;
    public final Object producePath;

    public PrefsFactory(Context context, Object producePath, int classId) {
        super(0);
        this.classId = classId;
        this.context = context;
        this.producePath = producePath;
    }

    @Override
    public final Object a() {
        switch(this.classId) {
            case 0:
                String prefsName = (String)this.producePath;
                SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                g.d(prefs, "context.getSharedPrefere…me, Context.MODE_PRIVATE)");
                return prefs;
            default:
                // In this branch producePath must be an h81, or the cast throws
                // ClassCastException.
                String name = ((h81)this.producePath).a;
                g.e(name, "name");
                // For a name "settings" this gives "settings.preferences_pb", so the result is
                // filesDir/datastore/settings.preferences_pb.
                String fileName = name.concat(".preferences_pb");
                g.e(fileName, "fileName");
                // getApplicationContext makes the path the application's files directory even when
                // context is an Activity.
                return new File(
                    this.context.getApplicationContext().getFilesDir(),
                    "datastore/" + fileName
                );
        }
    }
}
