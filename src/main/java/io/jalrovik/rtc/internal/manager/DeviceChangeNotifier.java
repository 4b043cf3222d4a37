package io.jalrovik.rtc.internal.manager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that the audio devices changed (headset, Bluetooth plugged or removed).
 */
public class DeviceChangeNotifier {

    public interface Listener {
        void onDeviceChanged(String reason);
    }

    private static final DeviceChangeNotifier INSTANCE = new DeviceChangeNotifier();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static DeviceChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(String reason) {
        for (Listener listener : listeners) {
            listener.onDeviceChanged(reason);
        }
    }
}
