// Stand-in for the crypto library's Cryptor (not served by any registry): only the members the app calls.
// DebuggingActivity builds one on the application context and switches its debug output on.
package crypto.core;

import android.content.Context;

public class Cryptor {

    private static volatile boolean debugEnabled;

    private final Context context;

    public Cryptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
