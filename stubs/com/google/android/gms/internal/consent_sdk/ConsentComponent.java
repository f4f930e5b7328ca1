package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

import java.util.concurrent.Executor;

/**
 * Stand-in for the component of Google's consent SDK (UMP), get(context). Its fields hold
 * providers: formLoader the form loader (FormLoader), consentInformation the consent information
 * (ConsentInformation). The fields that only a loaded form reads (applicationProvider, executor,
 * storeProvider, handlerProvider, executorProvider) stay unset: no form is ever loaded here. The
 * consent information's own ConsentComponent holds in executor the executor of the update, which
 * runs it at once.
 */
public final class ConsentComponent {

    private static ConsentComponent instance;

    public Object applicationProvider, executor, storeProvider, formLoader, handlerProvider, consentInformation, executorProvider;

    public static synchronized ConsentComponent get(Context context) {
        if (instance == null) {
            ConsentComponent updater = new ConsentComponent();
            updater.executor = (Executor) Runnable::run;
            instance = new ConsentComponent();
            instance.formLoader = CachedProvider.of(FormLoader::new);
            instance.consentInformation = CachedProvider.of(() -> new ConsentInformation(updater));
        }
        return instance;
    }
}
