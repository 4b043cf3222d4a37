package com.dalralia.layout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalralia.layout";
  @Deprecated
  public static final String PACKAGE_NAME = "com.dalralia.layout";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean ENABLE_LOGGING = true;
  public static final int TIMEOUT_MS = 1000;
}
