/*
 * Shows one device taken from the launching intent and lets the user rename it, toggle its two
 * notification flags, and either unbind it (owner) or leave its circle (non-owner). Setup happens
 * in two stages: onCreate fills the views from the intent's UserDevice, then onViewAndServiceReady
 * asks the bound service for the current user and the device config, which decides ownership and
 * fills the toggles. Each user action sends a request through the AIDL service, and its result
 * comes back later as a Message handled in onMessage. That handler hides the loading dialog,
 * updates the views and fields, or returns to the main screen. The fields mDevice,
 * mUserDeviceConfig and isMyDevice are shared by all of these paths.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;

public class DeviceDetailActivity extends BaseMobileActivity {

    /**
     * Key for the parcelable UserDevice extra that the caller must put in the launching intent;
     * without it the activity finishes at once.
     */
    public static final String M_DEVICE = "m_device";
    UserDevice mDevice;
    /**
     * Latest device config from the service. It is null until onViewAndServiceReady or a
     * successful 4106 message sets it, and toggle changes are ignored while it is null.
     */
    Config mUserDeviceConfig;
    private TextView mTextDeviceName;
    private TextView mTextDeviceNumber;
    private Button mUnbindButton;
    private TextView mTextDeviceMaxFriends;
    private TextView mTextDeviceMaxConnector;
    private SlipButton mObserverNotify;
    private SlipButton mCallNotify;

    private Button mExitCircleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        mTextDeviceName = (TextView) findViewById(R.id.text_device_detail_name);
        mTextDeviceNumber = (TextView) findViewById(R.id.text_device_nemo_number);
        mUnbindButton = (Button) findViewById(R.id.device_detail_unbind_btn);
        mExitCircleButton = (Button) findViewById(R.id.device_detail_exit_circle);
        mTextDeviceMaxFriends = (TextView) findViewById(R.id.text_device_max_friends);
        mTextDeviceMaxConnector = (TextView) findViewById(R.id.text_device_max_connector);
        mObserverNotify = (SlipButton) findViewById(R.id.observer_notify);
        mCallNotify = (SlipButton) findViewById(R.id.call_notify);

        // Stores the new state on the shared config as the string "true" or "false", then sends
        // the whole config object to the service.
        mObserverNotify.setOnChangedListener(new SlipButton.OnChangedListener(){
            @Override public void onChanged(boolean CheckState) {
                if (mUserDeviceConfig == null) {
                    return;
                }
                mUserDeviceConfig.setReceiveWatchNemoNotification(CheckState ? "true" : "false");
                updateUserDeviceConfig(mUserDeviceConfig);
            }
        });

        // Works the same way as the watch toggle above, but for the call-notification flag.
        mCallNotify.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override public void onChanged(boolean CheckState) {
                if (mUserDeviceConfig == null) {
                    return;
                }
                mUserDeviceConfig.setReceiveCallNemoNotification(CheckState ? "true" : "false");
                updateUserDeviceConfig(mUserDeviceConfig);
            }
        });

        // Tapping the name only opens the rename dialog when isMyDevice is true. That flag stays
        // false until onViewAndServiceReady runs, so taps before then do nothing.
        findViewById(R.id.layout_nemo_name).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isMyDevice) {
                            showInputDialog();
                        }

                    }
                });

        // The listeners above are already set before this check; a missing extra ends setup here,
        // so the buttons below never get handlers.
        mDevice = getIntent().getParcelableExtra(M_DEVICE);
        if (mDevice == null) {
            finish();
            return;
        }

        mUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unbindDevice();

            }
        });

        mExitCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCircle();
            }
        });

        setNemoName(mDevice.getDisplayName());
        mTextDeviceNumber.setText(mDevice.getNemoNumber());
        setTitle(R.string.circle_settings);
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only asks for confirmation; the request itself is sent by doUnBindDevice once the confirm
     * button is pressed.
     */
    final void unbindDevice() {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            @Override public void onButtonClicked() {
                doUnBindDevice();
            }
        }, null, getString(R.string.dialog_alert_title), getString(R.string.unbind_device_prompt), R.string.sure,
            R.string.action_cancel);
    }

    final void exitCircle() {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            @Override public void onButtonClicked() {
                doExitCircle();
            }
        },
            null, getString(R.string.dialog_alert_title), getString(R.string.exit_circle_prompt, mTextDeviceName.getText()),
            R.string.sure, R.string.action_cancel);
    }

    /**
     * The loading dialog stays up until message 4102 reaches onMessage. A RemoteException means no
     * reply will come, so the dialog is hidden here instead.
     */
    final void doUnBindDevice() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().unBindDevice(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
        }
    }

    /**
     * Works like doUnBindDevice, with message 4108 as the reply, and also shows a generic error
     * toast on RemoteException.
     */
    final void doExitCircle() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().exitCircle(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
            ToastUtils.showToast(R.string.error_op);
        }
    }

    /**
     * True when the device's owner profile id matches the signed-in user's id; it decides whether
     * rename, unbind or exit circle is offered.
     */
    boolean isMyDevice = false;

    @Override protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        try {
            UserProfile userProfile = getAIDLService().getUserInfo().getUserProfile();
            mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(mDevice.getId());
            // For example, an owner id of 7 and a user id of 7 give true, so unbind is shown, exit
            // is hidden and rename works; a user id of 9 gives false and the exit circle button is
            // shown instead.
            isMyDevice = mDevice.getUserProfileID() == userProfile.getId();
            mUnbindButton.setVisibility(isMyDevice ? View.VISIBLE : View.GONE);
            mExitCircleButton.setVisibility(isMyDevice ? View.GONE : View.VISIBLE);

            setUserDevcieConfig(mUserDeviceConfig);
        } catch (RemoteException e) {

        }
    }

    /**
     * The refreshed config comes back as message 4106, which also updates the toggles and the
     * stored field.
     */
    final void updateUserDeviceConfig(Config deviceConfig) {
        try {
            getAIDLService().updateUserDeviceConfig(deviceConfig);
        } catch (RemoteException e) {

        }
    }

    /**
     * Kept in a field so the input callback can dismiss the dialog after a valid name is entered.
     */
    DialogFragment inputDialog;
    final void showInputDialog() {
        inputDialog = NemoInputDialog.showInputDialog(getFragmentManager(), new NemoInputDialog.InputCallback() {
            @Override
            public void onCallback(String text) {
                // Empty input leaves the dialog open and shows a prompt instead of sending
                // anything.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(R.string.prompt_apply_for_new_nemo_name);
                } else {
                    popupDialog(R.string.loading);
                    // The dialog is dismissed only after a non-empty name is accepted; the result
                    // arrives as message 4105.
                    inputDialog.dismiss();
                    try {
                        getAIDLService().updateNemoName(text, mDevice.getId());
                    } catch (RemoteException e) {
                        hideDialog();
                        ToastUtils.showToast(R.string.prompt_nemo_name_changed_failed);
                    }
                }
            }
        }, mDevice.getDisplayName(), R.string.prompt_apply_for_nemo_name,
            R.string.prompt_apply_for_new_nemo_name, 1);


    }

    /**
     * Dispatches service replies by message.what. arg1 carries the status, with 200 handled as
     * success, and for a 400 status arg2 selects the error text. Every message is still passed to
     * super at the end.
     */
    @Override protected void onMessage(Message message) {
        // 4102: unbind device result
        if (message.what == 4102) {
            hideDialog();
            if (message.arg1 == 200) {
                ToastUtils.showToast(R.string.unbind_device_succeed);
                goMainActivity();
            } else if (message.arg1 == 400) {
                String errorMsg = null;
                switch (message.arg2) {
                    case 2008:
                        errorMsg = "Invalid Device SN.";
                        break;
                    case 4002:
                        errorMsg = "Device this device binded to other user.";
                        break;
                    case 4003:
                        errorMsg = "Device not binded.";
                        break;

                }

                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }

        // 4105: rename device result
        } else if (message.what == 4105) {

            hideDialog();

            if (message.arg1 == 200) {


                // On success, obj carries the accepted name. Both the label and mDevice are
                // updated, so the exit prompt and the next rename dialog use the new name.
                String newNemoName = (String) message.obj;

                setNemoName(newNemoName);

                mDevice.setDisplayName(newNemoName);
                ToastUtils.showToast(R.string.prompt_nemo_name_changed);

            } else {
                ToastUtils.showToast(R.string.prompt_nemo_name_changed_failed);
            }

        // 4106: device config result
        } else if (message.what == 4106) {

            // No hideDialog here, because config updates never open the loading dialog.
            if (message.arg1 == 200) {
                // The views are filled from the new config before the field is replaced.
                Config userDeviceConfig = (Config) message.obj;
                setUserDevcieConfig(userDeviceConfig);
                mUserDeviceConfig = userDeviceConfig;
            } else {
                ToastUtils.showToast(R.string.device_detail_config_prompt_failed);
            }

        // 4108: exit circle result
        } else if (message.what == 4108) {

            hideDialog();

            if (message.arg1 == 200) {
                ToastUtils.showToast(R.string.exit_circle_succeed);
                goMainActivity();
            } else if (message.arg1 == 400) {

                String errorMsg = null;

                switch (message.arg2) {
                    case 5001:
                        errorMsg = "nemoId not exist.";
                        break;
                    case 1001:
                        errorMsg = "Invalid parameter";
                        break;
                }

                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

            }
        // 4103: device list changed
        } else if (message.what == 4103) {
            reloadDevice();
        }
        super.onMessage(message);
    }

    /**
     * Asks the service for the circle that holds this device. A null result, which also happens
     * when the call throws, closes the page because the device is treated as gone.
     */
    private void reloadDevice() {
        NemoCircle nemoCircle = null;
        try {
            nemoCircle = getAIDLService().getCircleByDevice(mDevice.getId());
        } catch (RemoteException e) {
        }

        if (nemoCircle == null) {
            finish();
        }
    }

    private void setNemoName(String nemoName) {
        mTextDeviceName.setText(nemoName);
    }

    /**
     * Both limit labels use the same format string. Each toggle is off only when its value equals
     * "false" ignoring case, so "FALSE" turns it off and any other string turns it on.
     */
    private void setUserDevcieConfig(Config userDeivceConfig) {
        mTextDeviceMaxFriends.setText(getResources().getString(R.string.device_detail_config, userDeivceConfig.getNumInCircle()));
        mTextDeviceMaxConnector.setText(getResources().getString(R.string.device_detail_config,
            userDeivceConfig.getNumInMultipleCall()));

        if (userDeivceConfig.getReceiveCallNemoNotification().equalsIgnoreCase("false")) {
            mCallNotify.setChecked(false);
        } else {
            mCallNotify.setChecked(true);
        }

        if (userDeivceConfig.getReceiveWatchNemoNotification().equalsIgnoreCase("false")) {
            mObserverNotify.setChecked(false);
        } else {
            mObserverNotify.setChecked(true);
        }

    }

}
