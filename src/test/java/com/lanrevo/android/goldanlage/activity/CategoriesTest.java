/*
 * Opens Categories for the grouped source 1_rate_ru, checks that its list has three entries with
 * Rates first, and that tapping Rates starts Centralbank with that entry's own source key. It
 * checks right after setup, without the SampleScreens base and without waiting.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A grouped source's list: its rates and coin lists, each opening its own screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Test
    public void listsTheGroupsEntriesAndOpensTheTappedOne() {
        Intent intent = SourceRegistry.getSource("1_rate_ru").createIntent(RuntimeEnvironment.getApplication());
        Categories categories = Robolectric.buildActivity(Categories.class, intent).setup().get();
        ListView list = categories.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Each row view is itself a TextView, so the click goes straight to it.
        TextView rates = (TextView) adapter.getView(0, null, list);
        assertEquals("Rates", rates.getText().toString());

        rates.performClick();
        Intent started = shadowOf(categories).getNextStartedActivity();
        assertEquals(Centralbank.class.getName(), started.getComponent().getClassName());
        // The started screen gets the entry's key, e1_rate_ru, not the group's key.
        assertEquals("e1_rate_ru", started.getStringExtra("source"));
    }
}
