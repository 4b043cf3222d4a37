/*
 * Compile-time constants for the com.dalralia.language library build: release build type, debug
 * off, no flavor, and a deprecated APPLICATION_ID equal to the package name.
 */
package com.dalralia.language;

public final class LanguageBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalralia.language";
  @Deprecated
  public static final String APPLICATION_ID = "com.dalralia.language";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
