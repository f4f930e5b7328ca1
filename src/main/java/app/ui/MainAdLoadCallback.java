package app.ui;

import android.os.RemoteException;

import com.lanrevo.android.goldanlage.activity.Main;
import com.google.android.gms.internal.ads.LoadedInterstitialAd;

import app.ads.ContentCallbackProxy;
import app.ads.RemoteAdApi;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.internal.ads.AdLog;

/**
 * Ladecallback fuer das Interstitial: merkt die geladene Anzeige in {@link Main}
 * und haengt den Inhalts-Callback an.
 */
public final class MainAdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        // A failed load leaves no ad stored.
        Main.interstitial = null;
    }

    @Override
    public void onAdLoaded(Object interstitialAd) {
        // The ad is stored before the callback is attached. If the remote call throws, the ad
        // stays stored without a content callback.
        Main.interstitial = (InterstitialAd) interstitialAd;
        MainAdCallback callback = new MainAdCallback();
        try {
            // Assumes the loaded object is a LoadedInterstitialAd. A null remoteAd skips attaching the
            // callback.
            RemoteAdApi remoteAd = ((LoadedInterstitialAd) interstitialAd).remoteAd;
            if (remoteAd != null) {
                remoteAd.setContentCallback(new ContentCallbackProxy(callback));
            }
        } catch (RemoteException e) {
            // A RemoteException is only logged; loading counts as done.
            AdLog.error("#007 Could not call remote method.", e);
        }
    }
}
