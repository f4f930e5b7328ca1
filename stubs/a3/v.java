package a3;

/**
 * Stand-in for the consent SDK's (UMP) form callback; only a loaded form makes one, which never
 * happens here.
 */
public final class v {

    public v(int kind, Object activityProvider, Object formFactory, boolean shown) {
    }
}
