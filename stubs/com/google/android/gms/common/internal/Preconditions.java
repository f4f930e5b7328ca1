package com.google.android.gms.common.internal;

/**
 * Stand-in for Google's Preconditions, with checkNotNull(value, message).
 */
public final class Preconditions {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
