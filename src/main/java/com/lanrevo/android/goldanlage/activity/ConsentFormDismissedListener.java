package com.lanrevo.android.goldanlage.activity;

/**
 * The consent form of the start screen was answered and closed: the next form is built, ready
 * for when consent is asked again (nothing is built when none is due).
 */
public final class ConsentFormDismissedListener implements Runnable {

    private final Main main;

    public ConsentFormDismissedListener(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.startFormBuild();
    }
}
