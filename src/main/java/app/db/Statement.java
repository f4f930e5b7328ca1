/*
 * Query handle returned by Database.query: bind parameters by index, step through rows with
 * moveToNext, read columns by index, and reset. bindString takes the value before the index,
 * unlike the other bind methods.
 */
package app.db;

public interface Statement extends AutoCloseable {
    void bindString(String value, int index);

    String getString(int index);

    boolean moveToNext();

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    byte[] getBlob(int index);

    int getColumnCount();

    String getColumnName(int index);

    long getLong(int index);

    boolean isNull(int index);

    void reset();
}
