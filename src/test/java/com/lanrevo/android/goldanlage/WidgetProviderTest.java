/*
 * Drives the home-screen widget under Robolectric. The test binds widget id 7 to WidgetProvider,
 * broadcasts an update for it, and polls the widget's view until its four label and value pairs
 * are filled. It then checks that a click starts Spot with that id, and that finishing Spot
 * returns RESULT_OK with the id and refills the widget. The shown helper is the only place that
 * waits for background work, and both checks use it.
 */
package com.lanrevo.android.goldanlage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.activity.SampleScreens;
import com.lanrevo.android.goldanlage.activity.Spot;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: its update, its click and Spot as its configuration. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest extends SampleScreens {

    /**
     * The bound widget id, which is expected back in every intent; any int works as long as every
     * use agrees.
     */
    private static final int ID = 7;

    // the widget's four labels and values once the update's background task has filled them
    private static List<String> shown(ShadowAppWidgetManager widgets) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // An unfilled value leaves a label plus a trailing space, such as "Au ", so the loop stops
        // on "Au 2158.19". After 100 rounds it returns whatever is shown, so the assertion fails
        // with the actual texts instead of hanging.
        for (int i = 0; i < 100 && (texts.isEmpty() || texts.get(0).endsWith(" ")); i++) {
            // idleFor advances the paused main looper's clock so posted callbacks run, and the
            // real sleep gives the background thread time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Cleared every round so only the latest snapshot is returned.
            texts.clear();
            View view = widgets.getViewFor(ID);
            // While the widget has no view yet, texts stays empty and the outer loop keeps
            // polling.
            for (int k = 0; view != null && k < 4; k++) {
                // labelIds and valueIds are paired by index, one pair per row.
                texts.add(((TextView) view.findViewById(WidgetProvider.labelIds[k])).getText()
                        + " " + ((TextView) view.findViewById(WidgetProvider.valueIds[k])).getText());
            }
        }
        return texts;
    }

    @Test
    public void anUpdateFillsTheWidgetItsClickOpensSpotWhichUpdatesItWhenItFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.bindAppWidgetId(ID, new ComponentName(app, WidgetProvider.class));
        // The explicit component sends the broadcast only to WidgetProvider, and the ids extra
        // names the widgets to update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, WidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
        assertEquals(List.of("Au 2158.19", "Ag 25.28", "Pt 897.15", "Pd 886.71"), shown(widgets));

        widgets.getViewFor(ID).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(Spot.class.getName(), click.getComponent().getClassName());
        assertArrayEquals(new int[] {ID}, click.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        ((TextView) widgets.getViewFor(ID).findViewById(WidgetProvider.valueIds[0])).setText("");
        // Spot is built from the click intent, so it receives the widget id the way a widget
        // configuration screen does.
        Spot spot = Robolectric.buildActivity(Spot.class, click).setup().get();
        spot.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(spot).getResultCode());
        assertArrayEquals(new int[] {ID}, shadowOf(spot).getResultIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // The first value was blanked before Spot started, so this passes only once a new update
        // has written it again; the old text would otherwise satisfy it at once.
        assertEquals("Au 2158.19", shown(widgets).get(0));
    }
}
