// Stand-in for OPPO push's push callback (coloros mcssdk; not served by any registry), with the methods the app
// implements: onRegister(int, String) is the register result (code 0 and the register id). The alias, tag and
// user-account results (the List methods) and the two status results ((int, int)) keep their obfuscated names:
// which of them is which is not known.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {

    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void a(int code, List<SubscribeResult> list);

    void b(int code, List<SubscribeResult> list);

    void c(int code, List<SubscribeResult> list);

    void d(int code, List<SubscribeResult> list);

    void e(int code, List<SubscribeResult> list);

    void f(int code, List<SubscribeResult> list);

    void g(int code, List<SubscribeResult> list);

    void h(int code, List<SubscribeResult> list);

    void i(int code, List<SubscribeResult> list);

    void a(int code, int status);

    void b(int code, int status);

    void onSetPushTime(int code, String result);
}
