/*
 * Builds an anonymous ProductSource with three fixed products and checks that filterItems keeps
 * only those matching a manufacturer or a price range. Filters are passed as key and value pairs,
 * so the price bounds arrive as strings.
 */
package app.product;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** filterItems on the items that a source's getItems gives. */
@RunWith(RobolectricTestRunner.class)
public class ProductSourceTest {

    private static Product product(String name, String issuer, String price) {
        Product p = new Product();
        p.name = name;
        p.issuer = issuer;
        p.prices[1] = price;
        return p;
    }

    private static List<String> filtered(String... filters) {
        // Only getItems is overridden, so filterItems runs its own code over these three items.
        ProductSource source = new ProductSource() {
            @Override
            public ArrayList getItems(Context context, Map<String, String> params) {
                return new ArrayList(List.of(product("Eagle", "US Mint", "2400.50"),
                        product("Maple", "Royal Canadian Mint", "95,20"), product("Panda", "China Mint", "980")));
            }
        };
        HashMap map = new HashMap();
        // Arguments alternate key and value; an odd count would throw
        // ArrayIndexOutOfBoundsException on filters[i + 1].
        for (int i = 0; i < filters.length; i += 2) map.put(filters[i], filters[i + 1]);
        List<String> names = new ArrayList<>();
        for (Object item : source.filterItems(RuntimeEnvironment.getApplication(), null, map)) names.add(((Product) item).name);
        return names;
    }

    @Test
    public void manufacturerAndPriceBoundsNarrowTheItems() {
        // The manufacturer filter is matched against the issuer field, leaving only the US Mint
        // product.
        assertEquals(List.of("Eagle"), filtered("manufacturer", "US Mint"));
        // Eagle at 2400.50 lies above maxprice and drops out; Maple with its comma price and Panda
        // at 980 stay.
        assertEquals(List.of("Maple", "Panda"), filtered("minprice", "90", "maxprice", "1000"));
    }
}
