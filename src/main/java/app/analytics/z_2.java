package app.analytics;

import android.util.Log;

import immutable.ErrorListener;
import immutable.o0_2;

/**
 * Consent form on the start screen could not be loaded or shown (kind 21): only logged.
 */
public final class z_2 implements ErrorListener {

    private final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(o0_2 error) {
        Log.w("Main", "Consent form not shown: " + error.message);
    }
}
