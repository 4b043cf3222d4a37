/*
 * Process-wide singleton that passes each published NetworkState to every registered listener, in
 * registration order.
 */
package vulture.module.network;

import com.valvirex.shared.call.NetworkState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NetworkStateDispatcher {

    private static volatile NetworkStateDispatcher instance = null;
    /**
     * Copy-on-write lets listeners be added or removed during notifyListeners without a
     * ConcurrentModificationException; a running pass iterates the snapshot taken when it began.
     * Adding the same listener twice makes it called twice.
     */
    protected List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkStateDispatcher(){

    }

    public static NetworkStateDispatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkStateDispatcher.class) {
                if (instance == null) {
                    instance = new NetworkStateDispatcher();
                }
            }
        }
        return instance;
    }


    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    public void addListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(NetworkState networkState) {
        for (NetworkStateListener listener : listeners) {
            listener.onStateChanged(networkState);
        }
    }
}
