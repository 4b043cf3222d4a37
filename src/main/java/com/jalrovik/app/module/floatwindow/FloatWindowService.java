/*
 * Relays a package-scoped broadcast into launching the call activity. The receiver is created in
 * onCreate, registered in onBind and unregistered in onDestroy, so the broadcast is only heard
 * while the service is bound. onBind returns null, so clients get no interface, only the side
 * effect of registration.
 */
package com.jalrovik.app.module.floatwindow;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.valvirex.android.activity.call.JalrovikCallActivity;

public class FloatWindowService extends Service {

    private static final String TAG = "FloatWindowService";

    /**
     * Suffix only; both sender and filter prepend the package name, which keeps the action
     * specific to this app.
     */
    public static final String ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY = ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY";

    private FloatWindowReceiver windowReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        windowReceiver = new FloatWindowReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Registration happens on bind rather than on create, tying listening to the binding.
        windowReceiver.register();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowReceiver.unregister();
    }

    class FloatWindowReceiver extends BroadcastReceiver {

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY);
            registerReceiver(this, filter);
        }

        public void unregister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it, so any other
            // intent delivered here is ignored.
            if ((getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY).equals(intent.getAction())) {
                startCallActivity();
            }
        }
    }

    private void startCallActivity() {
        L.i(TAG, "startCallActivity");
        Intent intent = new Intent(this, JalrovikCallActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the start comes from a Service context rather than an
        // activity; with MAIN and LAUNCHER this brings the existing task forward like a launcher
        // tap.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
}
