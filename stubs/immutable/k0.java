package immutable;

/**
 * Stand-in for the consent SDK's (UMP) caching provider: b(provider) wraps a provider whose value
 * is made once, on the first a_3().
 */
public final class k0 implements Provider {

    private Provider provider;
    private Object value;

    public static k0 b(Provider provider) {
        k0 cached = new k0();
        cached.provider = provider;
        return cached;
    }

    @Override
    public synchronized Object a_3() {
        if (provider != null) {
            value = provider.a_3();
            provider = null;
        }
        return value;
    }
}
