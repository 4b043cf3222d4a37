/*
 * Build-time constants for this library module: release build type, no flavor, a version code of
 * -1, an empty version name, and debug off.
 */
package com.jalrovik.common.addmore;

public final class AddMoreBuildConfig {
  /**
   * parseBoolean returns false for null, so DEBUG is always false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.jalrovik.common.addmore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.jalrovik.common.addmore";
}
