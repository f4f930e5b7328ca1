package com.lanrevo.android.goldanlage.activity;

import android.util.Log;

import immutable.ErrorListener;
import immutable.o0_2;

/**
 * Consent form on the start screen could not be loaded or shown (kind 21): only logged.
 */
public final class ConsentFormErrorListener implements ErrorListener {

    private final int kind;

    public ConsentFormErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(o0_2 error) {
        Log.w("Main", "Consent form not shown: " + error.message);
    }
}
