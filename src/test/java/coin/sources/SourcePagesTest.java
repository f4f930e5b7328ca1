/*
 * Hands hand-written pages through answer to the Japanese coin and rate sources, checking table
 * layouts that the sample pages lack. The coin page mixes a table without tbody and one with it.
 * The rate pages lack a date label or leave a row's first cell empty. The last two tests check the
 * spot rates when a currency has no quote and when the stored time has another format.
 */
package coin.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.gold.SourceRegistry;
import app.product.Product;

import com.lanrevo.android.goldanlage.activity.SampleScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Japanese price tables laid out otherwise than the samples, and the spot rates' conversion and stored time. */
@RunWith(RobolectricTestRunner.class)
public class SourcePagesTest extends SampleScreens {

    @Test
    public void coinTablesWithoutTbodyAreSkippedAndATdWeightKeepsThePrices() {
        // The first table has no tbody and puts its weight in a th; the second has a tbody and
        // puts its weight in a td. Only the second yields a product.
        answer(request -> "<h2 class=\"ttl\">本日のコイン価格</h2>\n"
                + "<h3 class=\"ttl\">ウィーン金貨メイプルリーフ金貨</h3>\n<table>\n"
                + "<tr><th>1オンス</th><td>385,000円</td><td>9,800円</td><td>375,200円</td></tr>\n</table>\n"
                + "<h3 class=\"ttl\">プラチナ イーグル コイン</h3>\n<table><tbody>\n"
                + "<tr><td>1オンス</td><td>168,000円</td><td>6,300円</td><td>161,700円</td></tr>\n</tbody></table>\n"
                + "<h2 id=\"kaitori\">本日の買取価格</h2>");
        ArrayList items = SourceRegistry.getSource("e7_coins_jp_1").getItems(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, items.size());
        Product eagle = (Product) items.get(0);
        assertEquals("1oz", eagle.weight);
        // Each price is the yen cell with its comma and yen sign removed, e.g. "168,000円" gives
        // 168000.
        assertEquals(List.of("168000", "6300", "161700"), List.of(eagle.prices[0], eagle.prices[1], eagle.prices[2]));
    }

    @Test
    public void tokurikiRatesWithoutTheDateLabel() {
        // The table carries no date label, so the source's date must stay empty.
        answer(request -> "<div class=\"market_box02\">\n<table><tbody>\n"
                + "<tr><th></th><th>金</th><th>プラチナ</th><th>銀</th><th>パラジウム</th></tr>\n"
                + "<tr><td>12,345円/g</td><td>5,210円/g</td><td>152円/g</td><td>5,480円/g</td></tr>\n"
                + "<tr><td>+45円/g</td><td>-12円/g</td><td>+1円/g</td><td>+20円/g</td></tr>\n"
                + "<tr><td>12,120円/g</td><td>5,060円/g</td><td>139円/g</td><td>5,260円/g</td></tr>\n"
                + "<tr><td colspan=\"4\">税込</td></tr>\n</tbody></table>\n</div>");
        PriceSource tokuriki = (PriceSource) SourceRegistry.getSource("e2_rate_jp_1");
        Map rates = tokuriki.fetchItems();
        assertEquals("", tokuriki.date);
        // GOLD's first price comes from the third data row, "12,120円/g" giving 12120, not from the
        // first row's 12,345.
        assertEquals("12120", ((Product) rates.get("GOLD")).prices[0]);
    }

    @Test
    public void matsudaRowsWithAnEmptyFirstCellHoldTheBuyingPrice() {
        // The Buying row's empty first cell makes it part of the Gold Au row above it, and the
        // header row adds no key, so only one key results.
        answer(request -> "<table class=\"tbCore\">\n"
                + "<tr><td></td><td>Price</td><td>today</td><td>05/01</td><td>yen/g</td></tr>\n"
                + "<tr><td>Gold Au</td><td>Selling</td><td>12,345</td><td>+12</td><td>yen/g</td></tr>\n"
                + "<tr><td></td><td>Buying</td><td>12,100</td><td>+10</td><td>yen/g</td></tr>\n</table>");
        Map rates = SourceRegistry.getSource("2_rate_jp_3").fetchItems();
        assertEquals(Set.of("Gold Au"), rates.keySet());
        Product gold = (Product) rates.get("Gold Au");
        // prices[0] takes the Buying row's 12,100 and prices[1] the Selling row's 12,345.
        assertEquals("12100", gold.prices[0]);
        assertEquals("12345", gold.prices[1]);
    }

    @Test
    public void spotRatesWithoutAQuoteStayInUsd() {
        // the samples have no quote for GBP
        Map rates = ((CurrencyRateSource) SourceRegistry.getSource("")).fetchRates(null, "GBP");
        assertEquals("2315.40", rates.get("XAU/USD"));
        // With no quote for GBP, the USD entry is kept and no converted entry is made.
        assertNull(rates.get("XAU/GBP"));
    }

    @Test
    public void aStoredTimeInAnotherFormatIsFetchedAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // A memorytime in a format the source does not use; the rates must still be fetched and
        // converted.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("memorytime", "02.05.2024 14:30").commit();
        // The app context is passed so the source can read the stored memorytime.
        Map rates = ((CurrencyRateSource) SourceRegistry.getSource("")).fetchRates(app, "EUR");
        // 2315.40 times the sample's 0.9321, rounded up to the cent
        assertEquals("2158.19", rates.get("XAU/EUR"));
    }
}
