package com.google.android.gms.internal.ads;

import app.ads.RemoteAdApi;

/**
 * Stand-in for AdMob's loaded interstitial, of which the app reads the remote ad (remoteAd). Never
 * made here: no ad loads.
 */
public final class LoadedInterstitialAd {
    public RemoteAdApi remoteAd;
}
