/*
 * Turns connectivity broadcasts into NetworkState values and publishes them through the shared
 * NetworkStateDispatcher, whose listeners include NetworkModule. onReceive checks availability
 * first, then either resolves the state in handleConnectivityChange or publishes the unavailable
 * state directly.
 */
package vulture.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.ConnectivityManager;

import com.valvirex.shared.call.NetworkState;

import common.network.NetworkAvailabilityChecker;

import java.util.logging.Logger;

/**
 * 监听网络状态变化
 */
public class NetstateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetstateChangeReceiver";
    private static final Logger logger = Logger.getLogger(TAG);
    private NetworkAvailabilityChecker checker;

    /**
     * Any action other than CONNECTIVITY_ACTION is ignored, so no listener is notified for it.
     * When the broadcast's no-connectivity extra is true, the unavailable state is sent without
     * querying the system. A missing extra defaults to false and leads to a lookup of the active
     * network.
     */
    public void handleConnectivityChange(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        NetworkState networkState;
        if (noConnectivity) {
            //当前没有网络连接
            networkState = NetworkStateHelper.getUnavailableState();
        } else {
            networkState = NetworkStateHelper.getNetworkState(context, intent);
        }
        logger.info("NetstateChange " + networkState.toString());
        L.i(TAG, "NetstateChange:" + networkState.toString());
        // Listeners are called synchronously, one after another, on the thread running onReceive.
        NetworkStateDispatcher.getInstance().notifyListeners(networkState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new checker is built on each broadcast. If it reports unavailable, listeners are told
        // the network is unavailable.
        checker = new NetworkAvailabilityChecker(context);
        if(checker.isAvailable()) {
            handleConnectivityChange(context, intent);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkState networkState = NetworkStateHelper.getUnavailableState();
            L.i(TAG, "NetstateChange:" + networkState.toString());
            NetworkStateDispatcher.getInstance().notifyListeners(networkState);
        }
    }
}
