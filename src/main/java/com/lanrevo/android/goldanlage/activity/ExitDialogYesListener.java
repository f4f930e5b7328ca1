/*
 * Dialog click handler that ends the activity handed to it, for whichever button it is attached
 * to.
 */
package com.lanrevo.android.goldanlage.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Yes" of the exit dialog (kind 3): closes the screen.
 */
public final class ExitDialogYesListener implements DialogInterface.OnClickListener {

    private final int kind;
    private final Activity activity;

    public ExitDialogYesListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so this listener closes the screen from any button of
        // the dialog.
        activity.finish();
    }
}
