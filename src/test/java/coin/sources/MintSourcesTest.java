/*
 * Checks the coin-list sources looked up by key in SourceRegistry, fed either by the sample pages
 * or by pages that each test builds and hands to serve. Both serve's responder and recordSamples'
 * interceptor append each request to asked, so a test can assert exactly which pages were fetched
 * and how often. Several sources keep static caches, so clearCaches empties them before and after
 * every test. Tests that assign HttpHelper.instance.client decide which responder answers the
 * getItems calls that follow.
 */
package coin.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.gold.HttpHelper;
import app.gold.SourceRegistry;
import app.product.Product;
import app.product.ProductSource;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.SampleScreens;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coin lists of the mints and shops, on the sample pages or on pages served here. */
@RunWith(RobolectricTestRunner.class)
public class MintSourcesTest extends SampleScreens {

    /**
     * Application context passed to every getItems call and used to build the Swedish screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Keys of the requests seen so far, in order of arrival; a test that checks two phases clears
     * it in between.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * The same method runs both before and after each test, so a test starts with empty caches and
     * leaves none behind, even when it fails midway.
     */
    @Before
    @After
    public void clearCaches() {
        // Without this, an article or page cached by an earlier test could answer a later getItems
        // without a request, and asked would then miss it.
        BelgianMintSource.articleCache.clear();
        CanadianMintSource.articleCache.clear();
        FrenchMintSource.articleCache.clear();
        IsraelMintSource.pageCache.clear();
        NetherlandsMint.cache.clear();
        NzPostSource.CACHE.clear();
        TurkeyMintSource.CACHE.clear();
        CbrCoinSource.CACHE.clear();
    }

    /**
     * Answers each request with pages.get(URL, or URL, a space and the POST body), else with
     * otherwise, or when that is null fails as a lost connection does; asked records them.
     */
    private void serve(Map<String, String> pages, String otherwise) {
        answer(request -> {
            String key = request.url().toString();
            // Only a body with a positive length is appended, so the key for a GET or an empty
            // body is the bare URL and the map keys for such pages are URLs alone.
            if (request.body() != null && request.body().contentLength() > 0) {
                // The body is written into an okio Buffer so it can be read back as UTF-8 text.
                Buffer body = new Buffer();
                request.body().writeTo(body);
                // In the Ukrainian test the key becomes the search URL, a space, and
                // "search=&category%5B%5D=Coin...&page=1&perPage=100".
                key += " " + body.readUtf8();
            }
            // The key is recorded before the lookup, so a request that gets no page still appears
            // in asked.
            asked.add(key);
            // Any key not in the map gets otherwise; with otherwise null, such a request fails.
            return pages.getOrDefault(key, otherwise);
        });
    }

    /** The sample pages, with each URL asked recorded. */
    private OkHttpClient recordSamples() {
        // Starting from the sample client's builder keeps its own interceptors, which still answer
        // with the sample pages.
        OkHttpClient.Builder samples = sites.client().newBuilder();
        // Inserted at index 0 so it runs before the client's other interceptors and records the
        // URL exactly as the app sent it.
        samples.interceptors().add(0, chain -> {
            asked.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        return samples.build();
    }

    /**
     * Takes a raw List because getItems returns a raw ArrayList; each element is cast to Product,
     * so any other element type throws ClassCastException.
     */
    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((Product) item).name);
        return names;
    }

    @Test
    public void aNullArgumentMapIsTaken() {
        // An empty map with a null default makes every request fail, so each source also runs its
        // error path with the null argument map.
        serve(Map.of(), null);
        List<String> failed = new ArrayList<>();
        for (String key : List.of("7_coins_be", "7_coins_fr_1", "7_coins_il", "7_coins_ca", "7_coins_tr", "7_coins_nz")) {
            try {
                // A RuntimeException is collected with its key instead of ending the loop, so the
                // final assertion lists every source that threw.
                SourceRegistry.getSource(key).getItems(context, null);
            } catch (RuntimeException e) {
                failed.add(key + " " + e);
            }
        }
        assertEquals(List.of(), failed);
    }

