package app.ads;

import adkit.ContentCallback;

/**
 * Stand-in for AdMob's wrapper that hands a content callback to the remote ad.
 */
public final class ContentCallbackProxy {

    public final ContentCallback callback;

    public ContentCallbackProxy(ContentCallback callback) {
        this.callback = callback;
    }
}
