package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's AdRequest, built from its Builder; it asks for nothing in particular, and
 * settings.isTestDevice(context) is false, as no test devices are set.
 */
public final class AdRequest {

    public final Settings settings = new Settings();

    public AdRequest(Builder builder) {
    }

    /** AdRequest.Builder; it sets nothing. */
    public static final class Builder {

        public Builder(int kind) {
        }
    }

    public static final class Settings {
        public boolean isTestDevice(Context context) {
            return false;
        }
    }
}
