package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) form factories (kind 2 the form, kind 1 its presenter).
 * Only a loaded form makes them, which never happens here, so they make nothing.
 */
public final class FormFactory implements Provider {

    public FormFactory(Object a, Object b, Object c, Object d, Object e, Object f, int kind) {
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("no consent form in this stand-in");
    }
}
