package com.ixvato.das;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
