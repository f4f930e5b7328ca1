package adkit;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's NativeAdView, the list row of a native ad. Never made here: no ad loads.
 */
public final class AdRowView extends FrameLayout {

    public AdRowView(Context context) {
        super(context);
    }
}
