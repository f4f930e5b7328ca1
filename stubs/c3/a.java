package c3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adkit.LoadFailure;
import interstitial.InterstitialLoadCallback;

/**
 * Stand-in for AdMob's InterstitialAd: a(context, unitId, request, callback) is load, b(activity)
 * is show. There is no ad server here: every load reports, on the main thread, that no ad was
 * found (AdMob's code 3, "no fill").
 */
public abstract class a {

    public static void a(Context context, String adUnitId, r2.f_2 request, InterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoadFailed(new LoadFailure(3, "No ad to show.")));
    }

    public abstract void b(Activity activity);
}
