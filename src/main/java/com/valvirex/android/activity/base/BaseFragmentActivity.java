/*
 * Binds to the background service from a plain fragment activity and calls onViewAndServiceReady
 * once onCreate has run and the service has connected, in whichever order those come. Two volatile
 * flags held under lock record each event, and checkReady fires the callback when both are set. A
 * subclass that overrides onServiceConnected must call super, or the ready callback never runs.
 */
package com.valvirex.android.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import api.IServiceAidl;

import com.jalrovik.base.xyapp.data.IntentActions;

public class BaseFragmentActivity extends FragmentActivity {
    private IServiceAidl aidlService = null;
    private Messenger messenger = null;

    private volatile boolean viewReady;
    private volatile boolean serviceReady;
    /**
     * Guards both flags. checkReady enters the same monitor again, which Java allows because
     * monitors are reentrant.
     */
    private Object lock = new Object();

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            aidlService = IServiceAidl.Stub.asInterface(service);
            messenger = getMessenger();
            if (messenger != null) {
                try {
                    aidlService.registerMessenger(messenger);
                } catch (RemoteException e) {
                }
            }

            BaseFragmentActivity.this.onServiceConnected(aidlService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            aidlService = null;
            BaseFragmentActivity.this.onServiceDisconnected();
        }
    };


    /**
     * Neither flag is ever reset, so a reconnect of the service sets serviceReady again and
     * repeats the callback.
     */
    private void checkReady() {
        synchronized (lock) {
            if (viewReady && serviceReady) {
                onViewAndServiceReady(getAIDLService());
            }
        }
    }

    private void doBindService() {
        Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(getApplicationContext()));
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindService() {
        // Calls setMessenger only when both the service and the messenger exist, then clears the
        // messenger.
        if (aidlService != null && messenger != null) {
            try {
                aidlService.setMessenger(messenger);
            } catch (RemoteException e) {
            }
            messenger = null;
        }
        // Unbinds without a check; onDestroy is the only caller.
        unbindService(serviceConnection);
    }

    public IServiceAidl getAIDLService() {
        return aidlService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBindService();
        synchronized (lock) {
            viewReady=true;
            checkReady();
        }
    }

    @Override
    protected void onDestroy() {
        doUnbindService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sets the service flag under the lock and checks whether the view is ready too.
     */
    protected void onServiceConnected(IServiceAidl service) {
        synchronized (lock) {
            serviceReady=true;
            checkReady();
        }
    }

    protected void onServiceDisconnected() {

    }

    /**
     * Null means no messenger is registered with the service unless a subclass overrides this.
     */
    protected Messenger getMessenger() {
        return null;
    }

    protected void onViewAndServiceReady(IServiceAidl service){}

}
