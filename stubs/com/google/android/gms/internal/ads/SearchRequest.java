package com.google.android.gms.internal.ads;

import android.webkit.WebView;

import app.ads.SearchParams;

/**
 * Stand-in for AdMob's search-ads request, the target of ActivityRefreshTask's default case,
 * which no caller in the app reaches: only the members that case reads.
 */
public class SearchRequest {

    public SearchParams params;
    public WebView webView;

    public String getBaseUrl() {
        return "";
    }
}
