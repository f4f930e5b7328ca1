/*
 * Robolectric checks of the static source registry. They test that its map of sources agrees with
 * its keys, screens, groups and primary sources, and that a source builds the intent that opens
 * its screen.
 */
package app.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.product.ProductSource;
import app.rates.SourceGroup;

import com.lanrevo.android.goldanlage.activity.Centralbank;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SourceRegistryTest {

    @Test
    public void loadsEveryEntry() {
        // one per sources.put of the static block
        assertEquals(109, SourceRegistry.sources.size());
        // Keys listed by any SourceGroup; being a set, a key listed by two groups counts once.
        Set<String> grouped = new HashSet<>();
        for (Map.Entry<String, ProductSource> entry : SourceRegistry.sources.entrySet()) {
            // Each entry must be stored under its own key, so a lookup by key returns the source
            // that carries that key.
            assertEquals(entry.getKey(), entry.getValue().key);
            assertNotNull(entry.getKey(), entry.getValue().activityClass);
            if (entry.getValue() instanceof SourceGroup) {
                for (String key : ((SourceGroup) entry.getValue()).sourceKeys) {
                    assertNotNull(key, SourceRegistry.getSource(key));
                    // A grouped key must resolve to a source, yet it may not appear among the
                    // primary sources.
                    assertFalse(key, SourceRegistry.primarySources.containsKey(key));
                    grouped.add(key);
                }
            }
        }
        // The number of primary sources must equal all sources minus the distinct grouped keys.
        assertEquals(SourceRegistry.sources.size() - grouped.size(), SourceRegistry.primarySources.size());
    }

    @Test
    public void anEntrysIntentCarriesItsKeyAndScreen() {
        // createIntent puts the key in the "source" extra, which the screens read back through
        // SourceRegistry.getSource in onCreate.
        Intent intent = SourceRegistry.getSource("e1_rate_ru").createIntent(RuntimeEnvironment.getApplication());
        assertEquals("e1_rate_ru", intent.getStringExtra("source"));
        assertEquals(Centralbank.class.getName(), intent.getComponent().getClassName());
    }
}
