/*
 * Builds an open helper from a given configuration object.
 */
package database;

import config.OpenHelperConfiguration;

public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfiguration configuration);
}
