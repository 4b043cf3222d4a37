// Stand-in for Huawei's HMSAgent glue (the HMS push SDK is not served by any registry). It answers as on a device
// without HMS Core: connecting and asking for a push token report failure (code NO_HMS) and give no token.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** The result code of every call: HMS Core is not on this device. */
    public static final int NO_HMS = -1;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(NO_HMS);
        }
    }

    /** The push part of the glue. */
    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
