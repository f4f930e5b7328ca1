package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) holder/delegate provider: delegate holds a value, or the
 * provider that get() asks.
 */
public final class DelegatingProvider implements Provider {

    public Object delegate;

    public DelegatingProvider(char unused, int kind) {
    }

    @Override
    public Object get() {
        return ((Provider) delegate).get();
    }
}
