/*
 * Compile-time constants for the diagnostics release build: debug off, empty flavor, version code
 * 312 and version name "0.3.12".
 */
package app.diagnostics.config;

public final class DiagnosticsBuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.android_native.diagnostics";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 312;
    public static final String VERSION_NAME = "0.3.12";
}
