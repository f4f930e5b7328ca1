package a3;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Yes" of the exit dialog (kind 3): closes the screen.
 */
public final class e_2 implements DialogInterface.OnClickListener {

    private final int kind;
    private final Activity activity;

    public e_2(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
