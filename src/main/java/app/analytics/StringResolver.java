/*
 * Contract that maps a string plus a module id to another string.
 */
package app.analytics;

public interface StringResolver {
  String format(String string, String moduleId);
}
