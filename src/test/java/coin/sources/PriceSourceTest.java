/*
 * Reads the French dealer's coin table from the sample pages through filterItems and checks that
 * each product's link and image are absolute URLs on the dealer's site, in page order.
 */
package coin.sources;

import static org.junit.Assert.assertEquals;

import app.gold.SourceRegistry;
import app.product.Product;

import com.lanrevo.android.goldanlage.activity.SampleScreens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coin lists parsed from a dealer's table page. */
@RunWith(RobolectricTestRunner.class)
public class PriceSourceTest extends SampleScreens {

    @Test
    public void goldFrProductsLinkToTheirPagesOnTheSite() {
        // Called with a null second argument and an empty map; only the two sample coins come
        // back.
        ArrayList items = SourceRegistry.getSource("7_coins_fr").filterItems(RuntimeEnvironment.getApplication(), null, new HashMap());
        List<String> links = new ArrayList<>();
        // Link and image URL are joined with a space, so one list comparison checks both fields
        // and their order.
        for (Object item : items) links.add(((Product) item).link + " " + ((Product) item).imageUrl);
        assertEquals(List.of(
                "https://www.gold.fr/napoleon-20-francs-or https://www.gold.fr/img/napoleon-20-francs.jpg",
                "https://www.gold.fr/krugerrand-1-once-or https://www.gold.fr/img/krugerrand.jpg"), links);
    }
}
