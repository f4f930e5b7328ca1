package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

/**
 * Stand-in for the failure listeners of Google's consent SDK (UMP): consent info update failed,
 * consent form could not be loaded.
 */
public interface ErrorListener {
    void onError(FormError error);
}
