package app.admob;

import android.content.Context;

/**
 * Stand-in for AdMob's AdRequest; settings.isTestDevice(context) is false, as no test devices are
 * set.
 */
public final class BannerRequest {

    public final Settings settings = new Settings();

    public BannerRequest(RequestBuilder builder) {
    }

    public static final class Settings {
        public boolean isTestDevice(Context context) {
            return false;
        }
    }
}
