/*
 * Clears the static Main.interstitial once the ad content is consumed, so Main holds no used ad;
 * other actions do nothing.
 */
package app.ui;

import com.lanrevo.android.goldanlage.activity.Main;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Inhalts-Callback des Interstitials; verwirft die gemerkte Anzeige.
 */
public final class MainAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdConsumed(){
        Main.interstitial = null;
    }

    @Override
    public void onAdAction(){
    }
}
