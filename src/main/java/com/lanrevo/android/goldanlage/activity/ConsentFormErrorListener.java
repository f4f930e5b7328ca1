package com.lanrevo.android.goldanlage.activity;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.ErrorListener;
import com.google.android.ump.FormError;

/**
 * Consent form on the start screen could not be loaded or shown (kind 21): only logged.
 */
public final class ConsentFormErrorListener implements ErrorListener {

    private final int kind;

    public ConsentFormErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(FormError error) {
        Log.w("Main", "Consent form not shown: " + error.message);
    }
}
