/*
 * Binds any Context to the app's background service without tying the binding to a lifecycle. The
 * owner calls bindNemoService and later unbindNemoService on the same object. The connection
 * callback stores the AIDL proxy, registers the Messenger that getMessenger returns, then calls
 * onAidlServiceConnected. A disconnect clears the proxy and calls onAidlServiceDisconnected;
 * subclasses supply the messenger and both hooks.
 */
package com.valvirex.android.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalrovik.base.xyapp.data.IntentActions;

import api.IServiceAidl;

public class NemoServiceClient {

    private IServiceAidl aidlService = null;
    private Messenger messenger = null;
    /**
     * Used for both binding and unbinding; Android requires unbinding through the same context
     * that bound.
     */
    private Context context = null;

    public IServiceAidl getAIDLService() {
        return this.aidlService;
    }

    /**
     * Returning null (the default) skips registration on connect and the hand-back on unbind.
     */
    protected Messenger getMessenger() {
        return null;
    }

    protected void onAidlServiceConnected(IServiceAidl aidlService) {

    }

    protected void onAidlServiceDisconnected() {

    }

    public NemoServiceClient(Context context) {
        this.context = context;
    }

    public void bindNemoService() {
        Intent intent = new Intent(IntentActions.Service.getNemoService(context));
        Intent explicitIntent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(context, intent));
        context.bindService(explicitIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A RemoteException from setMessenger is ignored so unbinding still runs; calling this without
     * an earlier bind makes unbindService throw.
     */
    public void unbindNemoService() {
        if (this.aidlService != null && messenger != null) {
            try {
                this.aidlService.setMessenger(messenger);
            } catch (RemoteException e) {
            }
            messenger = null;
        }
        context.unbindService(this.serviceConnection);
    }

    /**
     * Initialised before the constructor body runs, so it exists for bindNemoService; the
     * messenger is fetched again on each connection.
     */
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
            onAidlServiceConnected(aidlService);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            aidlService = null;
            onAidlServiceDisconnected();

        }
    };

}
