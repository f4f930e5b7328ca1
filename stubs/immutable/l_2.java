package immutable;

/**
 * Stand-in for a consent form loaded by Google's consent SDK (UMP). Never made here.
 */
public final class l_2 {
}
