package app.callback;

/**
 * Value listener on the remote database (PriceUtils.adController): kind 25 is a source's
 * "-content" value, for the source in target.
 */
public final class ObjectCallback {

    public final int kind;
    public final Object target;

    public ObjectCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
