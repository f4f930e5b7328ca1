package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.lanrevo.android.goldanlage.activity.Main;

/**
 * Back on the start screen asks before leaving, with the exit dialog.
 */
public final class u_2 extends OnBackPressedCallback {

    private final Main main;

    public u_2(Main main) {
        super(true);
        this.main = main;
    }

    @Override
    public void handleOnBackPressed() {
        main.showExitDialog();
    }
}
