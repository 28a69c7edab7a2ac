package com.symebex.carpool;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.symebex.carpool";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "official";
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 586002;
    public static final String VERSION_NAME = "5.8.6";
}
