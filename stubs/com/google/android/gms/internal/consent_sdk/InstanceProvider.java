package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) instance provider: get() gives the value it was made with.
 */
public final class InstanceProvider implements Provider {

    private final Object value;

    public InstanceProvider(int kind, Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
