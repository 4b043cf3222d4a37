// Stand-in for OPPO/HeyTap push (msp; not served by any registry) under the obfuscated name of its push manager, as the app
// calls it: a(context, debug) sets it up, m() tells whether the device supports it (this stand-in: no), and
// register (a(context, key, secret, callback)) sends nothing and gives no token.
package e.e.a.a;

import android.content.Context;

public final class a {

    private a() {
    }

    public static void a(Context context, boolean debug) {
    }

    public static boolean m() {
        return false;
    }

    public static void a(Context context, String appKey, String appSecret, e.e.a.a.b.a callback) {
    }
}
