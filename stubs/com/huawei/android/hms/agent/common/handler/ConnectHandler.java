// Stand-in for Huawei HMSAgent's connect callback (the HMS push SDK is not served by any registry).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    /** rst is 0 when connected. */
    void onConnect(int rst);
}
