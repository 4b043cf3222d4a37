package com.jalrovik.common.nettest;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalrovik.common.nettest";
  @Deprecated
  public static final String APPLICATION_ID = "com.jalrovik.common.nettest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final int DOWNLOAD_BUFFER_SIZE = 2048000;
  public static final int UPLOAD_BUFFER_SIZE = 2048000;
}
