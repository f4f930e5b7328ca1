package com.google.firebase.database;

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
 * Stand-in for Firebase's Realtime Database (FirebaseDatabase): getReference(path), and a
 * reference's addValueEventListener(listener). There is no server: the database is the JSON file
 * named by the system property "database" (unset: an empty database), whose top-level names are
 * the paths. A listener gets the value at its path, or null where the file holds none, posted to
 * the main looper as a server's answer arrives.
 */
public final class FirebaseDatabase {

    public final String url;

    public FirebaseDatabase(String url) {
        this.url = url;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** DatabaseReference: one path in this database. */
    public final class DatabaseReference {
        public final String path;

        DatabaseReference(String path) {
            this.path = path;
        }

        public void addValueEventListener(ContentListener listener) {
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
