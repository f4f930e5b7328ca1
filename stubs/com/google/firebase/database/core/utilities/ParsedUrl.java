package com.google.firebase.database.core.utilities;

/**
 * Stand-in for Firebase's ParsedUrl: repoInfo is the database root ("https://host"), path the path
 * below it ("" for the root).
 */
public final class ParsedUrl {
    public String repoInfo;
    public String path;
}
