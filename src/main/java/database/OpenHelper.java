/*
 * Supplies a named database connection, with write-ahead logging switchable, and is closeable.
 */
package database;

import java.io.Closeable;

public interface OpenHelper extends Closeable {
    DatabaseConnection getDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
    String getDatabaseName();
}
