/*
 * Opens Links, expands every continent and taps each source under it, checking that each tap
 * starts ACTION_VIEW. The URLs are collected by source key, and a few are then checked for where
 * they come from.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.product.ProductSource;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sources' sites by continent. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Test
    public void aTappedSourceOfAnExpandedContinentOpensItsSite() {
        Links links = Robolectric.buildActivity(Links.class).setup().get();
        ExpandableListView list = links.getExpandableListView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Map<String, String> opened = new HashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // expandGroup returns true only when the group was not already expanded.
            assertTrue(list.expandGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                String key = ((ProductSource) adapter.getChild(g, c)).key;
                // The child view is built fresh from the adapter, so its own click handler fires.
                adapter.getChildView(g, c, false, null, list).performClick();
                Intent intent = shadowOf(links).getNextStartedActivity();
                // The source key is the message, naming the source whose tap started nothing.
                assertNotNull(key, intent);
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                opened.put(key, intent.getDataString());
            }
        }
        // a site given as websiteUrl, and ones that the source's code gives only as its baseUrl
        assertEquals("https://www.lbma.org.uk/", opened.get("0_london_gb"));
        assertEquals("https://boj.org.jm/", opened.get("2_coins_jm"));
        assertEquals("https://www.mint.ca", opened.get("7_coins_ca"));
    }
}
