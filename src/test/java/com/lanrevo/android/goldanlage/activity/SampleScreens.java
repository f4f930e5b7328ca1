package com.lanrevo.android.goldanlage.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrevo.android.goldanlage.R;

import app.gold.HttpHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import web.SampleSites;

/**
 * Base of the tests on the sample pages: the app's HTTP and Picasso go to stubs/web/pages, as in
 * the start command; a screen starts from the intent the app sends and its background loads run
 * until the test's condition holds.
 */
public abstract class SampleScreens {

    protected SampleSites sites;
    private OkHttpClient appClient;

    @Before
    public void serveSamples() throws IOException {
        sites = new SampleSites();
        appClient = HttpHelper.instance.client;
        HttpHelper.instance.client = sites.client();
        SampleSites.routePicasso(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopSamples() {
        sites.stop();
        HttpHelper.instance.client = appClient;
    }

    /** A reply the sample pages don't hold: the page for a request, or null for a lost connection. */
    protected interface Pages {
        String of(Request request) throws IOException;
    }

    /** The app's HTTP answers each request with its page from pages (the samples' client is back after the test). */
    protected static void answer(Pages pages) {
        HttpHelper.instance.client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String page = pages.of(chain.request());
            if (page == null) throw new IOException("no connection");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(page, MediaType.get("text/html; charset=utf-8"))).build();
        }).build();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the background tasks run until done holds, for ten seconds at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The chart view holds the downloaded image: a bitmap not made from a resource, as Picasso's placeholder is. */
    static boolean chartShown(Activity screen) {
        Drawable chart = ((ImageView) screen.findViewById(R.id.imview)).getDrawable();
        return chart instanceof BitmapDrawable && shadowOf(chart).getCreatedFromResId() == -1;
    }
}
