package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for AdMob's InterstitialAdLoadCallback: onAdLoaded(ad) or onAdFailedToLoad(error).
 */
public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(Object interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
