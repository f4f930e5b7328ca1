package a5;

import app.remote.AdController;

/**
 * Stand-in for Firebase's FirebaseDatabase: the app's AdController (see there).
 */
public final class f_2 extends AdController {

    public f_2(String url) {
        super(url);
    }
}
