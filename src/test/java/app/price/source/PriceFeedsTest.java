/*
 * Runs fetchItems of four rate sources against the sample pages that SampleScreens serves, and
 * checks the parsed prices and the date of each. Items are keyed by their row name and hold their
 * prices as formatted strings. fetchItems also sets the source's date field, which each test reads
 * afterwards.
 */
package app.price.source;

import static org.junit.Assert.assertEquals;

import app.gold.SourceRegistry;
import app.product.Product;
import app.product.ProductSource;

import com.lanrevo.android.goldanlage.activity.SampleScreens;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON and HTML rate sources of the Centralbank screen on their sample pages in stubs/web/pages. */
@RunWith(RobolectricTestRunner.class)
public class PriceFeedsTest extends SampleScreens {

    @Test
    public void heraeusRowsGiveBidAndOfferPerUnit() {
        ProductSource heraeus = SourceRegistry.getSource("e2_rate_de");
        // The bid goes to prices[0] and the offer to prices[1], both with two decimals.
        Product silver = (Product) heraeus.fetchItems().get("Ag (kg)");
        assertEquals("795.00", silver.prices[0]);
        assertEquals("905.30", silver.prices[1]);
        assertEquals("2024-05-02", heraeus.date);
    }

    @Test
    public void istanbulsLiraPricesLoseTheirFraction() {
        // Only the first price loses its fraction; the second keeps two decimals.
        Product gold = (Product) SourceRegistry.getSource("2_rate_tr").fetchItems().get("XAU");
        assertEquals("2388520", gold.prices[0]);
        assertEquals("73947.10", gold.prices[1]);
    }

    @Test
    public void jpxGivesNightReferenceAndSettlementOfTheListedMetals() {
        ProductSource jpx = SourceRegistry.getSource("2_rate_jp_1");
        // The key set is compared exactly, so any metal that the source does not list, or any
        // extra row, fails the test.
        Map items = jpx.fetchItems();
        // "Gold Standard" counts as Gold
        assertEquals(Set.of("Gold", "Silver", "Platinum"), items.keySet());
        // The night reference goes to prices[0] and the settlement to prices[1].
        assertEquals("11250", ((Product) items.get("Gold")).prices[0]);
        assertEquals("11198", ((Product) items.get("Gold")).prices[1]);
        assertEquals("May 02, 2024", jpx.date);
    }

    @Test
    public void umicoresPricesAreTakenAsShown() {
        ProductSource umicore = SourceRegistry.getSource("2_rate_be");
        Product gold = (Product) umicore.fetchItems().get("Gold");
        // Only the second price is checked; the date keeps the page's day-month-year form.
        assertEquals("69.12", gold.prices[1]);
        assertEquals("02-05-2024", umicore.date);
    }
}
