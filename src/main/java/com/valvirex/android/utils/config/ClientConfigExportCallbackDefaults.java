/*
 * Supplies default bodies for three ClientConfigExportCallback methods, each taking the callback
 * as _this: one does nothing, one returns null, one returns false.
 */
package com.valvirex.android.utils.config;

import java.io.File;

public final class ClientConfigExportCallbackDefaults {

  public static void $default$onVirtualBgConfigChanged(ClientConfigExportCallback _this) {
  }

  public static String $default$onVirtualBgConfigImg(ClientConfigExportCallback _this, File saveFile,
      String imgUrl) {
    return null;
  }

  public static boolean $default$onClearVirtualBgConfig(ClientConfigExportCallback _this) {
    return false;
  }
}
