package app.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.gold.PriceUtils;
import app.gold.SourceRegistry;

import com.lanrevo.android.goldanlage.activity.Centralbank;
import com.lanrevo.android.goldanlage.activity.Main;
import com.lanrevo.android.goldanlage.activity.SampleScreens;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A source's "-content" node in the app's database (the stand-in's JSON file) stands in for its
 * page. The registry asks for content only when it first loads, after Main has connected the
 * database, and test classes of one Robolectric configuration share their classes: the
 * instrumented package gives this class a sandbox, and so a registry, of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.callback")
public class ContentListenerTest extends SampleScreens {

    @After
    public void stop() {
        System.clearProperty("database");
    }

    private static Centralbank open(String key) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Centralbank.class).putExtra("source", key);
        Centralbank bank = Robolectric.buildActivity(Centralbank.class, intent).setup().get();
        for (int i = 0; i < 100 && bank.dateView.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return bank;
    }

    private static String price(Centralbank bank, int row, int column) {
        return ((TextView) bank.findViewById(PriceUtils.rateIds[row * 2 + column])).getText().toString();
    }

    @Test
    public void contentGivesThePricesAndTimeElseThePageIsFetched() throws Exception {
        System.setProperty("database", "src/test/resources/app/callback/database.json");
        // the launcher connects the app to its database; the registry's sources ask for their content
        Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the content's time (|millis) lies in 2100, so the source serves it instead of its page
        Centralbank rub = open("e1_rate_ru");
        assertEquals("15.01.2024 12:00", rub.dateView.getText().toString());
        assertEquals("5901.20", price(rub, 0, 1));
        assertEquals("2741.35", price(rub, 2, 1));
        // "XAg/RUB/1/68.40" has no "#" and XRh is not in the source's metals: both skipped
        assertEquals(Set.of("XAu", "XPt"), SourceRegistry.getSource("e1_rate_ru").cachedPrices.keySet());
        assertEquals(View.GONE, rub.findViewById(PriceUtils.rowIds[1]).getVisibility());

        // no "ron-content": the Romanian rates come from their page
        Centralbank ron = open("1_rate_ro");
        assertEquals("11.01.2024", ron.dateView.getText().toString());
        assertEquals("296.8841", price(ron, 0, 1));
    }
}
