package com.ralnoro.dzxy.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
