package com.jalrovik.whiteboard;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.jalrovik.whiteboard";
    @Deprecated
    public static final String APPLICATION_ID = "com.jalrovik.whiteboard";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
