package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) caching provider: of(provider) wraps a provider whose value
 * is made once, on the first get().
 */
public final class CachedProvider implements Provider {

    private Provider provider;
    private Object value;

    public static CachedProvider of(Provider provider) {
        CachedProvider cached = new CachedProvider();
        cached.provider = provider;
        return cached;
    }

    @Override
    public synchronized Object get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
