package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for a consent form loaded by Google's consent SDK (UMP). Never made here.
 */
public final class LoadedForm {
}