    @Test
    public void aFailedFirstFetchIsFetchedAgainLater() {
        List<String> empty = new ArrayList<>();
        for (String key : List.of("7_coins_be", "7_coins_ca", "7_coins_fr_1", "7_coins_il", "7_coins_nl_1", "7_coins_tr", "7_coins_nz", "e7_coins_ru_gold")) {
            ProductSource source = SourceRegistry.getSource(key);
            // The responder is set again each round because the round before pointed
            // HttpHelper.instance.client at the sample pages.
            serve(Map.of(), "<html>Service unavailable</html>");
            try {
                source.getItems(context, new HashMap<>());
            } catch (RuntimeException e) {
                empty.add(key + " " + e);
                // A source that throws is recorded, and its second fetch is skipped.
                continue;
            }
            // The second fetch goes to the sample pages, so it returns items only if the error
            // page from the first fetch was not kept.
            HttpHelper.instance.client = sites.client();
            ArrayList items = source.getItems(context, new HashMap<>());
            // A null result and an empty one both count as a failure.
            if (items == null || items.isEmpty()) empty.add(key);
        }
        assertEquals(List.of(), empty);
    }

    @Test
    public void frenchAndIsraeliLaterPagesAreAskedOnce() {
        // 30 coins, 12 a page: from page 2 on, pages 2 and 3
        String french = "https://www.monnaiedeparis.fr/fr/monnaies?matiere=1252&p=";
        // The page holds only the markers the French parser reads and the total of 30, with no
        // products, so only the requests are checked.
        String page = "product-items<span class=\"category-count\">30</span>toolbar-bottom";
        // Only pages 2 and 3 exist, so a request for page 1, or for a page beyond 3, would show up
        // in asked.
        serve(Map.of(french + 2, page, french + 3, page), null);
        Map<String, String> args = new HashMap<>();
        args.put("page", "2");
        SourceRegistry.getSource("7_coins_fr_1").getItems(context, args);
        // The assertion also fails if either page is requested twice.
        assertEquals(List.of(french + 2, french + 3), asked);

        // Cleared so that the Israeli half counts only its own requests.
        asked.clear();
        HttpHelper.instance.client = recordSamples();
        ProductSource israel = SourceRegistry.getSource("7_coins_il");
        // The call without a page fetches the first page; the call with page "2" must add exactly
        // one request, the paging request.
        israel.getItems(context, new HashMap<>());
        israel.getItems(context, args);
        assertEquals(2, asked.size());
        assertTrue(asked.get(1), asked.get(1).endsWith("&pageLimit=9&pagingTag=products"));
    }

    @Test
    public void dutchFilterInstancesAskTheirQueryOnce() {
        HttpHelper.instance.client = recordSamples();
        // The first filter instance is called with a null argument map; its first request must be
        // its metal-filter query at p=0, and the result must not be empty.
        ArrayList items = ((ProductSource) NetherlandsMint.instances.get(0)).getItems(context, null);
        assertEquals("https://www.royaldutchmint.com/dutch-coins?ec_metaal=4775&amshopby%5Bec_metaal%5D%5B%5D=4775&shopbyAjax=1&p=0", asked.get(0));
        assertFalse(items.isEmpty());
    }

    @Test
    public void ukrainianSearchReadsTheLastPartialPage() {
        // serve's key format: the POST body follows the URL after a space, and
        // "page=N&perPage=100" is appended for each page.
        String search = "https://bank.gov.ua/en/component/source/searchSouvenierCoinResult search=&category%5B%5D=Coin&metal%5B%5D=gold&from=&to=&page=";
        Map<String, String> pages = new HashMap<>();
        // The price page answers with an empty JSON array, so the search results are the only
        // items.
        pages.put("https://bank.gov.ua/en/uah/bullion-coins/prices", "<script>JSON.parse('[]');</script>");
        for (int p = 1; p <= 3; p++) {
            // Each page reports 250 coins; at 100 per page that is three pages, so "Coin 3"
            // appears only if the last, partial page is read.
            pages.put(search + p + "&perPage=100", "Search outcomes <b>250 </b>coins<div class=\"search-result\"><p class=\"title\">Coin "
                    + p + "</p></div><div class=\"divider\">");
        }
        serve(pages, null);
        ArrayList items = SourceRegistry.getSource("e7_coins_ua_gold").getItems(context, new HashMap<>());
        assertEquals(List.of("Coin 1", "Coin 2", "Coin 3"), names(items));
    }

