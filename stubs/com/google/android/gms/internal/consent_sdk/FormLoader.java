package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's (UMP) form loader: loadedForm holds the loaded form (LoadedForm),
 * componentProvider the provider of the form's component holder. Nothing loads a form here, so
 * loadedForm stays empty and componentProvider unset.
 */
public final class FormLoader {
    public CachedProvider componentProvider;
    public final AtomicReference<LoadedForm> loadedForm = new AtomicReference<>();
}
