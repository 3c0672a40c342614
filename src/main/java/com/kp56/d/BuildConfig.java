package com.kp56.d;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
