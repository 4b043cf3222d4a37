// Stand-in for Huawei AGConnect's services config (not served by any registry) under the obfuscated name the app
// uses: a(context) gives the config, a(b) lays a configuration file over it. Without HMS the file is not read.
package e.f.a.l;

import android.content.Context;

public class a {

    private b overlay;

    private a() {
    }

    public static a a(Context context) {
        return new a();
    }

    public void a(b input) {
        overlay = input;
    }
}
