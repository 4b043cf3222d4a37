package com.jalrovik.common.thirdplat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrovik.common.thirdplat";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.jalrovik.common.thirdplat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String PUSH_APP_ID = "";
  public static final String PUSH_APP_KEY = "";
  public static final String PUSH_APP_SECRET = "";
  public static final int CHANNEL_CODE = 0;
  public static final String SHARE_WX_APP_ID = "";
  public static final String SHARE_DD_APP_ID = "";
  public static final String SHARE_WX_SECRET = "";
  public static final String UMENG_APP_KEY = "";
  public static final String UMENG_MESSAGE_SECRET = "";
  public static final String CRASH_APP_ID = "";
  public static final String CRASH_APP_KEY = "";
      public static final String HMS_APP_ID = "";
      public static final String MI_APP_ID = "";
      public static final String MI_APP_KEY = "";
      public static final String OPPO_APP_KEY = "";
}
