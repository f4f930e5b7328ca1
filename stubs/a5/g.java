package a5;

import java.util.HashMap;

/**
 * Stand-in for the Firebase Realtime Database component: one database (f_2) per database root.
 */
public final class g {

    private final HashMap<String, f_2> databases = new HashMap<>();

    public synchronized f_2 a(String repoInfo) {
        f_2 database = databases.get(repoInfo);
        if (database == null) {
            database = new f_2(repoInfo);
            databases.put(repoInfo, database);
        }
        return database;
    }
}
