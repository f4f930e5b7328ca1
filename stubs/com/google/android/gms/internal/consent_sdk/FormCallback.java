package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) form callback; only a loaded form makes one, which never
 * happens here.
 */
public final class FormCallback {

    public FormCallback(int kind, Object activityProvider, Object formFactory, boolean shown) {
    }
}
