package app.analytics;

import com.lanrevo.android.goldanlage.activity.Main;

/**
 * Consent information is up to date: the start screen builds the consent form, which does nothing
 * when no form is due.
 */
public final class f1_2 implements Runnable {

    private final Main main;

    public f1_2(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.startFormBuild();
    }
}
