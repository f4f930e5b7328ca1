package com.google.android.ump;

import com.google.android.gms.internal.consent_sdk.ConsentComponent;

/**
 * Stand-in for the consent SDK's (UMP) ConsentInformation: lock is its lock, updateRequested is
 * set once an update was asked for, component is the component that runs the update.
 */
public final class ConsentInformation {

    public final Object lock = new Object();
    public boolean updateRequested;
    public final ConsentComponent component;

    public ConsentInformation(ConsentComponent component) {
        this.component = component;
    }
}
