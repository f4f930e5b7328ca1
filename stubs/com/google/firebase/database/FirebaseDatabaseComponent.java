package com.google.firebase.database;

import java.util.HashMap;

/**
 * Stand-in for the Firebase Realtime Database component: one FirebaseDatabase per database
 * root.
 */
public final class FirebaseDatabaseComponent {

    private final HashMap<String, FirebaseDatabase> databases = new HashMap<>();

    public synchronized FirebaseDatabase get(String repoInfo) {
        FirebaseDatabase database = databases.get(repoInfo);
        if (database == null) {
            database = new FirebaseDatabase(repoInfo);
            databases.put(repoInfo, database);
        }
        return database;
    }
}
