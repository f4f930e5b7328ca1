/*
 * Feeds SourceLondonRate a hand-written fixing table through an override of readHtmlFromUrl, so no
 * network is used, and checks the map that getElementsMap builds. A full GOLD block comes first,
 * then a SILVER header with only its "Fixing" row and none of its fix rows.
 */
package com.lanrevo.android.goldanlage.source.html;

import static org.junit.Assert.assertEquals;

import com.lanrevo.android.goldanlage.model.RateElement;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The London fix's table: a header row per metal, its AM fix two rows and its PM fix four rows below. */
@RunWith(RobolectricTestRunner.class)
public class SourceLondonRateTest {

    /**
     * A four-cell row in which only the label and the USD cell vary.
     */
    private static String row(String first, String usd) {
        return "<tr><td>" + first + "</td><td>" + usd + "</td><td>910.12</td><td>757.33</td></tr>";
    }

    @Test
    public void aLastHeaderWithoutItsFixRowsIsSkipped() {
        String page = "<!-- tabella Fixing --><table class=\"fixing\">"
                + "<tr><th colspan=\"4\">GOLD</th></tr>" + row("Fixing", "USD") + row("AM 1/15", "1,244.25")
                + "<tr><td colspan=\"4\">London, ore 10:30</td></tr>" + row("PM 1/15", "1,245.50")
                + "<tr><td colspan=\"4\">London, ore 15:00</td></tr>" + row("Media", "1,244.88")
                + "<tr><td colspan=\"4\">&nbsp;</td></tr>"
                + "<tr><th colspan=\"4\">SILVER</th></tr>" + row("Fixing", "USD") + "</table>";
        SourceLondonRate london = new SourceLondonRate() {
            // The override ignores maxlines and returns the whole page.
            @Override
            protected String readHtmlFromUrl(int maxlines) {
                return page;
            }
        };

        Map<String, RateElement> rates = london.getElementsMap();
        // Three entries, all from the gold block, because the silver header adds none; the test
        // checks only XAU/USD.
        assertEquals(3, rates.size());
        // The thousands comma is dropped, so "1,244.25" becomes "1244.25"; getRate(0) is the AM
        // row and getRate(1) the PM row.
        assertEquals("1244.25", rates.get("XAU/USD").getRate(0));
        assertEquals("1245.50", rates.get("XAU/USD").getRate(1));
    }
}
