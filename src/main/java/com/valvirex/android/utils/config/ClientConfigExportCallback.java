package com.valvirex.android.utils.config;

import java.io.File;

/**
 * Implemented by callers to take part in handling the virtual background config.
 */
public interface ClientConfigExportCallback {

    boolean onClearVirtualBgConfig();

    String onVirtualBgConfigImg(File dir, String name);

    /** Only callbacks registered with ClientConfig.registerClientConfigCallback are told of changes. */
    default void onVirtualBgConfigChanged() {
    }

}
