package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for AdMob's InterstitialAd: load(context, unitId, request, callback) and
 * show(activity). There is no ad server here: every load reports, on the main thread, that no ad
 * was found (AdMob's code 3, "no fill").
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show.")));
    }

    public abstract void show(Activity activity);
}
