package com.google.firebase;

import com.google.firebase.database.FirebaseDatabaseComponent;

/**
 * Stand-in for Firebase's FirebaseApp, as Main reads it: its options (the database URL, unset,
 * and the project id) and its component runtime, which holds the database component. The project
 * id is a placeholder; nothing here reaches a server.
 */
public final class FirebaseApp {

    /** FirebaseOptions: the database URL and the project id. */
    public static final class Options {
        public String databaseUrl;
        public String projectId;
    }

    /** The component runtime: get(type) is the component of that type, or null. */
    public static final class ComponentRuntime {
        private final FirebaseDatabaseComponent database = new FirebaseDatabaseComponent();

        public Object get(Class<?> type) {
            return type.isInstance(database) ? database : null;
        }
    }

    private static FirebaseApp instance;

    public final Options options = new Options();
    public final ComponentRuntime componentRuntime = new ComponentRuntime();

    private FirebaseApp() {
        options.projectId = "stand-in";
    }

    /** The default app. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** This app is never deleted. */
    public void checkNotDeleted() {
    }
}
