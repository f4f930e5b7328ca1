package app.db;

/**
 * Source of statements; it and every Statement it returns are AutoCloseable.
 */
public interface Database extends AutoCloseable {
    Statement query(String sql);
}
