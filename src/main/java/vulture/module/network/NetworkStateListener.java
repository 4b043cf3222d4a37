/*
 * Callback that receives each NetworkState the dispatcher publishes.
 */
package vulture.module.network;

import com.valvirex.shared.call.NetworkState;

interface NetworkStateListener {
    void onStateChanged(NetworkState networkState);
}
