/*
 * Opens Spot without extras, picks silver and taps its chart. This checks that the started intent
 * asks for metal "ag", then opens Chart with it, waits for the chart and switches to the period of
 * button 3, which becomes "1y" and is marked red.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import app.gold.PriceUtils;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-size chart, opened by a tap on Spot's chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest extends SampleScreens {

    @Test
    public void showsTheChartOfTheCallersSelectionAndSwitchesPeriods() throws Exception {
        Spot spot = open(Spot.class, new Intent(RuntimeEnvironment.getApplication(), Spot.class));
        spot.findViewById(R.id.button_silber).performClick();
        spot.findViewById(R.id.imview).performClick();
        // The tap on Spot's chart image starts Chart with the current selection.
        Intent intent = shadowOf(spot).getNextStartedActivity();
        assertEquals("ag", intent.getStringExtra("metal"));

        Chart chart = open(Chart.class, intent);
        until(() -> chartShown(chart));
        Button year = chart.findViewById(PriceUtils.chartButtonIds[3]);
        year.performClick();
        assertEquals("1y", chart.period);
        assertEquals(Color.RED, year.getCurrentTextColor());
        // Button 1 is not selected, so it stays black.
        assertEquals(Color.BLACK, ((Button) chart.findViewById(PriceUtils.chartButtonIds[1])).getCurrentTextColor());
    }
}
