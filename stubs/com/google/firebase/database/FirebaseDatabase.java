package com.google.firebase.database;

import app.remote.AdController;

/**
 * Stand-in for Firebase's FirebaseDatabase: the app's AdController (see there).
 */
public final class FirebaseDatabase extends AdController {

    public FirebaseDatabase(String url) {
        super(url);
    }
}
