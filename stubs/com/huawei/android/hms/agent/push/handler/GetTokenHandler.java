// Stand-in for Huawei HMSAgent's push token callback (the HMS push SDK is not served by any registry).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    /** rst is 0 when the token request was accepted. */
    void onResult(int rst);
}
