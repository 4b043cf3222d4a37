/*
 * MVP fragment base that binds to the app's AIDL service while attached and forwards connection
 * changes to its presenter. onAttach starts the bind and onDetach undoes it. When the connection
 * arrives, the callback stores the proxy, registers an optional Messenger from getMessenger, and
 * then calls onAidlServiceConnected, which by default passes the proxy to the presenter. It also
 * logs lifecycle steps, tracks page start and end for analytics, and shows one reusable progress
 * dialog fragment.
 */
package com.valvirex.android.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.mvp.presenter.ServicePresenter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.jalrovik.app.base.BaseMvpFragment;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import api.IServiceAidl;

public abstract class JalrovikBaseFragment extends BaseMvpFragment {

    private static final String logTag = "JalrovikBaseFragment";

    private ProgressDialogFragment progressDialog;

    /**
     * Null before the first connection and after a disconnect; getService returns it as is, so
     * callers check for null.
     */
    private IServiceAidl service = null;

    private Messenger messenger = null;

    protected IServiceAidl getService() {
        return service;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i(logTag, "onAttach");
        doBindService();
    }

    @Override
    public void onDetach() {
        doUnbindService();
        L.i(logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "onPause");
        // The page name is the concrete subclass's simple name, pairing this onPageEnd with the
        // onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, "onResume");
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    protected void showProgressDialog(String msg) {
        L.i(logTag, "showProgressDialog, msg : " + msg);
        // Built once, so the first msg becomes its fixed hint text and later messages are not
        // applied.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment.Builder()
                    .setHintText(msg).build();
        }
        progressDialog.show(getFragmentManager(), this.getClass().getSimpleName());
    }

    protected void showProgressDialog(int msgId) {
        showProgressDialog(getString(msgId));
    }

    protected void hideProgressDialog() {
        L.i(logTag, "hideProgressDialog");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.i(logTag, "onServiceDisconnected");
            // Cleared before the hook runs, so overriding code already sees getService return
            // null.
            service = null;
            onAidlServiceDisconnected();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.i(logTag, "onServiceConnected");
            // The parameter named service hides the field, so the qualified this is needed to
            // assign the field.
            JalrovikBaseFragment.this.service = IServiceAidl.Stub.asInterface(service);
            // The messenger is registered only when a subclass supplies one. A failed registration
            // is logged, and onAidlServiceConnected still runs.
            messenger = getMessenger();
            if (null != messenger) {
                try {
                    JalrovikBaseFragment.this.service.registerMessenger(messenger);
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            onAidlServiceConnected(JalrovikBaseFragment.this.service);
        }

    };

    private void doBindService() {
        // The service intent is converted to an explicit one and bound with BIND_AUTO_CREATE,
        // which creates the service if it is not already running.
        Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(getActivity()));
        Intent explicitServiceIntent = new Intent(IntentActions.Service
                .createExplicitFromImplicitIntent(getActivity(), serviceIntent));
        getActivity().bindService(explicitServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindService() {
        // setMessenger is attempted only when both a proxy and a messenger exist, and the
        // messenger is dropped afterwards; unbindService runs regardless.
        if (service != null && messenger != null) {
            try {
                service.setMessenger(messenger);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
            messenger = null;
        }
        getActivity().unbindService(serviceConnection);
    }

    protected void onAidlServiceConnected(IServiceAidl service) {
        // A null presenter is skipped; otherwise the presenter must be a ServicePresenter, or the
        // cast throws ClassCastException.
        if (mPresenter != null) {
            ((ServicePresenter) mPresenter).onServiceConnected(service);
        }
    }

    protected void onAidlServiceDisconnected() {
        if (mPresenter != null) {
            ((ServicePresenter) mPresenter).onServiceDisconnected();
        }
    }

    protected void reportUserAction(String action, String source, String label) {
        try {
            // Nothing is reported while disconnected; the screen name sent is the subclass's
            // simple name, and a remote failure is only printed.
            if (getService() != null) {
                String d = getClass().getSimpleName();
                getService().reportUserAction(d, action, source, label);
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returning null, the default, skips messenger registration on connection.
     */
    protected Messenger getMessenger() {
        return null;
    }

}
