// Stand-in for Baidu Location (not served by any registry); the location hardware and service are a device.
// The location client, under the obfuscated names the app uses: b(listener) registers a listener, a(option)
// sets the options, h() starts, i() stops. Started, it reports one location without a fix to each listener (on
// the main thread, as a device does), since this machine has no location hardware.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void b(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void a(LocationClientOption option) {
        this.option = option;
    }

    public void h() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(new BDLocation());
            }
        });
    }

    public void i() {
        started = false;
    }
}
