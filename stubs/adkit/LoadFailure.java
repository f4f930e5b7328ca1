package adkit;

/**
 * Stand-in for AdMob's LoadAdError.
 */
public final class LoadFailure {

    public final int code;
    public final String message;

    public LoadFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
