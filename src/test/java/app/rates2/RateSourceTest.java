package app.rates2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.gold.SourceRegistry;
import app.product.Product;

import com.lanrevo.android.goldanlage.activity.SampleScreens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rates2 XML sources on the sample feeds in stubs/web/pages, fetched through HttpHelper. */
@RunWith(RobolectricTestRunner.class)
public class RateSourceTest extends SampleScreens {

    private static RateSource source(String key) {
        RateSource source = (RateSource) SourceRegistry.getSource(key);
        source.date = null;
        return source;
    }

    @Test
    public void bankOfRussiaYieldsItsMetalsWithPricesAndDate() {
        RateSource cbr = source("e1_rate_ru");
        Map items = cbr.fetchItems();
        assertEquals(Set.of("XAu", "XAg", "XPt", "XPd"), items.keySet());
        // Records come oldest first (inverse): the newest Sell price, per gram, so the second price.
        Product gold = (Product) items.get("XAu");
        assertEquals("5872.45", gold.prices[1]);
        assertNull(gold.prices[0]);
        assertEquals("67.15", ((Product) items.get("XAg")).prices[1]);
        // The root has no date: it comes from the first metal.
        assertEquals("11.01.2024", cbr.date);
    }

    @Test
    public void aFailedFetchYieldsNull() {
        sites.stop();
        assertNull(source("e1_rate_ru").fetchItems());
    }

    @Test
    public void ouncePricesFillTheFirstPriceAndNominalsDivide() {
        RateSource az = source("1_rate_az");
        Map rates = az.parseRates(new HashMap(), "https://www.cbar.az/currencies/01.02.2025.xml", az.parseKeys, az.keyFlags);
        Product gold = (Product) rates.get("XAU");
        // "1 t.u." reads as nominal 1
        assertEquals("3472.5630", gold.prices[0]);
        assertNull(gold.prices[1]);
        assertEquals("0.0117", ((Product) rates.get("JPY")).prices[0]);
        assertEquals("11.01.2024", az.date);
    }

    @Test
    public void ownTextValuesAndOnlyTheListedMetals() {
        RateSource ro = source("1_rate_ro");
        Map items = ro.fetchItems();
        // the code attribute "XAU" renamed by metalSymbols; EUR and USD are no metals of this source
        assertEquals(Set.of("XAu"), items.keySet());
        assertEquals("296.8841", ((Product) items.get("XAu")).prices[1]);
        assertEquals("11.01.2024", ro.date);
    }

    @Test
    public void rssTitlesPackCodeNominalAndValue() {
        RateSource am = source("1_rate_am");
        Map items = am.fetchItems();
        // "XAU - 1 - 28915.61": the code's three letters renamed by metalSymbols; USD is no metal here
        assertEquals(Set.of("XAu", "XAg"), items.keySet());
        assertEquals("28915.61", ((Product) items.get("XAu")).prices[1]);
        assertEquals("11.01.2024", am.date);
    }

    @Test
    public void descriptionsGiveWholeOuncePrices() {
        RateSource jm = source("2_rate_gb_2");
        Map items = jm.fetchItems();
        assertEquals(5, items.size());
        // "USD 912": the second word, with cents added
        assertEquals("912.00", ((Product) items.get("Platinum")).prices[0]);
        assertEquals("11.01.2024 09:00", jm.date);
    }

    @Test
    public void onlyTheFeedsFirstGoldPriceCounts() {
        RateSource pl = source("1_rate_pl");
        assertEquals("252.46", ((Product) pl.fetchItems().get("XAu")).prices[1]);
        assertEquals("11.01.2024", pl.date);
    }

    @Test
    public void kilogramPricesBecomeGramPricesAndTheNewestItemWins() {
        FormattedPriceSource gb = (FormattedPriceSource) source("2_rate_gb");
        gb.lastDate = null;
        Map items = gb.fetchItems();
        // the later of the two gold items, £51310.20 per KG
        assertEquals("51.310", ((Product) items.get("Gold")).prices[1]);
        assertEquals("0.582", ((Product) items.get("Silver")).prices[1]);
        // not per KG: as given
        assertEquals("111.40", ((Product) items.get("Rhodium")).prices[1]);
        assertEquals("11.01.2024 14:00", gb.date);
    }

    @Test
    public void pitchesAreKeyedByPlaceMetalAndCurrencyWithBidAndAsk() {
        Map items = source("1_bullionvault_rate").fetchItems();
        assertEquals(15, items.size());
        Product zurich = (Product) items.get("Zurich/au/USD");
        assertEquals("75012", zurich.prices[0]);
        assertEquals("75046", zurich.prices[1]);
        assertEquals("823.90", ((Product) items.get("London/ag/EUR")).prices[0]);
    }

    @Test
    public void aCategoryEntrySearchesItsOwnKeywordOnce() {
        ProductSearchSource bars = (ProductSearchSource) ProductSearchSource.categorySources.get(1);
        List<String> links = new ArrayList<>();
        for (Object item : bars.getItems(null, null)) links.add(((Product) item).link);
        assertEquals(List.of("https://www.royalmint.com/gold-bar-1oz/", "https://www.royalmint.com/gold-bar-100g/"), links);
    }
}
