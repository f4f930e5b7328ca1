package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the consent SDK's (UMP) form presenter: load(onLoaded, onError) loads the form.
 * Only a loaded form makes one, which never happens here.
 */
public interface FormPresenter {
    void load(Runnable onLoaded, ErrorListener onError);
}
