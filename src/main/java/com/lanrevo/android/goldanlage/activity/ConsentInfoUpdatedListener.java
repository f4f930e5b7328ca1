package com.lanrevo.android.goldanlage.activity;

/**
 * Consent information is up to date: the start screen builds the consent form, which does nothing
 * when no form is due.
 */
public final class ConsentInfoUpdatedListener implements Runnable {

    private final Main main;

    public ConsentInfoUpdatedListener(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.startFormBuild();
    }
}
