package a6;

import immutable.Provider;

/**
 * Stand-in for the consent SDK's (UMP) instance provider: a_3() gives the value it was made with.
 */
public final class c_2 implements Provider {

    private final Object value;

    public c_2(int kind, Object value) {
        this.value = value;
    }

    @Override
    public Object a_3() {
        return value;
    }
}
