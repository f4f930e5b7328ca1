package com.lanrevo.android.goldanlage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.gold.HttpHelper;
import web.SampleSites;

/**
 * The start command (README): does Android's part for the app in Robolectric. It starts the
 * stand-in web server, points the app's HTTP (and Picasso's) at it, opens the launcher activity
 * (or the one named by -Dactivity, with -Dextras="name=text;name:int=number"), lets the main
 * looper and background tasks run, prints the texts on the screen (and the last toast) and saves
 * its picture as target/start-NAME.png.
 * -Dlocale=de-DE picks the device's language and region. Not a test: surefire runs it only when
 * asked with -Dtest=Start.
 * -Ddatabase=FILE: the stand-in database holds that JSON file (stubs/app/remote/database.json is a
 * sample), and the launcher, which connects the app to it, opens before the named activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String locale = System.getProperty("locale", "");
        if (!locale.isEmpty()) {
            Locale l = Locale.forLanguageTag(locale);
            Locale.setDefault(l);
            RuntimeEnvironment.setQualifiers(l.getLanguage() + "-r" + l.getCountry());
        }
        SampleSites sites = new SampleSites();
        sites.proxyHttpUrlConnection();
        HttpHelper.instance.client = sites.client();
        SampleSites.routePicasso(RuntimeEnvironment.getApplication());

        String name = System.getProperty("activity", "");
        if (!name.isEmpty() && System.getProperty("database") != null) {
            // the launcher connects the app to its database before the user opens another screen
            Robolectric.buildActivity(com.lanrevo.android.goldanlage.activity.Main.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.isEmpty()) continue;
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        String shown = "";
        for (int stable = 0, i = 0; i < 100 && stable < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            String now = String.join("\n", texts);
            stable = now.equals(shown) ? stable + 1 : 0;
            shown = now;
        }
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println(shown);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/start-" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
        sites.stop();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
