/*
 * Lets a user join a conference without an account. The confirm button is enabled only while both
 * text fields are non-empty, and pressing it asks the bound service for an anonymous login.
 * Replies come back as Messages through the Messenger this activity hands out, and ResponseHandler
 * routes them by their what code. A login reply re-enables the button, a push-connected notice
 * starts the call with the entered number and mute choices, and a disconnected call state logs the
 * session out.
 */
package com.valvirex.dragoon.activity.login;

import api.IServiceAidl;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.StringUtil;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valvirex.android.device.DeviceInfo;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.ClipboardUtil;
import com.valvirex.android.utils.DeviceUtil;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.shared.call.CallState;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AnonymousAttendConferenceActivity extends BaseMobileActivity implements View.OnClickListener{

    private static final String TAG = AnonymousAttendConferenceActivity.class.getSimpleName();
    private EditText conferenceNumberEdit;

    private EditText userNameEdit;

    private CheckBox videoMuteCheck;

    private CheckBox audioMuteCheck;

    private Button confirmButton;

    /**
     * Set in onViewAndServiceReady and null until then, so onClick and both logout paths skip
     * their service calls before the service is bound.
     */
    private IServiceAidl service;

    private DeviceInfo deviceInfo;

    private String conferenceNumber;

    private Messenger messenger;

    private String userName;

    private boolean ready;

    private boolean joinEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalrovik_activity_anonymous_conference);
        bindViews();
        deviceInfo = new DeviceInfo(this);

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.color.action_bar_bg_color));
            getActionBar().setLogo(R.drawable.jalrovik_blue_back_log);
        }
    }

    /**
     * Turns service Messages into activity actions; handleMessage casts its handler object to the
     * activity before dispatching.
     */
    private static final class ResponseHandler extends SafeHandler {

        @Override
        public void handleMessage(final Object
                                        messageHandler, Message message) {
            dispatch((AnonymousAttendConferenceActivity)messageHandler,
                    message);
        }

        private ResponseHandler(
                AnonymousAttendConferenceActivity messageHandler) {
            super(messageHandler);
        }

        /**
         * Three codes are acted on and any other what value is ignored. 4089 is the anonymous
         * login reply with a status in arg1, where 200 counts as success. 3003 carries a CallState
         * under the "state" key, and 1000 signals the push connection is up.
         */
        public void dispatch(AnonymousAttendConferenceActivity activity, Message message) {

            if (4089 == message.what) {
                // Re-enabled on every login reply, success or not, which undoes the
                // setClickable(false) in onClick.
                activity.confirmButton.setClickable(true);
                L.i(TAG, "on anonymous login response");
                Object responseObject = message.obj;

                // Success only logs; the call itself starts later, when message 1000 arrives.
                if(message.arg1 == 200){
                    L.i(TAG, "anonymous login success");
                }else{
                    // Any non-200 status is shown with its code, so a 401 reply shows "401". The
                    // RestMessage body, when present, is only logged.
                    ClipboardUtil.showMessage("呼叫失败, error code is "+ message.arg1);
                    if(responseObject instanceof RestMessage){
                        RestMessage restMessage = (RestMessage) responseObject;
                        L.e(TAG, restMessage.toString());
                    }
                }
            } else if (3003 == message.what) {
                Bundle data = message.getData();
                CallState state = (CallState) data.getSerializable("state");
                if (CallState.CALL_STATE_DISCONNECTED == state) {
                    L.i(TAG, "on call disconnected, clear cached data");
                    activity.logout();
                }
            }else if(1000 == message.what){
                L.i(TAG, "push connected, make call");
                // makeCall is reached only from here, so a login success alone does not place the
                // call until the push connection is reported.
                activity.makeCall();
            }

        }
    }

    @Override
    public Messenger getMessenger() {
        // Created lazily and cached, so every caller gets the same Messenger backed by one
        // ResponseHandler.
        if (null == messenger) {
            messenger = new Messenger(new ResponseHandler(this));
        }

        return messenger;
    }


    @Override
    protected void onViewAndServiceReady(final IServiceAidl service) {
        super.onViewAndServiceReady(service);
        this.service = service;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.join_conference_confirm:
                // Without a bound service no login is sent, but the keyboard is still hidden
                // below.
                if(service != null){
                    try {
                        // Blocked so repeated taps send no further logins while one is pending.
                        // The 4089 reply or a RemoteException makes it clickable again.
                        confirmButton.setClickable(false);
                        L.i(TAG, "attempt to anonymous login");
                        // Sends the typed user name, a single-space second field, device identity
                        // from DeviceInfo, the device type and a trailing 1. The outcome arrives
                        // later as message 4089.
                        getAIDLService().loginAnonymous(new LoginParams(userNameEdit.getText().toString(), " ", deviceInfo.getDeviceId(),
                                deviceInfo.getModel(), deviceInfo.getOsVersion(), DeviceUtil.getDeviceType(this), 1));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        confirmButton.setClickable(true);
                        ClipboardUtil.showMessage("呼叫失败");
                    }
                }
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "anonymous attend conference activity destroy");
        // Leaving the screen ends the anonymous session if a service was bound. A failed logout is
        // only logged, so destroy still completes.
        if(service != null){
            try {
                service.logout();
            } catch (RemoteException e) {
                L.i(TAG, "logout failed");
            }
        }
        super.onDestroy();
    }

    /**
     * make call
     */
    private void makeCall(){
        // Read when the call is placed, not when login was requested, so edits made while waiting
        // are used.
        conferenceNumber = conferenceNumberEdit.getText().toString();
        L.i(TAG, "try to make call, conf number is " + conferenceNumber + ", audio mute " + audioMuteCheck.isChecked());
        MakeCallManager makeCallManager = new MakeCallManager(this);
        makeCallManager.anonymousCall(conferenceNumber, audioMuteCheck.isChecked(), videoMuteCheck.isChecked());
    }


    /**
     * bind click events to components.
     */
    private void bindViews(){
        conferenceNumberEdit = (EditText)findViewById(R.id.anonymous_conference_number);
        userNameEdit = (EditText)findViewById(R.id.anonymous_conference_user_name);
        videoMuteCheck = (CheckBox)findViewById(R.id.anonymous_conference_video_mute);
        audioMuteCheck = (CheckBox)findViewById(R.id.anonymous_conference_audio_mute);
        confirmButton = (Button)findViewById(R.id.join_conference_confirm);

        conferenceNumberEdit.setOnClickListener(this);
        userNameEdit.setOnClickListener(this);
        videoMuteCheck.setOnClickListener(this);
        audioMuteCheck.setOnClickListener(this);
        audioMuteCheck.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each watcher checks the changed text plus the other field's current text, so the button
        // is enabled only while both are non-empty. For example, clearing the name disables it
        // even with a number present.
        conferenceNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                boolean ok = StringUtil.isNotEmpty(s.toString())
                        && StringUtil.isNotEmpty(userNameEdit.getText().toString());
                setJoinButtonEnabled(ok);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                boolean ok = StringUtil.isNotEmpty(s.toString())
                        && StringUtil.isNotEmpty(conferenceNumberEdit.getText().toString());
                setJoinButtonEnabled(ok);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Enabled state and text color change together: valvirex_white when usable, white_50 when not.
     */
    private void setJoinButtonEnabled(boolean enabled){
        if(enabled){
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.valvirex_white));
        }else{
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.white_50));
        }
    }

    /**
     * logout user.
     */
    private void logout(){
        // Called on a disconnected call state; it ends the service session but leaves the activity
        // open.
        if(service != null){
            try {
                service.logout();
            } catch (RemoteException e) {
                L.i(TAG, "logout failed");
            }
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, and then there is no window token to
        // hide against.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
