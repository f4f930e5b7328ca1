/*
 * Opens the older About screen through the older Main's menu and checks its texts and links.
 * opened clicks a view and returns the data of the VIEW intent it started. The contact click must
 * start an intent wrapping an ACTION_SEND to the shown address, and it must finish the screen.
 */
package com.lanrevo.android.goldanlage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older version's About, as the program's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Reads the next started intent from the shadow, so each call sees only the intent its own
     * click started; if the click starts nothing, the intent is null and this throws.
     */
    private static String opened(About about, int id) {
        about.findViewById(id).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void showsItsTextsAndItsLinksOpenTheBrowserOrTheMail() {
        com.lanrevo.android.goldanlage.activity.Main main =
                Robolectric.buildActivity(com.lanrevo.android.goldanlage.activity.Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        // About is built from the intent Main started, so it gets whatever the menu passes.
        About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the original name in brackets where it differs from the shown one
        assertEquals("(\u0411\u0430\u043d\u043a \u0420\u043e\u0441\u0441\u0438\u0438)",
                ((TextView) about.findViewById(R.id.text_orig_1_rate_ru)).getText().toString());

        assertEquals("http://finance.yahoo.com/", opened(about, R.id.button_yahoo));
        assertEquals("http://www.cbr.ru/", opened(about, R.id.button_1_rate_ru));
        assertEquals(about.getString(R.string.about_developer_link), opened(about, R.id.bannerlink));

        TextView contact = about.findViewById(R.id.developercontact);
        contact.performClick();
        // The started intent carries the mail intent as its EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The only recipient is exactly the text shown in the contact view.
        assertArrayEquals(new String[] {contact.getText().toString()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(about.isFinishing());
    }
}
