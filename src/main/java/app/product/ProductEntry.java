package app.product;

public final class ProductEntry implements Comparable {
    public final ProductSource source;
    public boolean enabled;

    public ProductEntry(ProductSource source, boolean enabled) {
        this.source = source;
        this.enabled = enabled;
    }

    /**
     * Orders only by source id; enabled has no effect, and a null key throws.
     */
    @Override
    public final int compareTo(Object another) {
        return source.key.compareTo(((ProductEntry) another).source.key);
    }
    @Override
    public final String toString() {
        return "Element [source=" + source + ", enabled=" + enabled + "]";
    }
}
