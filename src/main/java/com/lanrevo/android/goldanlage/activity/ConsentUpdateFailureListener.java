package com.lanrevo.android.goldanlage.activity;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.ErrorListener;
import com.google.android.ump.FormError;

/**
 * Consent information update on the start screen: kind 22 is the request (it asks for nothing in
 * particular), kind 20 the failure listener, which only logs: the app runs on without consent
 * information.
 */
public final class ConsentUpdateFailureListener implements ErrorListener {

    private final int kind;

    public ConsentUpdateFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(FormError error) {
        Log.w("Main", "Consent information not updated: " + error.message);
    }
}
