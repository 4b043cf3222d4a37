package com.valvirex.android.activity.base;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.valvirex.android.intent.IntentActions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import api.IServiceAidl;

/**
 * Base Fragment for service. Register/Unregister
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the service connects and again after it disconnects, so callers of
     * getAIDLService() must check for null.
     */
    private IServiceAidl mService = null;

    protected IServiceAidl getAIDLService() {
        return mService;
    }

    private Messenger mMessenger = null;

    private ProgressDialog dialog;

    private com.jalrovik.common.widget.dialog.ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding on attach and unbinding on detach ties the service binding to the attached
        // lifetime. getActivity() is non-null at this point.
        doBindService();
    }

    @Override
    public void onDetach() {
        // Unbinding before super.onDetach() keeps getActivity() available for the unbindService
        // call.
        doUnbindService();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public void popupDialog(CharSequence message) {
        this.popupDialog("", message);
    }

    public void popupDialog(int id) {
        this.popupDialog("", getResources().getString(id));
    }

    /**
     * Any dialog already showing is dismissed first, so at most one of these is on screen. It is
     * not cancelable and stays until hideDialog().
     */
    public void popupDialog(CharSequence title, CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void showProgressDialog(String msg) {
        // Built only once, so a later call with a different message shows the first instance with
        // its original message.
        if (progressDialog == null) {
            progressDialog = new com.jalrovik.common.widget.dialog.ProgressDialog.Builder()
                    .setMessage(msg).build();
        }
        progressDialog.show(getFragmentManager(), this.getClass().getSimpleName());
    }

    protected void showProgressDialog(int msgId) {
        showProgressDialog(getString(msgId));
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private ServiceConnection servConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            BaseFragment.this.onServiceDisconnected();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IServiceAidl.Stub.asInterface(service);
            // The messenger is registered only when a subclass supplies one. A failed registration
            // is ignored, and onServiceConnected still runs.
            mMessenger = getMessenger();
            if (null != mMessenger) {
                try {
                    mService.registerMessenger(mMessenger);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            BaseFragment.this.onServiceConnected(mService);
        }

    };

    protected void onServiceConnected(IServiceAidl service) {

    }

    ;

    protected void onServiceDisconnected() {

    }

    ;

    private void doBindService() {
        Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(getActivity()));
        Intent explicitServiceIntent = new Intent(IntentActions.Service
                .createExplicitFromImplicitIntent(getActivity(), serviceIntent));
        getActivity().bindService(explicitServiceIntent, servConn, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindService() {
        // Only a registered messenger is unregistered, but the binding itself is released either
        // way.
        if (mService != null && mMessenger != null) {
            try {
                mService.setMessenger(mMessenger);
            } catch (RemoteException e) {
            }
            mMessenger = null;
        }
        getActivity().unbindService(servConn);
    }

    protected void reportUserAction(String action, String source, String label) {
        try {
            if (mService != null) {
                // The simple class name identifies the reporting page. Nothing is reported while
                // the service is disconnected.
                String d = getClass().getSimpleName();
                mService.reportUserAction(d, action, source, label);
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Override to supply a Messenger to be registered with the service on connect. Null means none
     * is registered.
     */
    protected Messenger getMessenger() {
        return null;
    }
}
