// Stand-in for a Huawei Push 2.x (pushagent; not served by any registry) class under its obfuscated name: the
// receiver calls b(context) after it got a token; without the Huawei push service it does nothing.
package com.huawei.android.pushagent.api;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void b(Context context) {
    }
}
