/*
 * Drives product and rate sources with replies set through answer from SampleScreens instead of
 * the sample pages, so each test fixes the body, or null for a failed request. It covers XML
 * entity decoding, loading again after failed requests, price formatting in two shop JSON feeds,
 * and rate feeds whose body lacks expected entries.
 */
package app.price.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.gold.HttpHelper;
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

/** Sources on replies that the sample pages don't hold: a given body, or a failed request. */
@RunWith(RobolectricTestRunner.class)
public class ShopRepliesTest extends SampleScreens {

    /**
     * Maps the items to their Product names, in the order getItems returned them.
     */
    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((Product) item).name);
        return names;
    }

    @Test
    public void xmlKeepsItsEscapes() {
        // Named entities and numeric ones, decimal and hex, must all come out decoded in
        // getTextContent.
        answer(request -> "<a>1 &lt; 2 &amp; 3 &gt; 2 &quot;x&quot; &#65;&#x42;</a>");
        assertEquals("1 < 2 & 3 > 2 \"x\" AB", HttpHelper.instance.fetchXmlElement("https://x.example/a.xml").getTextContent());
    }

    @Test
    public void aFailedLoadIsFetchedAgainLater() {
        // Both caches are cleared first, so items cached by an earlier test cannot hide the
        // failing loads.
        DublinMintSource.CACHE.clear();
        MpEdelmetallSource.cache.clear();
        DublinMintSource dublin = (DublinMintSource) SourceRegistry.getSource("7_coins_ie");
        MpEdelmetallSource mp = (MpEdelmetallSource) SourceRegistry.getSource("7_coins_de_2");
        // A null reply stands for a failed request; the MP source then returns null, not an empty
        // list.
        answer(request -> null);
        assertNull(mp.getItems(null, null));
        dublin.getItems(null, null);
        // An unexpected HTML body is a second kind of failed load.
        answer(request -> "<html>busy</html>");
        dublin.getItems(null, null);
        mp.getItems(null, null);
        // Restoring the sample sites' client ends the stubbed replies; the next calls must fetch
        // again and give the real items, which shows that neither failure was cached.
        HttpHelper.instance.client = sites.client();
        assertEquals(List.of("Ireland 2024 Gold Proof", "Harp 2023 Gold"), names(dublin.getItems(null, null)));
        assertEquals(List.of("Krügerrand 1 oz Gold", "Maple Leaf 1/10 oz Gold"), names(mp.getItems(null, null)));
    }

    @Test
    public void perthKeepsCentsAndProductsWithoutImage() {
        answer(request -> "{\"result\": {\"totalCount\": 2, \"products\": ["
                + "{\"title\": \"Swan 2024 1oz Silver Coin\", \"prices\": {\"adjustedPrice\": {\"price\": 61.05}}},"
                + "{\"title\": \"Emu 2024 1oz Silver Coin\", \"primaryImage\": {\"src\": \"/emu.jpg\"}, \"prices\": {\"adjustedPrice\": {\"price\": 58.00}}}]}}");
        // Titles are cut after the year, e.g. "Swan 2024 1oz Silver Coin" becomes "Swan 2024", and
        // the product without primaryImage is kept.
        ArrayList items = SourceRegistry.getSource("e7_coins_au_silver").getItems(RuntimeEnvironment.getApplication(), null);
        assertEquals(List.of("Swan 2024", "Emu 2024"), names(items));
        // Cents stay when non-zero (61.05) and are dropped when zero (58.00 gives 58).
        assertEquals("61.05", ((Product) items.get(0)).prices[1]);
        assertEquals("58", ((Product) items.get(1)).prices[1]);
    }

    @Test
    public void singaporeKeepsCentsAndProductsWithOneImage() {
        answer(request -> "{\"data\": {\"totalPages\": 1, \"source\": ["
                + "{\"name\": \"Merlion Medal\", \"material\": \"Gold 999.9\", \"sku\": \"M1\", \"gallery\": \"m1.jpg\", \"price\": \"95.05\"},"
                + "{\"name\": \"Lion Bar\", \"material\": \"Gold 999.9\", \"sku\": \"L1\", \"gallery\": \"l1.jpg,l2.jpg\", \"price\": \"120.00\"}]}}");
        // Merlion has one gallery image and Lion two; both are kept, and "120.00" becomes "120".
        ArrayList items = SourceRegistry.getSource("e7_coins_sg_gold").getItems(RuntimeEnvironment.getApplication(), null);
        assertEquals(List.of("Merlion Medal", "Lion Bar"), names(items));
        assertEquals("95.05", ((Product) items.get(0)).prices[1]);
        assertEquals("120", ((Product) items.get(1)).prices[1]);
    }

    @Test
    public void rateFeedsMissingAnEntryGiveWhatTheyHold() {
        // The feed holds only the kilogram entry of 99.99%, so the map holds only that item.
        answer(request -> "{\"G9999KG\": {\"bid\": \"2628000\", \"offer\": \"2634000\", \"time\": \"02 May 2024\"}}");
        assertEquals(Set.of("99,99% KG"), SourceRegistry.getSource("2_rate_th").fetchItems().keySet());
        answer(request -> "{\"date\": \"2024.05.02\"}");
        // A body with a date but no rates gives an empty map, not null.
        Map korea = SourceRegistry.getSource("2_rate_kr").fetchItems();
        assertEquals(0, korea.size());
    }
}
