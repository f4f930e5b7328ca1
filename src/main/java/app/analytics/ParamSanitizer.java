/*
 * Passes event names, parameter names, property names and bundles through unchanged after a
 * validator check; null input returns null without calling the validator.
 */
package app.analytics;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class ParamSanitizer {

    static {
        new AtomicReference<>();
        new AtomicReference<>();
        new AtomicReference<>();
    }

    public final Validator validator;

    public ParamSanitizer(Validator validator) {
        this.validator = validator;
    }

    /**
     * The name returned is the same object passed in; only the check has an effect.
     */
    public final String formatEventName(String eventName) {
        if (eventName == null) {
            return null;
        }
        this.validator.check();
        return eventName;
    }

    public final String formatParamName(String paramName) {
        if (paramName == null) {
            return null;
        }
        this.validator.check();
        return paramName;
    }

    public final String formatPropertyName(String propertyName) {
        if (propertyName == null) {
            return null;
        }
        this.validator.check();
        return propertyName;
    }

    /**
     * The string is Bundle.toString of the whole bundle, not a per-key rendering.
     */
    public final String formatBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        this.validator.check();
        return bundle.toString();
    }
}
