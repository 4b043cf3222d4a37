// Stand-in for Huawei AGConnect's lazy input stream (not served by any registry) under the obfuscated name the app
// uses: a subclass opens the configuration file in a(context) when it is needed.
package e.f.a.l;

import android.content.Context;

import java.io.InputStream;

public abstract class b {

    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    public abstract InputStream a(Context context);
}
