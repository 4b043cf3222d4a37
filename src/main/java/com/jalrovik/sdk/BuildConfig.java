package com.jalrovik.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrovik.sdk";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.jalrovik.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30800;
  public static final String VERSION_NAME = "3.8.0";
  public static final int BUILD_NUMBER = 15745;
}
