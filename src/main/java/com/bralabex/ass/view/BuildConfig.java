package com.bralabex.ass.view;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
