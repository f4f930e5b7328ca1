package com.lanrevo.android.goldanlage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
