/*
 * Unchecked, message-only exception.
 */
package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseException.
 */
public final class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
