package com.galtalix.checkers;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
