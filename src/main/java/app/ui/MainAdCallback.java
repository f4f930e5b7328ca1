package app.ui;

import com.lanrevo.android.goldanlage.activity.Main;

import adkit.ContentCallback;

/**
 * Inhalts-Callback des Interstitials; verwirft die gemerkte Anzeige.
 */
public final class MainAdCallback extends ContentCallback {
    @Override
    public void onAdConsumed(){
        Main.interstitial = null;
    }

    @Override
    public void onAdAction(){
    }
}
