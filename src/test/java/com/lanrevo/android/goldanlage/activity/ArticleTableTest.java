/*
 * Exercises ArticleTable, the product list. It lists a category's products, and a search narrows
 * the list by starting a new ArticleTable with ACTION_SEARCH. A free text that matches nothing
 * closes the list with a toast, and Form's validated input is sent to a mocked feed. Taps on
 * images and rows are routed to their screens. The helper intent builds the extras, open starts
 * the list and waits for its background search, and texts reads one TextView from each adapter
 * row.
 */
package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import app.product.Product;

import com.lanrevo.android.goldanlage.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import web.SampleSites;

/** The product list: a category's products, its search view, Form's search, the taps. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTableTest extends SampleScreens {

    /**
     * Extras come as key and value pairs, so ("source", "7_coins_us", "category", "gold") gives
     * two extras; an odd count throws on the last key.
     */
    private static Intent intent(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** Starts the list and lets SearchTask run until it has shown its products or finished. */
    private static ArticleTable open(Intent intent) throws InterruptedException {
        // setup runs create, start and resume, which starts the search.
        ArticleTable table = Robolectric.buildActivity(ArticleTable.class, intent).setup().get();
        // Waits at most 200 rounds of 20 ms, until products arrive or the activity finishes
        // because nothing was found. Real sleeps let the worker run, and idle() delivers its
        // posted result on the paused main looper.
        for (int i = 0; i < 200 && table.articles == null && !table.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return table;
    }

    private static List<String> texts(ArticleTable table, int id) {
        ListView list = table.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        // A null convertView inflates a fresh row each time, so no row reuses another's views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheCategorysProductsAndItsSearchViewNarrowsThem() throws Exception {
        ArticleTable table = open(intent(ArticleTable.class, "source", "7_coins_us", "category", "gold"));
        // The title comes from a string resource chosen by the source key, not from the page.
        assertEquals(table.getString(R.string.source_mint_us), table.getTitle().toString());
        assertEquals(List.of("American Eagle 2024 One Ounce Gold Proof Coin",
                "American Buffalo 2024 One Ounce Gold Proof Coin"), texts(table, R.id.text_name));
        assertEquals("3400.00", texts(table, R.id.text_price).get(0));
        assertEquals("USD", texts(table, R.id.text_curr).get(0));

        // The search field is the action view of the toolbar's search menu item.
        SearchView search = (SearchView) ((Toolbar) table.findViewById(R.id.my_toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Submitting does not filter in place: it starts a new list with ACTION_SEARCH that keeps
        // the category extra.
        search.setQuery("Buffalo", true);
        Intent searched = shadowOf(table).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, searched.getAction());
        assertEquals("gold", searched.getStringExtra("category"));
        // Opening that search intent runs the search again and leaves only the matching coin.
        assertEquals(List.of("American Buffalo 2024 One Ounce Gold Proof Coin"), texts(open(searched), R.id.text_name));
    }

    @Test
    public void aFreeTextThatMatchesNothingSaysSoAndCloses() throws Exception {
        ArticleTable table = open(intent(ArticleTable.class, "source", "7_coins_us", "category", "gold", "freetext", "Maple"));
        // open returned early because the list finished itself after finding no product.
        assertTrue(table.isFinishing());
        assertEquals(table.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksThePricesThenAsksTheEbayFeedForItsText() throws Exception {
        Form form = Robolectric.buildActivity(Form.class, intent(Form.class, "source", "8_ebay_de")).setup().get();
        form.freetextView.setText("Goldbarren");
        form.maxPriceView.setText("500");
        // A comma decimal is rejected, so the click only shows price_not_number and starts
        // nothing.
        form.minPriceView.setText("12,50");
        form.findViewById(R.id.button_anzeigen).performClick();
        assertEquals(form.getString(R.string.price_not_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // An empty minimum price is accepted, so this click starts the list.
        form.minPriceView.setText("");
        form.findViewById(R.id.button_anzeigen).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(ArticleTable.class.getName(), started.getComponent().getClassName());
        // the older reader asks the feed through HttpURLConnection, here through this proxy
        try (MockWebServer feed = new MockWebServer()) {
            // The stored feed page is queued before the list opens, so the first request finds it.
            feed.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(
                    new File(SampleSites.PAGES, "rest.ebay.com/epn/v1/find/item.rss").toPath()), "UTF-8")));
            // HttpURLConnection reads these system properties and sends plain http requests
            // through the mock server as a proxy, so the request line carries the full URL.
            System.setProperty("http.proxyHost", feed.getHostName());
            System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
            ArticleTable table = open(started);
            // takeRequest blocks until the list's request has arrived.
            String asked = feed.takeRequest().getRequestLine();
            // The typed keyword arrives lowercased and the maximum price unchanged. The request
            // line is the failure message.
            assertTrue(asked, asked.contains("&keyword=goldbarren&") && asked.contains("&maxPrice=500"));
            assertEquals(List.of("Goldbarren 5 g Heraeus 999.9 mit Zertifikat"), texts(table, R.id.text_name));
        } finally {
            // Cleared in finally so later tests in the same JVM do not go through the closed
            // server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void anImageOpensImageOrImage2AndARowItsLink() throws Exception {
        // The category may carry its own path and query, which the source uses as given.
        ArticleTable table = open(intent(ArticleTable.class, "source", "7_coins_be",
                "category", "zilveren-munten?amshopby[ec_metaal][]=4790&shopbyAjax=1"));
        ListView list = table.findViewById(R.id.list);
        // Row 0 has two images, so its image tap opens Image2 with imgurl2. Row 1 has one image
        // and opens Image with imgurl and deeplink.
        View twoImages = list.getAdapter().getView(0, null, list);
        twoImages.findViewById(R.id.image).performClick();
        Intent image2 = shadowOf(table).getNextStartedActivity();
        assertEquals(Image2.class.getName(), image2.getComponent().getClassName());
        assertEquals("https://www.herdenkingsmunten.be/media/zilver-2024-keerzijde.jpg", image2.getStringExtra("imgurl2"));
        Image2 shown = Robolectric.buildActivity(Image2.class, image2).setup().get();
        assertEquals("10 euro zilver 2024 & etui", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.image).performClick();
        Intent image = shadowOf(table).getNextStartedActivity();
        assertEquals(Image.class.getName(), image.getComponent().getClassName());
        // The adapter's item is the Product itself, so the extras are compared with its fields.
        Product product = (Product) list.getAdapter().getItem(1);
        assertEquals(product.imageUrl, image.getStringExtra("imgurl"));
        assertEquals(product.link, image.getStringExtra("deeplink"));
        Image single = Robolectric.buildActivity(Image.class, image).setup().get();
        assertEquals(product.name, ((TextView) single.findViewById(R.id.tv_name)).getText().toString());

        // A tap on the row outside the image opens the product's link in a browser intent.
        twoImages.performClick();
        Intent view = shadowOf(table).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.herdenkingsmunten.be/nl/zilveren-munt-10-euro-2024.html", view.getDataString());
    }

    @Test
    public void aRecycledRowShowsTheNextProductsDescription() throws Exception {
        // The list only supplies the activity for a new adapter holding two handmade products.
        ArticleTable table = open(intent(ArticleTable.class, "source", "7_coins_us", "category", "gold"));
        Product plain = new Product();
        plain.name = "Plain";
        Product described = new Product();
        described.name = "Described";
        described.description = "1 oz fine gold";
        ListView list = table.findViewById(R.id.list);
        app.ui.MultiTypeAdapter adapter = new app.ui.MultiTypeAdapter(table, table, List.of(plain, described));
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.text_description).getVisibility());
        // Row 0 is passed back as convertView, so the adapter must show the description again
        // after hiding it for the plain product.
        row = adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_description).getVisibility());
    }
}
