package f4;

/**
 * Stand-in for the consent SDK's (UMP) executor provider; only a loaded form reads it, which
 * never happens here.
 */
public final class e_2 {
}
