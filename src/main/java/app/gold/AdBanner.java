/*
 * Builds one banner ad view, places it alone in the given container, sizes it in dp from the
 * container's width and the screen height, and requests an ad; the activity supplies the ad unit
 * id, display metrics and resources.
 */
package app.gold;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import com.lanrevo.android.goldanlage.R;

/**
 * The ad banner at the foot of a screen: PriceUtils.showAdBanner posts it to the screen's
 * ad_view_container, so it runs once that container is laid out and has its width.
 */
public final class AdBanner implements Runnable {

    private final Activity activity;
    private final FrameLayout frameLayout;

    public AdBanner(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void run() {
        BaseAdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob));
        // Clearing first keeps a single banner in the container if run is called again.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = frameLayout.getWidth();
        // Pixels to dp, truncated: a 1080px container at density 2.75 gives 392; a width of 0,
        // before layout, falls back to the display width.
        int widthDp = (int) ((width == 0.0f ? displayMetrics.widthPixels : width) / density);
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
        int screenHeightDp;
        DisplayMetrics screenMetrics;
        // If resources, their metrics or their configuration are missing, -1 marks the screen
        // height unknown and the size becomes INVALID.
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            screenHeightDp = -1;
        }
        AdSize bannerSize;
        if (screenHeightDp == -1) {
            bannerSize = AdSize.INVALID;
        } else {
            // Banner height follows the width, capped at 15% of the screen height and 90dp, at least 50dp.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f));
            // Bands: above 655 scales 728x90, 633 to 655 gives 81, 527 to 632 scales 468x60, 433
            // to 526 gives 68, else scales 320x50; 392 gives round(61.25) = 61, under a 780dp
            // screen's cap of 90.
            int height = widthDp > 655 ? Math.round(widthDp / 728.0f * 90.0f)
                    : widthDp > 632 ? 81
                    : widthDp > 526 ? Math.round(widthDp / 468.0f * 60.0f)
                    : widthDp > 432 ? 68 : Math.round(widthDp / 320.0f * 50.0f);
            bannerSize = new AdSize(widthDp, Math.max(Math.min(height, maxHeight), 50));
        }
        // The adaptive flag is set on whichever size was chosen, INVALID included.
        bannerSize.adaptive = true;
        adView.setAdSize(bannerSize);
        AdRequest.Builder requestBuilder = new AdRequest.Builder(2);
        AdRequest bannerRequest = new AdRequest(requestBuilder);
        if (bannerRequest.settings.isTestDevice(activity)) {
            System.out.println("test");
        }
        adView.loadAd(bannerRequest);
    }
}
