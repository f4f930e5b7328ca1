package com.lanrevo.android.goldanlage.activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the start screen asks before leaving, with the exit dialog.
 */
public final class ExitOnBackPressedCallback extends OnBackPressedCallback {

    private final Main main;

    public ExitOnBackPressedCallback(Main main) {
        super(true);
        this.main = main;
    }

    @Override
    public void handleOnBackPressed() {
        main.showExitDialog();
    }
}
