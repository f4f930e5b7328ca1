package app.callback;

import app.product.Product;
import app.product.ProductSource;

import java.util.Date;
import java.util.HashMap;

/**
 * Value listener on the remote database (PriceUtils.database), of kind 25 only: a source's
 * "-content" value, for the source in target, gives its date, cacheTime and cachedPrices.
 */
public final class ContentListener {

    public final int kind;
    public final Object target;

    public ContentListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The database's answer: the value at the listened path, null when it holds none. */
    public void onDataChange(Object value) {
        String raw = value instanceof String ? (String) value : null;
        ProductSource source = (ProductSource) target;
        // Expected text is "version;key/sub#first/second[/third];...|millis". For
        // "v1;k/s#a/b/c|1000" with k in metalsLabel (the keys the source shows): cacheTime is
        // Date(1000), date is "v1", and k's entry holds a, b in the oz or other price slot
        // depending on unit, and c in prices[1].
        if (raw != null) {
            // an optional "|<millis>" suffix carries the update time
            int separator = raw.indexOf("|");
            // A "|" at index 0 is not taken as the separator. A suffix that is not a number throws.
            if (separator > 0) {
                source.cacheTime = new Date(Long.parseLong(raw.substring(separator + 1).trim()));
                raw = raw.substring(0, separator).trim();
            }
            String[] parts = raw.split(";");
            // parts[0] is the version, yet it is also scanned as an entry below.
            source.date = parts[0];
            HashMap map = new HashMap<>();
            for (String part : parts) {
                // Parts with no '#' after index 0 are skipped.
                int hashIndex = part.indexOf('#');
                if (hashIndex > 0) {
                    String[] keyParts = part.substring(0, hashIndex).split("/");
                    String key = keyParts[0];
                    if (source.metalsLabel.contains(key)) {
                        String subKey = keyParts[1];
                        String valuePart = part.substring(hashIndex + 1);
                        // Values need a "/" and at least two pieces, or the key gets no entry. A
                        // later part with the same key replaces an earlier one.
                        if (valuePart.contains("/")) {
                            String[] values = valuePart.split("/");
                            String firstValue = values[0];
                            if (values.length > 1) {
                                boolean isOz = "oz".equals(source.unit);
                                String otherValue = null;
                                String ozValue = isOz ? values[1] : null;
                                if (!"oz".equals(source.unit)) {
                                    otherValue = values[1];
                                }
                                Product entry = new Product(key, subKey, firstValue, ozValue, otherValue, null);
                                if (values.length > 2) {
                                    entry.prices[1] = values[2];
                                }
                                map.put(key, entry);
                            }
                        }
                    }
                }
            }
            // The whole map is replaced, so keys missing from this text are dropped.
            source.cachedPrices = map;
        }
    }
}
