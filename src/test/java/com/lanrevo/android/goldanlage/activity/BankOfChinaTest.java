/*
 * Checks the BankOfChina screen for source 7_coins_hk. It waits until the date is filled, then
 * checks headings, names and HKD prices placed by index into the PriceUtils id arrays, the shown
 * and hidden blocks, and that a tap opens the source's URL. The second test serves its own page
 * with eight products of one type and checks that only seven rows are filled.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import app.gold.PriceUtils;

import com.lanrevo.android.goldanlage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Bank of China (Hong Kong) screen: five types of seven rows, buy and sell in HKD. */
@RunWith(RobolectricTestRunner.class)
public class BankOfChinaTest extends SampleScreens {

    @Test
    public void showsEachProductUnderItsTypeWithBuyAndSellInHkd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankOfChina.class).putExtra("source", "7_coins_hk");
        BankOfChina china = Robolectric.buildActivity(BankOfChina.class, intent).setup().get();
        // The filled date shows that parsing has finished; the wait is at most 200 rounds of 20
        // ms.
        for (int i = 0; i < 200 && text(china, R.id.datetime).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Buy (HKD)", text(china, R.id.tv_buy));
        assertEquals("Sell (HKD)", text(china, R.id.tv_sell));
        assertEquals("Gold Panda(Current Year)", text(china, PriceUtils.headIds[2]));
        assertEquals("02.05.2024 10:30", text(china, R.id.datetime));
        // Gold has two rows, the last matching type wins: Maple goes to row 7, Panda to row 14
        assertEquals("Bullion 99.99 5 taels", text(china, PriceUtils.nameBIds[1]));
        assertEquals("Leaf Coin 1 oz", text(china, PriceUtils.nameBIds[7]));
        // Row ids run on across types, seven per type, so index 14 is the first row of the third
        // type and 28 the first of the fifth.
        assertEquals("17380", text(china, PriceUtils.buyIds[14]));
        assertEquals("18460", text(china, PriceUtils.sellIds[14]));
        assertEquals("7480", text(china, PriceUtils.buyIds[28]));
        // With this page, lilabIds[1] is shown and lilabIds[2] hidden.
        assertEquals(View.VISIBLE, china.findViewById(PriceUtils.lilabIds[1]).getVisibility());
        assertEquals(View.GONE, china.findViewById(PriceUtils.lilabIds[2]).getVisibility());

        // The tap opens the source's own URL in a browser intent.
        china.findViewById(PriceUtils.lilabIds[0]).performClick();
        Intent link = shadowOf(china).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(china.source.url, link.getDataString());
    }

    @Test
    public void aTypeWithMoreThanSevenProductsFillsItsSevenRows() throws Exception {
        // Eight rows of one type; for i = 7 the name is "7 oz", buy "700.00" and sell "710.00".
        StringBuilder page = new StringBuilder("<form><p>Prices at HK Time: 2024/05/02 10:30:00</p><table>");
        for (int i = 1; i <= 8; i++) {
            page.append("<tr><td>Platinum Bullion 99.95</td><td>").append(i).append(" oz</td><td>").append(i)
                    .append("00.00</td><td>").append(i).append("10.00</td></tr>");
        }
        String body = page.append("</table></form>").toString();
        // answer gives this body to every request made while the screen opens.
        answer(request -> body);
        BankOfChina china = open(BankOfChina.class,
                new Intent(RuntimeEnvironment.getApplication(), BankOfChina.class).putExtra("source", "7_coins_hk"));
        until(() -> !text(china, R.id.datetime).isEmpty());

        // Index 34 is 4 * 7 + 6, the seventh row of the fifth type. It holds the seventh product,
        // shown as "700", so the eighth product has no row.
        assertEquals("700", text(china, PriceUtils.buyIds[34]));
        // On this one-type page, lilabIds[0] is hidden.
        assertEquals(View.GONE, china.findViewById(PriceUtils.lilabIds[0]).getVisibility());
    }
}
