package com.google.android.ump;

import android.util.Log;

/**
 * Stand-in for the consent SDK's (UMP) FormError: report() reports it (to the log) and returns it.
 */
public final class FormError {

    public final String message;
    public final int code;

    public FormError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public FormError report() {
        Log.w("UserMessagingPlatform", message + " (" + code + ")");
        return this;
    }
}
