package t3;

/**
 * Stand-in for Google's Preconditions: i(value, message) is checkNotNull.
 */
public final class x_2 {

    public static <T> T i(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
