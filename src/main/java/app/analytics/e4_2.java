package app.analytics;

import com.lanrevo.android.goldanlage.activity.Main;

/**
 * The consent form of the start screen was answered and closed: the next form is built, ready
 * for when consent is asked again (nothing is built when none is due).
 */
public final class e4_2 implements Runnable {

    private final Main main;

    public e4_2(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.startFormBuild();
    }
}
