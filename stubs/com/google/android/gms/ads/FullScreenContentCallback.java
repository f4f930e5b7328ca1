package adkit;

/**
 * Stand-in for AdMob's FullScreenContentCallback, with the two events the app handles.
 */
public abstract class ContentCallback {

    public abstract void onAdConsumed();

    public abstract void onAdAction();
}
