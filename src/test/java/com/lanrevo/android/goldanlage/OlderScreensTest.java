/*
 * Opens the older screens on the sample pages as a user would. tapRow activates one source, builds
 * Main and clicks its row; menu clicks a menu item; open builds whatever activity the captured
 * intent names. The screens load in the background, so await alternates idling the main looper
 * with sleeping until a condition holds. shownText and shownBitmap wait for a view to fill before
 * reading it.
 */
package com.lanrevo.android.goldanlage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.activity.SampleScreens;
import com.lanrevo.android.goldanlage.model.Element;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's screens on the sample pages, each opened with the intent the older Main sends. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends SampleScreens {

    private final Context context = RuntimeEnvironment.getApplication();

    // the older screens read some pages through HttpURLConnection
    @Before
    public void proxyHttpUrlConnection() {
        sites.proxyHttpUrlConnection();
    }

    /** The intent that a tap on the source's row sends, with only that source active. */
    private Intent tapRow(String key) {
        // Writing active_sources before Main is built limits its rows to this source; commit
        // writes synchronously, so Main reads the new value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("active_sources", key).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListAdapter rows = main.getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, main.getListView());
            // Rows are matched by their Element tag's key, not by position; if no row matches,
            // nothing is clicked and the returned intent is null.
            if (key.equals(((Element) row.getTag()).key)) row.performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A fresh Main per call, so the captured intent is the one this menu click started.
     */
    private static Intent menu(int itemId) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(itemId);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is taken from the intent's component, so one helper opens any screen;
        // asSubclass throws if the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the main looper and the background loads run until the screen shows what is awaited. */
    private static void await(BooleanSupplier shown) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus 50 ms of real sleep, about ten seconds;
        // after that it returns without failing, and the caller's assertion reports the value
        // actually shown.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static String shownText(Activity screen, int id) throws InterruptedException {
        // Waits until the text is non-empty, then reads it again for the caller.
        await(() -> text(screen, id).length() > 0);
        return text(screen, id);
    }

    private static Bitmap shownBitmap(Activity screen, int id) throws InterruptedException {
        ImageView image = screen.findViewById(id);
        // Null until the ImageView holds a BitmapDrawable, so a drawable of another type does not
        // end the wait.
        Supplier<Bitmap> bitmap = () -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        await(() -> bitmap.get() != null);
        return bitmap.get();
    }

    @Test
    public void spotShowsTheQuotesAndItsChartWhichOpensTheChartScreen() throws Exception {
        Activity spot = open(menu(R.id.menu_spot));
        // en-US: the second currency is EUR
        assertEquals("1244.50", shownText(spot, R.id.kurs_gold_usd));
        // Read without waiting, because shownText above has already waited for the quotes.
        assertEquals("910.36", text(spot, R.id.kurs_gold_local));
        assertEquals("15.01.2014 22:30", text(spot, R.id.tv_datetime));

        assertNotNull(shownBitmap(spot, R.id.imview));
        spot.findViewById(R.id.imview).performClick();
        // Clicking the chart starts the chart screen, which is opened from that intent and must
        // load its own image.
        Activity chart = open(shadowOf(spot).getNextStartedActivity());
        assertNotNull(shownBitmap(chart, R.id.imview));
    }

    @Test
    public void centralBanksOfBelarusUkraineAndAzerbaijanShowTheirMetals() throws Exception {
        Activity by = open(tapRow("1_rate_by"));
        // per gram given, per ounce computed
        assertEquals("381750", shownText(by, R.id.kurs_0_1));
        assertEquals("11873752", text(by, R.id.kurs_0_0));
        assertNotNull(shownBitmap(by, R.id.imview));

        Activity ua = open(tapRow("1_rate_ua"));
        assertEquals("306.40", shownText(ua, R.id.kurs_4_1));
        // The Ukrainian screen shows the date alone, without a time.
        assertEquals("15.01.2014", text(ua, R.id.datetime));

        Activity az = open(tapRow("1_rate_az"));
        assertEquals("39.4210", shownText(az, R.id.kurs_1_0));
    }

    @Test
    public void sberbankShowsItsRegionsPricesAndIndiasCitySpinnerChangesThem() throws Exception {
        Activity sberbank = open(tapRow("2_sbrf_ru"));
        assertEquals("1290.00", shownText(sberbank, R.id.kurs_0_0));

        Activity india = open(tapRow("2_india_in"));
        // Delhi's 24 and 22 karat gold, then Mumbai's
        assertEquals("2945", shownText(india, R.id.kurs_0_0));
        assertEquals("2755", text(india, R.id.kurs_0_1));
        ((Spinner) india.findViewById(R.id.spinner)).setSelection(7);
        await(() -> text(india, R.id.kurs_0_0).equals("2965"));
        assertEquals("2965", text(india, R.id.kurs_0_0));
    }

    @Test
    public void aCityWithoutASilverTableStillShowsItsGold() throws Exception {
        Activity india = open(tapRow("2_india_in"));
        // The first load is awaited before the city changes, so the later await cannot be met by
        // the earlier state.
        shownText(india, R.id.kurs_0_0);
        // Pune's silver page has no price table
        ((Spinner) india.findViewById(R.id.spinner)).setSelection(8);
        await(() -> text(india, R.id.kurs_0_0).equals("2970"));
        assertEquals("2970", text(india, R.id.kurs_0_0));
        // The silver cell stays empty while the gold price is shown.
        assertEquals("", text(india, R.id.kurs_1_0));
    }

    @Test
    public void theLondonFixFromTheMenuShowsBothFixesInTheChosenCurrency() throws Exception {
        Activity london = open(menu(R.id.menu_london_fix));
        assertEquals("1244.25", shownText(london, R.id.kurs_0_0));
        assertEquals("1245.50", text(london, R.id.kurs_0_1));
        assertEquals("AM 1/15", text(london, R.id.tv_0));
        assertNotNull(shownBitmap(london, R.id.imview));
        ((Spinner) london.findViewById(R.id.spinner)).setSelection(1);
        await(() -> text(london, R.id.kurs_0_0).equals("910.12"));
        assertEquals("910.12", text(london, R.id.kurs_0_0));
    }

    @Test
    public void theGoldCoinFormListsTheManufacturersAndShowsOnlyTheChosenOnesCoins() throws Exception {
        Activity form = open(tapRow("6_ag24_goldcoins_de"));
        // The manufacturer row becomes visible once the form has loaded its list, which then holds
        // four entries.
        await(() -> form.findViewById(R.id.row_manufacturer).getVisibility() == View.VISIBLE);
        Spinner manufacturers = form.findViewById(R.id.spinner_manufacturer);
        assertEquals(4, manufacturers.getCount());
        manufacturers.setSelection(2);
        // The selection reaches the spinner's view through the looper, so the test waits until the
        // selected view shows the third manufacturer.
        await(() -> "Rand Refinery".equals(((TextView) manufacturers.getSelectedView()).getText().toString()));
        form.findViewById(R.id.button_anzeigen).performClick();

        Activity table = open(shadowOf(form).getNextStartedActivity());
        assertEquals("Krügerrand 1 oz Gold", shownText(table, R.id.text_name_0));
        assertEquals("1012.50", text(table, R.id.text_price_0));
        // The chosen manufacturer has only one coin, so the second row is hidden.
        assertEquals(View.GONE, table.findViewById(R.id.row_1).getVisibility());
    }

    @Test
    public void goldCoinsSortedByPriceReadAPriceWithThousandsDotAndDecimalComma() throws Exception {
        Activity form = open(tapRow("6_ag24_goldcoins_de"));
        await(() -> form.findViewById(R.id.row_manufacturer).getVisibility() == View.VISIBLE);
        Spinner sort = form.findViewById(R.id.spinner_sort);
        // Position 2 is the entry labelled "Price ascending" in en-US.
        sort.setSelection(2);
        await(() -> "Price ascending".equals(((TextView) sort.getSelectedView()).getText().toString()));
        form.findViewById(R.id.button_anzeigen).performClick();

        Activity table = open(shadowOf(form).getNextStartedActivity());
        assertEquals("Wiener Philharmoniker 1/10 oz Gold", shownText(table, R.id.text_name_0));
        assertEquals("Krügerrand 1 oz Gold", text(table, R.id.text_name_1));
        // The third price shows as the page gives it; sorting it after the second coin's 1012.50
        // proves "1.019,90" was read as 1019.90, since 1.019 would have come first.
        assertEquals("1.019,90", text(table, R.id.text_price_2));
    }

    @Test
    public void theEbayFormsSearchListsTheFeedsItemsWithTheirImages() throws Exception {
        Activity form = open(tapRow("8_ebay_de"));
        ((TextView) form.findViewById(R.id.edit_freetext)).setText("gold");
        form.findViewById(R.id.button_anzeigen).performClick();

        Activity table = open(shadowOf(form).getNextStartedActivity());
        assertEquals("1 oz Krügerrand Goldmünze 2023 \"Südafrika\" 999,9 Feingold", shownText(table, R.id.text_name_0));
        assertNotNull(shownBitmap(table, R.id.image_0));
    }

    @Test
    public void theCoinListsOfRussiaAndUkraineShowTheirCoinsWithImages() throws Exception {
        Activity russia = open(tapRow("7_coins_ru"));
        assertEquals("Lynx", shownText(russia, R.id.text_name_2));
        assertEquals("3100.00", text(russia, R.id.text_price_2));
        assertNotNull(shownBitmap(russia, R.id.image_2));

        Activity ukraine = open(tapRow("7_coins_ua"));
        assertEquals("Archangel Michael", shownText(ukraine, R.id.text_name_0));
        // The buying price keeps its decimal comma, while the selling price uses a point.
        assertEquals("10240,00", text(ukraine, R.id.text_price_buy_0));
        assertEquals("10870.00", text(ukraine, R.id.text_price_0));
    }

    @Test
    public void bankOfChinaGroupsItsQuotedPricesByType() throws Exception {
        Activity boc = open(tapRow("7_coins_hk"));
        // "Gold Maple 1 oz": the last type that the name holds
        assertEquals(" 1 oz", shownText(boc, R.id.text_name_1_0));
        assertEquals("9540.00", text(boc, R.id.text_buy_1_0));
        // the 1/20 oz Panda has no buying price and is left out
        assertEquals(View.GONE, boc.findViewById(R.id.lila_2_1).getVisibility());
        // eight gold articles: seven rows, the last one is left out
        assertEquals(" Bar 99.99 100 g", text(boc, R.id.text_name_0_6));
        // Index 0 of the first group is the first gold article.
        assertEquals(" Bullion 99.99", text(boc, R.id.text_name_0_0));
    }
}