    @Test
    public void pagesOfOneListingOnly() {
        // India: the commemorative page, the fallback, goes on with its own second page
        String item = "<li><a href=\"https://www.indiagovtmint.in/p%d\"><img alt=\"Coin %d\"></a></li>";
        Map<String, String> pages = new HashMap<>();
        // The gold listing holds an empty products list, so the source falls back to the
        // commemorative page.
        pages.put("https://www.indiagovtmint.in/indian-gold-silver-coins/", "<ul class=\"products\"></ul>");
        // The pager link "?product-page=2" is relative; "Coin 2" appears only if it is resolved
        // against the commemorative URL.
        pages.put("https://www.indiagovtmint.in/commemorative-coins", "<ul class='page-numbers'><li><a href=\"?product-page=2\">2</a></li></ul>"
                + "<ul class=\"products\">" + String.format(item, 1, 1) + "</ul>");
        pages.put("https://www.indiagovtmint.in/commemorative-coins?product-page=2", "<ul class=\"products\">" + String.format(item, 2, 2) + "</ul>");
        // Portugal: a collection that fits on one page has no pager
        pages.put("https://loja.incm.pt/collections/moedas-comemorativas",
                "<ul class=\"products-grid\"><li><a href=\"/p/ouro\" title=\"Moeda de Ouro\"></a></li></ul>");
        serve(pages, null);

        assertEquals(List.of("Coin 1", "Coin 2"), names(SourceRegistry.getSource("7_coins_in").getItems(context, new HashMap<>())));
        assertEquals(List.of("Moeda de Ouro"), names(SourceRegistry.getSource("7_coins_pt").getItems(context, new HashMap<>())));
    }

    @Test
    public void kuwaitItemWithoutBodyKeepsItsAltText() {
        // The second accordion item holds only a button with an image; its alt text has to reach
        // the product's description.
        serve(Map.of("https://www.cbk.gov.kw/en/banknotes-and-coins/commemorative-banknotes-and-coins/commemorative-coins",
                "<div class=\"tab-content\"><div class=\"accd-item\"><button>Gold coins</button></div>"
                        + "<div class=\"accd-item\"><button><img src=\"/c.png\" alt=\"Liberation\"></button></div></section>"), null);
        ArrayList items = SourceRegistry.getSource("2_coins_kw").getItems(context, new HashMap<>());
        assertEquals("Liberation", ((Product) items.get(0)).description);
    }

    @Test
    public void swedishShopInKronorAndNullOnBrokenJson() throws InterruptedException {
        ProductSource sweden = SourceRegistry.getSource("e7_coins_se_goldcoin");
        // ArticleTable is opened with the intent the source itself creates.
        ArticleTable table = Robolectric.buildActivity(ArticleTable.class, sweden.createIntent(context)).setup().get();
        // The articles load in the background; up to 200 rounds of a 20 ms sleep plus an idle main
        // looper, about four seconds, wait until they are set.
        for (int i = 0; i < 200 && table.articles == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = table.findViewById(R.id.list);
        // The first row's currency cell must read SEK.
        assertEquals("SEK", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_curr)).getText().toString());

        // A JSON body cut off mid-string is served at the source's URL; getItems must return null
        // instead of throwing.
        serve(Map.of(sweden.url, "{\"hits\": [{\"nm\": \"Krugerrand"), null);
        assertNull(sweden.getItems(context, new HashMap<>()));
    }
}
