package common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class NetworkAvailabilityChecker {
    private final Context context;
    /** While off, the checker does not look at the device's network state and reports none. */
    private boolean enabled = true;

    public NetworkAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isAvailable() {
        if (!enabled) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
