package app.ads;

/**
 * Stand-in for AdMob's search-ads parameters (see SearchRequest): only the fields that
 * ActivityRefreshTask's unreached default case reads.
 */
public class SearchParams {

    public Object query;
    public Object pubId;
    public Object mappVersion;
    public Object extraParams;
}
