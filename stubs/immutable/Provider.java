package immutable;

/**
 * Stand-in for the provider interface of Google's consent SDK (UMP): a_3() gives the value.
 */
public interface Provider {
    Object a_3();
}
