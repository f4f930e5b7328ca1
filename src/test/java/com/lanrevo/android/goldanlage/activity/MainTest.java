/*
 * Robolectric tests that start Main under a chosen locale and check its list of sources, the click
 * on a row, and the exit confirmation. start sets the locale and the resource qualifiers before it
 * builds the activity, so the list of sources and the resources follow the same region. keys reads
 * each adapter item's key in order, and SourceConfigurationTest uses it too. Each test starts its
 * own Main.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.product.ProductSource;

import com.lanrevo.android.goldanlage.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The program's start screen: the region's sources, a row tap and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * One tag sets both the JVM default and the qualifiers, so "de-DE" gives "de-rDE", and code
     * that reads Locale.getDefault() sees the same region as code that reads resources; setup()
     * then creates, starts and resumes Main.
     */
    private static Main start(String locale) {
        Locale l = Locale.forLanguageTag(locale);
        Locale.setDefault(l);
        RuntimeEnvironment.setQualifiers(l.getLanguage() + "-r" + l.getCountry());
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Keys in adapter order; every item must be a ProductSource, or the cast throws.
     */
    static List<String> keys(Main main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.list)).getAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) keys.add(((ProductSource) adapter.getItem(i)).key);
        return keys;
    }

    @Test
    public void listsTheRegionsSourcesByKeyWithNameLogoAndFlag() {
        Main main = start("en-US");
        // spot (key ""), the London fix, the "rate" sources and the ones tagged "us"
        assertEquals(List.of("", "0_london_gb", "0_wgc_rate", "1_bullionvault_rate",
                "2_goldbroker_rate_1", "7_coins_us", "8_ebay_us"), keys(main));
        ListView list = main.findViewById(R.id.list);
        // Position 6 is the seventh key, "8_ebay_us"; with no recycled view, getView builds a
        // fresh row, which must be a TextView.
        TextView row = (TextView) list.getAdapter().getView(6, null, list);
        assertEquals(main.getString(R.string.source_ebay_us), row.getText().toString());
        // Compound drawables come in left, top, right, bottom order, so index 0 (left) and index 2
        // (right) must be set.
        Drawable[] logoAndFlag = row.getCompoundDrawables();
        assertNotNull(logoAndFlag[0]);
        assertNotNull(logoAndFlag[2]);

        // This second start resets the default locale and the qualifiers for the rest of the test,
        // and its list holds the German eBay source in place of the US one.
        List<String> german = keys(start("de-DE"));
        assertNotEquals(keys(main), german);
        assertTrue(german.contains("8_ebay_de"));
        assertFalse(german.contains("8_ebay_us"));
    }

    @Test
    public void aTappedRowOpensItsSourcesScreenWithItsKey() {
        Main main = start("en-US");
        ListView list = main.findViewById(R.id.list);
        // The index comes from keys, so the test does not depend on where the row sits, and the
        // click goes to the row's own view.
        list.getAdapter().getView(keys(main).indexOf("7_coins_us"), null, list).performClick();
        // This is the intent Main passed to startActivity; its "source" extra carries the key of
        // the clicked row.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Categories.class.getName(), started.getComponent().getClassName());
        assertEquals("7_coins_us", started.getStringExtra("source"));
    }

    @Test
    public void backAsksBeforeLeavingNoStaysYesFinishes() {
        Main main = start("en-US");
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued on the main looper, so a finish posted by the click would have run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // The exit menu item raises the same dialog, and this time the positive button finishes
        // Main.
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
