/*
 * Opens GovernmentLinks and checks that its sources are sorted by country and name. A row tap asks
 * for confirmation: the negative button starts nothing, and the positive button opens the source's
 * site. The answer helper taps a row, presses a dialog button and returns what was started, and
 * the test runs it over every row.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.product.ProductSource;

import com.lanrevo.android.goldanlage.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The governmental sources by country and name, each opened after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GovernmentLinksTest {

    /**
     * Returns the started intent, or null if the button started nothing.
     */
    private static Intent answer(GovernmentLinks screen, ListView list, int row, int button) {
        list.getAdapter().getView(row, null, list).performClick();
        // The latest dialog is the one the row tap just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs anything the button's handler posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsByCountryAndNameYesOpensTheSiteNoOpensNothing() {
        GovernmentLinks screen = Robolectric.buildActivity(GovernmentLinks.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> keys = new ArrayList<>();
        // Each adapter item is a ProductSource, whose key identifies the row.
        for (int i = 0; i < adapter.getCount(); i++) keys.add(((ProductSource) adapter.getItem(i)).key);
        // Armenia, Azerbaijan, Bangladesh, Bulgaria ... United Kingdom
        assertEquals(List.of("1_rate_am", "1_rate_az", "2_coins_bd", "1_rate_bg"), keys.subList(0, 4));
        assertEquals("7_coins_gb", keys.get(keys.size() - 1));

        // The negative button returns null.
        assertNull(answer(screen, list, 0, DialogInterface.BUTTON_NEGATIVE));
        for (int i = 0; i < adapter.getCount(); i++) {
            // getNextStartedActivity consumes the intent, so each call returns the one this row
            // started.
            Intent intent = answer(screen, list, i, DialogInterface.BUTTON_POSITIVE);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(keys.get(i), intent.getDataString().startsWith("http"));
        }
        // Row 2, the third source in sorted order, opens its site.
        assertEquals("https://www.bb.org.bd/", answer(screen, list, 2, DialogInterface.BUTTON_POSITIVE).getDataString());
    }
}
