/*
 * Base fragment that binds to the app's background service while it is attached, and gives
 * subclasses helpers for progress dialogs, analytics and event reports. onAttach binds through an
 * explicit intent and creates meetingPreference. The connection callback stores the AIDL proxy,
 * registers whatever Messenger getMessenger returns, then calls the onServiceConnected hook.
 * onDetach hands the messenger back and unbinds. Two separate dialogs exist: a platform
 * ProgressDialog driven by showMessage and showTitledProgressDialog, and a ProgressDialogFragment
 * that showProgressDialog adds to the child fragment manager; methods that read meetingPreference
 * rely on onAttach having run first.
 */
package com.valvirex.android.activity.base;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.utils.config.UiConfig;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import com.umeng.analytics.MobclickAgent;
import api.IServiceAidl;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.Map;

public abstract class BaseServiceFragment extends Fragment implements UiConfig {

    private static final String TAG = BaseServiceFragment.class.getSimpleName();
    /**
     * Remote proxy; null before the first connection and again after the service disconnects, so
     * callers must null-check it.
     */
    private IServiceAidl aidlService = null;
    /**
     * Messenger registered with the service on connect; stays null unless a subclass overrides
     * getMessenger.
     */
    private Messenger messenger = null;
    protected MeetingPreferences meetingPreference;
    private ProgressDialog progressDialog;
    /**
     * Created on the first showProgressDialog call and reused on every later call.
     */
    private ProgressDialogFragment progressFragment;

    protected IServiceAidl getAIDLService() {
        return this.aidlService;
    }

    /**
     * Hook for subclasses that want callbacks from the service; returning null (the default) skips
     * registration on connect and the hand-back on unbind.
     */
    protected Messenger getMessenger() {
        return null;
    }

    /**
     * Runs on the main thread after the proxy is stored and any messenger is registered, so
     * getAIDLService is non-null inside it.
     */
    protected void onServiceConnected(IServiceAidl aidlService) {

    }

    protected void onServiceDisconnected() {

    }

    /**
     * bindService rejects implicit service intents, so the action-based intent is first turned
     * into an explicit one; BIND_AUTO_CREATE starts the service if it is not running.
     */
    private void doBindService() {
        Intent intent = new Intent(IntentActions.Service.getNemoService(getActivity()));
        Intent explicitIntent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(getActivity(), intent));
        getActivity().bindService(explicitIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The messenger goes to setMessenger only if one was registered and the proxy is still live; a
     * RemoteException there is ignored so unbinding still runs.
     */
    private void doUnbindService() {
        if (this.aidlService != null && messenger != null) {
            try {
                this.aidlService.setMessenger(messenger);
            } catch (RemoteException e) {
            }
            messenger = null;
        }
        getActivity().unbindService(this.serviceConnection);
    }

    /**
     * Resolves the string resource and shows it in the platform dialog with an empty title; the
     * call reaches any subclass override of showTitledProgressDialog.
     */
    public void showMessage(int resid) {
        String title = "";
        String msg = getResources().getString(resid);
        showTitledProgressDialog(title, msg);
    }

    public void showMessage(CharSequence message) {
        String title = "";
        showTitledProgressDialog(title, message);
    }

    /**
     * Closes only the platform ProgressDialog; the fragment dialog is closed by
     * hideProgressDialog.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
    }

    /**
     * Does nothing while unbound; the concrete subclass's simple name is sent as the first
     * argument.
     */
    protected void reportUserAction(String action, String label, String value) {
        try {
            if (aidlService != null) {
                getAIDLService().reportUserAction(getClass().getSimpleName(), action, label, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the map into JSON and sends it through the RTC engine; the engine must be an
     * XYRTCEngineEx or the cast throws ClassCastException.
     */
    protected void eventReport(String category, String event, Map<String, String> map) {
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport(category, event, JsonUtil.toJson(map));
    }

    /**
     * Binding starts before meetingPreference is created; the preferences are scoped to the
     * current user id, converted to a string.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        doBindService();
        meetingPreference = new MeetingPreferences(context, String.valueOf(UrlManager.getUid()));
    }

    /**
     * Unbinds before super so that getActivity is still non-null for unbindService.
     */
    @Override
    public void onDetach() {
        doUnbindService();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics are keyed by the concrete subclass name: started in onResume and ended
        // here in onPause.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void loadUiConfigResource() {

    }

    /**
     * Shows the fragment dialog under a per-class tag, e.g. "LoginFragment_BA" for a subclass
     * named LoginFragment. The instance is built only while progressFragment is null, so its hint
     * text comes from the first call's msg. Any exception, including one from a meetingPreference
     * not yet set before onAttach, is logged and swallowed.
     */
    public void showProgressDialog(String msg) {
        L.i(TAG, "showProgressDialog, msg : " + msg);
        try {
            if (progressFragment == null) {
                progressFragment = new ProgressDialogFragment.Builder().setHintText(msg).setForbidScreenShot(meetingPreference.isForbidScreenshotRecording()).build();
            }
            String tag = getClass().getSimpleName() + "_" + "BA";
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Drop a dialog still attached under the same tag before adding it again
            if (getChildFragmentManager().findFragmentByTag(tag) != null) {
                fragmentTransaction.remove(getChildFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                // Runs the removal now, because adding the same instance while it is still
                // attached would throw.
                getChildFragmentManager().executePendingTransactions();
            }
            getChildFragmentManager()
                    .beginTransaction()
                    .add(progressFragment, tag)
                    .commitAllowingStateLoss();
            // Executes the add at once, so the dialog is attached when this method returns.
            getChildFragmentManager().executePendingTransactions();

        } catch (Exception e) {
            e.printStackTrace();
            L.e("showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    /**
     * Does nothing unless the dialog is visible; dismissing with state loss allowed lets this run
     * after onSaveInstanceState.
     */
    public void hideProgressDialog() {
        if (progressFragment != null && progressFragment.isVisible()) {
            try {
                progressFragment.dismissAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                L.e("hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }

    protected void showProgressDialog(int msg) {
        showProgressDialog(getString(msg));
    }

    /**
     * Replaces any existing platform dialog with a new indeterminate one that the user cannot
     * cancel; needs an attached activity for getActivity.
     */
    public void showTitledProgressDialog(
            CharSequence title, CharSequence text) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(null);
        this.progressDialog.setTitle(title);
        this.progressDialog.setMessage(text);
        this.progressDialog.show();
    }

    /**
     * Callbacks arrive on the main thread, and the messenger is read again from getMessenger on
     * every connection; on disconnect only the proxy is cleared.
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
            BaseServiceFragment.this.onServiceConnected(aidlService);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            aidlService = null;
            BaseServiceFragment.this.onServiceDisconnected();

        }
    };

    /**
     * Reads the setting that forbids screenshots; valid only after onAttach has created
     * meetingPreference.
     */
    protected boolean forbidScreenShot() {
        return meetingPreference.isForbidScreenshotRecording();
    }
}
