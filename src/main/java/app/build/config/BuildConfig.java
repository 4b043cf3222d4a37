package app.build.config;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.android_native.balanar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

}
