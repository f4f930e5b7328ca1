package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's (UMP) main-thread handler.
 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
