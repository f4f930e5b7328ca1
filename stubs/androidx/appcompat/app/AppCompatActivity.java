package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, the base of the app's screens, with only
 * the members they call. The toolbar becomes the window's own action bar (the theme has none),
 * and Back goes through the back-press dispatcher first.
 */
public class AppCompatActivity extends Activity {

    private final OnBackPressedDispatcher onBackPressedDispatcher =
            new OnBackPressedDispatcher(() -> super.onBackPressed());

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
