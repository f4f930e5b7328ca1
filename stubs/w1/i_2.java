package w1;

import immutable.Provider;

/**
 * Stand-in for the consent SDK's (UMP) holder/delegate provider: s holds a value, or the provider
 * that a_3() asks.
 */
public final class i_2 implements Provider {

    public Object s;

    public i_2(char unused, int kind) {
    }

    @Override
    public Object a_3() {
        return ((Provider) s).a_3();
    }
}
