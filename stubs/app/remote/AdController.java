package app.remote;

import android.os.Handler;
import android.os.Looper;

import app.callback.ContentListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase's Realtime Database (FirebaseDatabase), which the app names AdController:
 * select(path) is getReference(path), and a reference's load(listener) adds a value listener.
 * There is no server: the database is the JSON file named by the system property "database"
 * (unset: an empty database), whose top-level names are the paths. A listener gets the value at its
 * path, or null where the file holds none, posted to the main looper as a server's answer arrives.
 */
public class AdController {

    public final String url;

    public AdController(String url) {
        this.url = url;
    }

    public Reference select(String path) {
        return new Reference(path);
    }

    /** DatabaseReference: one path in this database. */
    public final class Reference {
        public final String path;

        Reference(String path) {
            this.path = path;
        }

        public void load(ContentListener listener) {
            Object value = null;
            String file = System.getProperty("database");
            if (file != null) {
                try {
                    value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).opt(path);
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("database " + file, e);
                }
            }
            Object answer = value;
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(answer));
        }
    }
}
