package immutable;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's (UMP) consent information update. There is no consent server
 * here: the update completes with nothing required, and the success listener runs on the main
 * thread. The request parameters are not read.
 */
public final class t0_2 implements Runnable {

    private final Runnable onUpdated;

    public t0_2(c_2 updater, Activity activity, Object request, Runnable onUpdated, ErrorListener onFailed, int kind) {
        this.onUpdated = onUpdated;
    }

    @Override
    public void run() {
        x_2.a.post(onUpdated);
    }
}
