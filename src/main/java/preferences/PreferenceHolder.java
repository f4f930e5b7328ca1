/*
 * Pairs a data store with a PreferenceCache built with argument 6; both fields are fixed.
 */
package preferences;

public final class PreferenceHolder {
    public final storage.DataStore dataStore;
    public final PreferenceCache cache;

    public PreferenceHolder(storage.DataStore dataStore) {
        this.dataStore = dataStore;
        this.cache = new PreferenceCache(6);
    }
}
