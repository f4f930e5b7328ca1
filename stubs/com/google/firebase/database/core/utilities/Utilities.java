package com.google.firebase.database.core.utilities;

import android.net.Uri;

import com.google.firebase.database.DatabaseException;

/**
 * Stand-in for Firebase's Utilities: parseUrl(url) splits a database URL into root and path.
 */
public final class Utilities {

    public static ParsedUrl parseUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        ParsedUrl parsed = new ParsedUrl();
        // Unlike Firebase's own parser, this drops any port and ignores the ns query parameter.
        parsed.repoInfo = uri.getScheme() + "://" + uri.getHost();
        String path = uri.getPath();
        parsed.path = path == null ? "" : path.replaceAll("^/+|/+$", "");
        return parsed;
    }
}
