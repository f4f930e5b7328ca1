package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for AdMob's wrapper that hands a content callback to the remote ad.
 */
public final class ContentCallbackProxy {

    public final FullScreenContentCallback callback;

    public ContentCallbackProxy(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
