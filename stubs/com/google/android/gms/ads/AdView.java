package app.admob;

import android.content.Context;

/**
 * Stand-in for AdMob's AdView (a banner).
 */
public final class BannerView extends BaseAdView {

    public BannerView(Context context) {
        super(context);
    }
}
