// Stand-in for the WeCom (WeWork) SDK (not served by any registry).
// The API to the WeCom app, as the app calls it.
package com.tencent.wework.api;

public interface IWWAPI {

    boolean registerApp(String appId);
}
