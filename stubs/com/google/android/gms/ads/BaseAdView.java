package app.admob;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's BaseAdView. There is no ad server here: load() shows nothing, and the
 * empty view takes no room.
 */
public abstract class BaseAdView extends FrameLayout {

    public String adUnitId;
    public BannerSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void load(AdRequest request) {
    }
}
