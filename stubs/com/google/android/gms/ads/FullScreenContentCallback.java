package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback, with the two events the app handles.
 */
public abstract class FullScreenContentCallback {

    public abstract void onAdConsumed();

    public abstract void onAdAction();
}
