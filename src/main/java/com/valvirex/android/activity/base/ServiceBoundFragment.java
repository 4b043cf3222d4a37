/*
 * Binds a remote service for as long as the fragment is attached to an activity, and hands that
 * service to subclasses and to the presenter. onAttach starts the bind and onDetach undoes it.
 * When the connection arrives, the binder is wrapped, a subclass-supplied Messenger is registered
 * if there is one, and the presenter receives the service. Both onViewCreated and
 * onServiceConnected set a flag under a shared lock and then call checkReady. Whichever of the two
 * runs second triggers onViewAndServiceReady. The class also reports analytics page start and end,
 * shows a progress dialog and offers one-shot LiveData observation.
 */
package com.valvirex.android.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.umeng.analytics.MobclickAgent;
import api.IServiceAidl;
import com.valvirex.android.presenter.BasePresenter;
import com.valvirex.android.utils.config.UiConfig;
import com.jalrovik.app.base.BaseMvpFragment;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.Map;

/**
 * service bound fragment
 */

public abstract class ServiceBoundFragment extends BaseMvpFragment implements UiConfig {

    /**
     * Built from this base class, so every subclass logs under the same tag.
     */
    private static final String TAG = ServiceBoundFragment.class.getSimpleName();
    /**
     * The mService aidl.
     */
    private IServiceAidl mService = null;
    /**
     * The Messenger.
     */
    private Messenger mMessenger = null;

    /**
     * Created on the first show and then reused, so its hint text stays the message of that first
     * call.
     */
    private ProgressDialogFragment mProgressDialog;
    /**
     * setting preference
     */
    protected MeetingPreferences meetingPreference;
    /**
     * lock
     */
    private final Object lock = new Object();

    /**
     * Neither flag is reset in this class, so a later reconnect or a recreated view calls
     * checkReady again while both are still true.
     */
    private volatile boolean viewReady;
    private volatile boolean serviceReady;

    /**
     * Both callers already hold the lock. Java monitors are reentrant, so the nested synchronized
     * does not block, and the callback runs every time this is reached with both flags set.
     */
    private void checkReady() {
        synchronized (lock) {
            if (viewReady && serviceReady) {
                onViewAndServiceReady(getAIDLService());
            }
        }
    }

    /**
     * The Service connection.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.i(TAG, "onServiceConnected");
            // Turns the raw binder into the AIDL interface, which is a proxy when the service
            // lives in another process.
            mService = IServiceAidl.Stub.asInterface(service);
            // When the subclass returns null, no Messenger is registered and doUnbindService later
            // skips the detach step.
            mMessenger = getMessenger();
            if (mMessenger != null) {
                try {
                    mService.registerMessenger(mMessenger);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The presenter gets the service before serviceReady is set, so onViewAndServiceReady
            // sees a presenter that is already wired up.
            ServiceBoundFragment.this.onServiceConnected(mService);
            synchronized (lock) {
                serviceReady = true;
                checkReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.i(TAG, "onServiceDisconnected");
            // After this, getAIDLService returns null and reportUserAction does nothing, but
            // serviceReady stays true.
            mService = null;
            ServiceBoundFragment.this.onServiceDisconnected();
        }
    };

    /**
     * do binding service
     */
    private void doBindService() {
        Intent intent = new Intent(IntentActions.Service.getNemoService(getActivity()));
        // Turns the action-based intent into an explicit component intent, because bindService
        // rejects implicit service intents on current Android.
        Intent explicitIntent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(getActivity(), intent));
        // bindService and wait for onServiceConnected() to invoked
        getActivity().bindService(explicitIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * do unbinding service
     */
    private void doUnbindService() {
        // detach Messenger from NemoService
        if (mService != null && mMessenger != null) {
            try {
                mService.setMessenger(mMessenger);
            } catch (RemoteException e) {
                // A remote failure is only printed, and the unbind below still runs.
                e.printStackTrace();
            }
            // remove the reference to Messenger
            mMessenger = null;
        }
        // begin to unbind
        getActivity().unbindService(mConnection);
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are scoped to the current user id, passed as a string. forbidScreenShot
        // depends on this, so it must not be called before onCreate.
        meetingPreference = new MeetingPreferences(getContext(), String.valueOf(UrlManager.getUid()));
    }

    /**
     * onViewCreated
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "onViewCreated");
        // Subclass views are built before viewReady is set, so they already exist when
        // onViewAndServiceReady runs.
        initView(view);
        synchronized (lock) {
            viewReady = true;
            checkReady();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i(TAG, "onAttach");
        // Binding here means getActivity is non-null in doBindService. The matching unbind is in
        // onDetach.
        doBindService();
    }

    @Override
    public void onDetach() {
        // Unbinds before super.onDetach, while getActivity still returns the activity.
        doUnbindService();
        L.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // The analytics page is named after the runtime subclass, and onPause ends the page under
        // the same name.
        String tag = getClass().getSimpleName();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * report action
     */
    protected void eventReport(String eventType, String labelName, Map<String, String> eventValue) {
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport(eventType, labelName, JsonUtil.toJson(eventValue));
    }

    /**
     * init view
     */
    protected void initView(View view) {

    }

    @Override
    public void loadUiConfigResource() {
    }

    /**
     * on view and service ready
     */
    protected void onViewAndServiceReady(IServiceAidl service) {

    }

    /**
     * get messenger
     */
    protected Messenger getMessenger() {
        // The default of null means no Messenger is exchanged with the service.
        return null;
    }

    /**
     * on service connected
     */
    protected void onServiceConnected(IServiceAidl service) {
        // The presenter must be a BasePresenter; any other type throws ClassCastException here.
        if (mPresenter != null) {
            ((BasePresenter) mPresenter).setRemoteService(service);
        }
    }

    /**
     * on service disconnected
     */
    protected void onServiceDisconnected() {
        if (mPresenter != null) {
            ((BasePresenter) mPresenter).release();
        }
    }

    /**
     * get aidl service
     */
    protected IServiceAidl getAIDLService() {
        return this.mService;
    }

    /**
     * report user action
     * @param action action name
     * @param label  label for action
     * @param value  value for action
     */
    protected void reportUserAction(String action, String label, String value) {
        // Does nothing when no service is connected. Remote errors are printed and not rethrown.
        try {
            IServiceAidl service = getAIDLService();
            if (service == null) {
                return;
            }
            service.reportUserAction(getClass().getSimpleName(), action, label, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * show progress dialog
     */
    protected void showProgressDialog(String msg) {
        L.i(TAG, "showProgressDialog, msg : " + msg);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment.Builder().setHintText(msg).build();
        }
        // The dialog is tagged with the subclass name in the fragment manager.
        mProgressDialog.show(getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * show progress dialog
     */
    protected void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    /**
     * hide progress dialog
     */
    protected void hideProgressDialog() {
        L.i(TAG, "hideProgressDialog");
        if (mProgressDialog != null) {
            // Using the state-loss variant keeps a hide after onSaveInstanceState from throwing.
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * @return true if screenshots should be forbidden, otherwise false
     */
    protected boolean forbidScreenShot() {
        return meetingPreference.isForbidScreenshotRecording();
    }

    /**
     * Observes liveData with this fragment as owner until the first non-null value, which is
     * passed to observer once; the observer is then removed. Null values are ignored.
     */
    protected <T> void observeOnce(LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(this, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                if (value != null) {
                    // The wrapper is removed before delivery, so a value set from inside the
                    // callback does not reach it again.
                    liveData.removeObserver(this);
                    observer.onChanged(value);
                }
            }
        });
    }
}
