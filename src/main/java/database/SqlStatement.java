/*
 * Declares value binding for a closeable SQL statement, by position, or by name for int values.
 */
package database;

import java.io.Closeable;

public interface SqlStatement extends Closeable {
    void bindNamedInt(String name, int value);
    void bindDouble(int bindIndex, double value);
    void bindNull(int sqlIndex);
    void bindBlob(int index, byte[] value);
    void bindLong(int bindIndex, long value);
}
