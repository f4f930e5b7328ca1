package app.remote;

import app.callback.ObjectCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for Firebase's FirebaseDatabase, which the app names AdController:
 * select(path) is getReference(path), and a reference's load(listener) adds a value listener.
 * There is no server here: the listeners are kept, by path, and receive nothing.
 */
public class AdController {

    public final String url;
    public final HashMap<String, ArrayList<ObjectCallback>> listeners = new HashMap<>();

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

        public void load(ObjectCallback listener) {
            synchronized (listeners) {
                ArrayList<ObjectCallback> list = listeners.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(path, list);
                }
                list.add(listener);
            }
        }
    }
}
