package com.google.android.gms.internal.ads;

/**
 * Stand-in for AdMob's flag holding the search-ads URL path (il.d.q() is its value), read only by
 * ActivityRefreshTask's unreached default case.
 */
public final class il {

    public static final il d = new il();

    public Object q() {
        return "";
    }
}
