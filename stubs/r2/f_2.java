package r2;

import android.content.Context;

/**
 * Stand-in for AdMob's AdRequest, built from e_2; it asks for nothing in particular, and
 * settings.isTestDevice(context) is false, as no test devices are set.
 */
public final class f_2 {

    public final Settings settings = new Settings();

    public f_2(e_2 builder) {
    }

    public static final class Settings {
        public boolean isTestDevice(Context context) {
            return false;
        }
    }
}
