/*
 * Release, non-debug build constants for com.peltanex.
 */
package com.peltanex;

public final class UsbBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltanex";
  public static final String BUILD_TYPE = "release";
}
