/*
 * Opens a Database by name; the returned Database is AutoCloseable, so its user closes it.
 */
package app.db;

public interface DatabaseOpener {
    Database open(String name);
}
