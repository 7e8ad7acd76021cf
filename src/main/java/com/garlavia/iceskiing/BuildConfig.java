package com.garlavia.iceskiing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
