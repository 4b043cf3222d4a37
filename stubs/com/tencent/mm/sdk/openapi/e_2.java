// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// e_2 is the SDK's obfuscated name of its API interface, as some callers name it: a(String) registers the app,
// a(BaseReq) sends a request, b() tells whether WeChat is installed, c() whether it supports the API.
package com.tencent.mm.sdk.openapi;

public interface e_2 {

    boolean a(String appId);

    boolean a(BaseReq req);

    boolean b();

    boolean c();
}
