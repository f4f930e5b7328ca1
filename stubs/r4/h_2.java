package r4;

import a5.g;

/**
 * Stand-in for Firebase's FirebaseApp (h_2), as Main reads it: its options (c_3: c the database
 * URL, unset, and g the project id) and its component container (d), which holds the database
 * component. The project id is a placeholder; nothing here reaches a server.
 */
public final class h_2 {

    /** FirebaseOptions: c is the database URL, g the project id. */
    public static final class Options {
        public String c;
        public String g;
    }

    /** The component container: b(type) is the component of that type, or null. */
    public static final class Components {
        private final g database = new g();

        public Object b(Class<?> type) {
            return type.isInstance(database) ? database : null;
        }
    }

    private static h_2 instance;

    public final Options c_3 = new Options();
    public final Components d = new Components();

    private h_2() {
        c_3.g = "stand-in";
    }

    /** getInstance(): the default app. */
    public static synchronized h_2 c() {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }

    /** checkNotDeleted(): this app is never deleted. */
    public void b() {
    }
}
