package app.admob;

/**
 * Stand-in for AdMob's AdRequest.Builder; it sets nothing.
 */
public final class RequestBuilder {

    public RequestBuilder(int kind) {
    }
}
