package app.product;

public final class ProductEntry implements Comparable {
    public final ProductSource source;
    public boolean enabled;

    public ProductEntry(ProductSource object, boolean enabled2) {
        this.source = object;
        this.enabled = enabled2;
    }

    /**
     * Orders only by source id; enabled has no effect, and a null key throws.
     */
    @Override
    public final int compareTo(Object another) {
        int varX = source.key.compareTo(((ProductEntry) another).source.key);
        return varX;
    }
    @Override
    public final String toString() {
        return "Element [source=" + source + ", enabled=" + enabled + "]";
    }
}
