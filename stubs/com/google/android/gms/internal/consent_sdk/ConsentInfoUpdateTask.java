package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's (UMP) consent information update. There is no consent server
 * here: the update completes with nothing required, and the success listener runs on the main
 * thread. The request parameters are not read.
 */
public final class ConsentInfoUpdateTask implements Runnable {

    private final Runnable onUpdated;

    public ConsentInfoUpdateTask(ConsentComponent updater, Activity activity, Object request, Runnable onUpdated, ErrorListener onFailed, int kind) {
        this.onUpdated = onUpdated;
    }

    @Override
    public void run() {
        MainThread.handler.post(onUpdated);
    }
}
