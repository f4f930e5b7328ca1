package app.db;

/**
 * Source of cursors; it and every Cursor2 it returns are AutoCloseable.
 */
public interface Database extends AutoCloseable {
    Cursor2 query(String sql);
}
