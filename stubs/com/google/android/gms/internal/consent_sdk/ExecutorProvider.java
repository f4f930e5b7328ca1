package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) executor provider; only a loaded form reads it, which
 * never happens here.
 */
public final class ExecutorProvider {
}
