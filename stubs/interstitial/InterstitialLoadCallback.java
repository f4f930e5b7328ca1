package interstitial;

import adkit.LoadFailure;

/**
 * Stand-in for AdMob's InterstitialAdLoadCallback: onLoaded(ad) or onLoadFailed(error).
 */
public abstract class InterstitialLoadCallback {

    public abstract void onLoaded(Object interstitialAd);

    public abstract void onLoadFailed(LoadFailure error);
}
