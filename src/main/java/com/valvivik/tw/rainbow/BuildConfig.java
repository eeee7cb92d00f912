package com.valvivik.tw.rainbow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
