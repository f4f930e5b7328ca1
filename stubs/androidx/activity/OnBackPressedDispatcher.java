package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX Activity's OnBackPressedDispatcher: Back goes to the most recently added
 * enabled callback, or to the fallback (the activity's own Back: finish) when none is enabled.
 */
public final class OnBackPressedDispatcher {

    private final Runnable fallback;
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** The callbacks live as long as the activity that owns this dispatcher. */
    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
