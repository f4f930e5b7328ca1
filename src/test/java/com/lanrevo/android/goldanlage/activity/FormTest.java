/*
 * Opens Form for 8_ebay_ie with an empty category, submits it, and checks that the started search
 * has no category in its summary or extras.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search form of a product source, which sends its inputs and their summary to the result list. */
@RunWith(RobolectricTestRunner.class)
public class FormTest extends SampleScreens {

    @Test
    public void anEmptyCategoryIsLeftOutOfTheSummaryAndTheSearch() throws Exception {
        // The category extra is set to "", not left out, to check that an empty value is treated
        // as absent.
        Intent intent = SourceRegistry.getSource("8_ebay_ie").createIntent(RuntimeEnvironment.getApplication()).putExtra("category", "");
        Form form = open(Form.class, intent);
        form.findViewById(R.id.button_anzeigen).performClick();

        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals("Sort Best match", search.getStringExtra("param"));
        // The extra is absent, not empty, so the result list gets no category.
        assertNull(search.getStringExtra("category"));
    }
}
