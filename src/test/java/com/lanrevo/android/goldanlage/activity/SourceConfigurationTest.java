/*
 * Checks that the choice of sources made in SourceConfiguration reaches Main's list through the
 * activity result. The test starts the screen from the very intent Main asked for, flips two
 * boxes, and leaves by Up. It then gives the result code to Main with receiveResult, along with an
 * empty data intent, so Main's list can change only from the stored choice.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.product.ProductEntry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The choice of Main's sources. */
@RunWith(RobolectricTestRunner.class)
public class SourceConfigurationTest {

    /**
     * Acts on every row whose entry has the key. Before it sets the box, it asserts that the box
     * is in the opposite state, so each call really changes the choice. A key that is not in the
     * list makes the call pass silently.
     */
    private static void check(ListView list, String key, boolean checked) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ProductEntry) adapter.getItem(i)).source.key.equals(key)) {
                // A fresh CheckBox from getView; the test relies on setChecked on this view
                // changing the stored choice.
                CheckBox box = (CheckBox) adapter.getView(i, null, list);
                assertEquals(!checked, box.isChecked());
                box.setChecked(checked);
            }
        }
    }

    @Test
    public void upKeepsTheCheckedSourcesForMainsList() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(MainTest.keys(main).contains("0_wgc_rate"));
        shadowOf(main).clickMenuItem(R.id.menu_sources);
        // This holds the intent and request code that Main used with startActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SourceConfiguration screen = Robolectric.buildActivity(SourceConfiguration.class, request.intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        check(list, "0_wgc_rate", false);
        check(list, "7_coins_ca", true);

        // android.R.id.home is the Up arrow; it must finish the screen with RESULT_OK.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), new Intent());
        assertFalse(MainTest.keys(main).contains("0_wgc_rate"));
        assertTrue(MainTest.keys(main).contains("7_coins_ca"));
    }
}
