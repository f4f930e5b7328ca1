/*
 * Opens BullionVault from the registry intent for 1_bullionvault_rate and follows its board as the
 * metal button and the currency spinner change. Each change fetches new data, so each step waits
 * with until for a known first rate. Rates come in pairs per place, bid then ask, and the best of
 * each is coloured.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BullionVault's order board: bid and ask per trading place, for the chosen metal and currency. */
@RunWith(RobolectricTestRunner.class)
public class BullionVaultTest extends SampleScreens {

    @Test
    public void showsBidAndAskPerPlaceAndFollowsTheMetalAndCurrency() throws Exception {
        BullionVault vault = open(BullionVault.class, SourceRegistry.getSource("1_bullionvault_rate").createIntent(RuntimeEnvironment.getApplication()));
        // Waiting on a value from the page shows that the data for the current choice has arrived,
        // not the previous one.
        until(() -> "75012".equals(text(vault, PriceUtils.rateIds[0])));
        assertEquals("Zurich", text(vault, PriceUtils.tvRowIds[0]));
        assertEquals("75046", text(vault, PriceUtils.rateIds[1]));
        assertEquals("Singapur", text(vault, PriceUtils.tvRowIds[4]));
        // rateIds holds two entries per place, 2k for the bid and 2k + 1 for the ask, so index 9
        // is the ask of place 4 and index 3 that of place 1.
        assertEquals("75072", text(vault, PriceUtils.rateIds[9]));
        // the best bid red, the lowest ask green
        assertEquals(Color.RED, ((TextView) vault.findViewById(PriceUtils.rateIds[0])).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) vault.findViewById(PriceUtils.rateIds[3])).getCurrentTextColor());

        // silver trades in Zurich and London only
        vault.findViewById(PriceUtils.buttonIds[0]).performClick();
        until(() -> "888.10".equals(text(vault, PriceUtils.rateIds[0])));
        // The third place's row is hidden once silver is chosen.
        assertEquals(View.GONE, vault.findViewById(PriceUtils.rowIds[2]).getVisibility());

        ((Spinner) vault.findViewById(R.id.spinner)).setSelection(2);
        until(() -> "824.30".equals(text(vault, PriceUtils.rateIds[0])));
        assertEquals("EUR", vault.source.currency);
    }
}
