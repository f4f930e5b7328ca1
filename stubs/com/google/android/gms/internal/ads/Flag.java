package com.google.android.gms.internal.ads;

/**
 * Stand-in for AdMob's flag holding the search-ads URL path (Flag.SEARCH_ADS_URL_PATH.get() is its
 * value), read only by ActivityRefreshTask's unreached default case.
 */
public final class Flag {

    public static final Flag SEARCH_ADS_URL_PATH = new Flag();

    public Object get() {
        return "";
    }
}
