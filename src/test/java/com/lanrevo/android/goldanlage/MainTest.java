/*
 * Builds the older Main and reads each list row's text through its adapter; under the default
 * en-US setup it expects the spot row, the US auction source and the other-sources row, in that
 * order.
 */
package com.lanrevo.android.goldanlage;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older version's start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void listsSpotTheRegionsSourcesAndOtherSources() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListAdapter adapter = main.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView builds every row anew, and each row is read as a
            // TextView.
            rows.add(((TextView) adapter.getView(i, null, main.getListView())).getText().toString());
        }
        // en-US: of the old sources only eBay USA has a key with "_us".
        assertEquals(List.of(main.getString(R.string.source_spot), main.getString(R.string.source_ebay_us),
                main.getString(R.string.other_sources)), rows);
    }
}
