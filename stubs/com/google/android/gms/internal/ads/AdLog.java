package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for AdMob's logger.
 */
public final class AdLog {

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
