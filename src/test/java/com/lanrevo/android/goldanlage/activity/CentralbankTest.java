/*
 * Opens Centralbank for registry sources and checks the date, the prices the bank gives and those
 * calculated from them, which metal rows are hidden, the unit each metal is charted in, and the
 * no_server toast when the page can't be fetched.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A central bank's rates: a row per metal, the price the bank gives and the one calculated from it. */
@RunWith(RobolectricTestRunner.class)
public class CentralbankTest extends SampleScreens {

    /**
     * Opens Centralbank with the registry intent for the given source key.
     */
    private static Centralbank open(String key) {
        return open(Centralbank.class, SourceRegistry.getSource(key).createIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void showsTheBanksPricesDateAndChart() throws Exception {
        Centralbank bank = open("1_rate_am");
        // Date and chart can arrive separately, so the test waits for both before asserting.
        until(() -> !text(bank, R.id.datetime).isEmpty() && chartShown(bank));
        assertEquals("11.01.2024", text(bank, R.id.datetime));
        assertEquals("Gram (o)", text(bank, R.id.tv_1));
        // gram prices from the feed, ounce prices calculated at the gram price's scale
        assertEquals("28915.61", text(bank, PriceUtils.rateIds[1]));
        assertEquals("899376.00", text(bank, PriceUtils.rateIds[0]));
        assertEquals("331.47", text(bank, PriceUtils.rateIds[3]));
        // For this source the third metal's row is hidden.
        assertEquals(View.GONE, bank.findViewById(PriceUtils.rowIds[2]).getVisibility());
    }

    @Test
    public void silverChosenAfterGoldIsChartedPerKilogramWhereTheSourcePricesItSo() throws Exception {
        Centralbank heraeus = open("e2_rate_de");
        // The buttons change the selection at once, so no wait is needed.
        heraeus.findViewById(PriceUtils.buttonIds[1]).performClick();
        assertEquals("ag", heraeus.selectedMetal);
        assertEquals("kg", heraeus.selectedEntity);
        heraeus.findViewById(PriceUtils.buttonIds[0]).performClick();
        // The unit follows the metal: silver switches to kg, and gold switches back to g.
        assertEquals("g", heraeus.selectedEntity);
    }

    @Test
    public void aPageThatCantBeFetchedShowsNoServer() throws Exception {
        // sites is stopped before the screen opens, so its fetch fails.
        sites.stop();
        Centralbank bank = open("1_rate_bg");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bank.getString(R.string.no_server), ShadowToast.getTextOfLatestToast());
        // The failure only shows a toast; the screen stays open.
        assertFalse(bank.isFinishing());
    }
}
