// Stand-in for a Xiaomi MiPush class (the MiPush SDK is not served by any registry) under its obfuscated name: the
// app calls a(context) before registering; without the Xiaomi push service it does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    public static void a(Context context) {
    }
}
