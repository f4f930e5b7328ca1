/*
 * Opens Sberbank with the intent that the registry's source builds, waits while the sample pages
 * load in the background, and checks the rates against the sample values. Choosing spinner
 * position 0 loads the rates again in another currency, and the source's currency field follows
 * that choice. Each wait is on the first rate's text, because the load does not run on the test's
 * thread.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sberbank screen: the London fix's AM and PM, Sweden's bid and ask, per metal in the currency that the spinner picks. */
@RunWith(RobolectricTestRunner.class)
public class SberbankTest extends SampleScreens {

    @Test
    public void showsTheFixesInTheChosenCurrency() throws Exception {
        Sberbank fix = open(Sberbank.class, SourceRegistry.getSource("0_london_gb").createIntent(RuntimeEnvironment.getApplication()));
        // Waits for both the first rate and the chart, because they come from separate downloads.
        until(() -> "2301.5".equals(text(fix, PriceUtils.rateIds[0])) && chartShown(fix));
        assertEquals("2305.1", text(fix, PriceUtils.rateIds[1]));
        assertEquals("2024-05-02", text(fix, R.id.datetime));

        ((Spinner) fix.findViewById(R.id.spinner)).setSelection(0);
        // For the London fix, position 0 is GBP, as the check on currency below confirms; the
        // first rate changes once the reload ends.
        until(() -> "1840.2".equals(text(fix, PriceUtils.rateIds[0])));
        assertEquals("GBP", fix.source.currency);
    }

    @Test
    public void swedenShowsItsFourMetalsPerGramInTheChosenCurrency() throws Exception {
        // The Swedish source opens the same Sberbank screen.
        Sberbank sweden = open(Sberbank.class, SourceRegistry.getSource("e2_rate_se").createIntent(RuntimeEnvironment.getApplication()));
        // USD until another currency is chosen; bid and ask rounded half up to two places
        until(() -> "73.86".equals(text(sweden, PriceUtils.rateIds[0])));
        assertEquals("75.40", text(sweden, PriceUtils.rateIds[1]));
        assertEquals("0.85", text(sweden, PriceUtils.rateIds[2]));
        assertEquals("30.12", text(sweden, PriceUtils.rateIds[4]));
        assertEquals("32.44", text(sweden, PriceUtils.rateIds[7]));

        ((Spinner) sweden.findViewById(R.id.spinner)).setSelection(0);
        // Here position 0 is SEK, so what a spinner position means depends on the source.
        until(() -> "780.12".equals(text(sweden, PriceUtils.rateIds[0])));
        assertEquals("353.62", text(sweden, PriceUtils.rateIds[7]));
        assertEquals("SEK", sweden.source.currency);
    }
}
