/*
 * Wraps a data store with typed read and write methods. Each method builds a request object naming
 * the key and passes it to k1_2.m together with the store and two boolean flags. Object and string
 * reads pass true, false, while numeric reads and writes pass false, true, and the returned value
 * is cast to the expected type.
 */
package preferences;

import androidx.datastore.preferences.protobuf.k1_2;

import work.WorkState;

public final class PreferenceAccessor {
    public final storage.DataStore dataStore;
    public final PreferenceCache cache;

    public PreferenceAccessor(storage.DataStore dataStore) {
        this.dataStore = dataStore;
        this.cache = new PreferenceCache(5);
    }

    public final WorkState getObject(String key) {
        return (WorkState) k1_2.m(dataStore, true, false, new PreferenceQuery(key, 7));
    }

    public final StringPreference getStringValue(String key) {
        return (StringPreference) k1_2.m(dataStore, true, false, new PreferenceQuery(key, 6));
    }

    public final int getIntOrDefault(String key, long defaultValue) {
        // The result is cast to Number and narrowed with intValue, so a value beyond int range
        // loses its high bits.
        return ((Number) k1_2.m(dataStore, false, true, new LongPreferenceRequest(0, defaultValue, key))).intValue();
    }

    public final void putInt(String key, int value) {
        k1_2.m(dataStore, false, true, new IntPreferenceRequest(key, value, 1));
    }

    public final void putLong(String key, long value) {
        k1_2.m(dataStore, false, true, new LongPreferenceRequest(1, value, key));
    }

    public final int getCountFor(WorkState source, String key) {
        return ((Number) k1_2.m(dataStore, false, true, new requests.PreferenceKeyRequest(6, source, key))).intValue();
    }

    public final void setInt(String key, int value) {
        k1_2.m(dataStore, false, true, new IntPreferenceRequest(key, value));
    }
}
