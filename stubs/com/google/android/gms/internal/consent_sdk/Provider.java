package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the provider interface of Google's consent SDK (UMP): get() gives the value.
 */
public interface Provider {
    Object get();
}
