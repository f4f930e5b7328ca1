/*
 * Under a Japanese locale, opens Spot from the spot source (key "") and checks the USD prices and
 * their yen values from the sample pages. The locale and qualifiers are set before the intent is
 * made, so the local currency is JPY.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Spot prices: four metals in USD and in the device's currency, with the chart. */
@RunWith(RobolectricTestRunner.class)
public class SpotTest extends SampleScreens {

    @Test
    public void showsTheMetalsInUsdAndTheLocalCurrency() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        RuntimeEnvironment.setQualifiers("ja-rJP");
        Intent intent = SourceRegistry.getSource("").createIntent(RuntimeEnvironment.getApplication());
        Spot spot = open(Spot.class, intent);
        // Waits until the yen field for palladium has text and the chart has downloaded.
        until(() -> !text(spot, R.id.kurs_palladium_local).isEmpty() && chartShown(spot));

        assertEquals("JPY", text(spot, R.id.button_local));
        assertEquals("2315.40", text(spot, R.id.kurs_gold_usd));
        assertEquals("951.30", text(spot, R.id.kurs_palladium_usd));
        // USD times the sample's 151.62 yen, rounded up to the cent
        assertEquals("351060.95", text(spot, R.id.kurs_gold_local));
        assertEquals("4111.94", text(spot, R.id.kurs_silber_local));
        assertEquals("145934.25", text(spot, R.id.kurs_platin_local));
    }
}
