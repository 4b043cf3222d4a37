// Stand-in for HMS Core's HmsMessaging (the HMS SDK is not served by any registry): keeps the auto-init setting;
// nothing is registered.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
