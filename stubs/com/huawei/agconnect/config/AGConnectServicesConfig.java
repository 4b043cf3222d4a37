// Stand-in for Huawei AGConnect's services config (not served by any registry): fromContext(context) gives the
// config, overlayWith(input) lays a configuration file over it. Without HMS the file is not read.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    private LazyInputStream overlay;

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public void overlayWith(LazyInputStream input) {
        overlay = input;
    }
}
