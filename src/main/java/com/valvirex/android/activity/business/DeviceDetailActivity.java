/*
 * Shows one bound device's name, number and circle settings, using the UserDevice passed in the
 * intent under M_DEVICE. It lets the user rename the device, unbind it, leave its circle, or
 * toggle two notification switches. onCreate wires the views and closes the screen if no device
 * was passed. Once the remote service is ready, onViewAndServiceReady loads the login profile and
 * the device's Config and decides whether the device belongs to the current user. Each change is
 * sent to the service as a request, and results come back later through onMessage, which hides the
 * loading dialog and updates the views, mDevice and mUserDeviceConfig.
 */
package com.valvirex.android.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

public class DeviceDetailActivity extends BaseMobileActivity {

    private TextView mTextDeviceName;

    private TextView mTextDeviceNumber;

    private TextView mTextDeviceMaxFriends;

    private TextView mTextDeviceMaxConnector;

    private UserDevice mDevice;

    private Button mUnbindButton;
    
    private Button mExitCircleButton;

    /**
     * Config fetched from the service. It stays null until onViewAndServiceReady succeeds, and
     * while it is null both switch listeners ignore toggles.
     */
    private Config mUserDeviceConfig;

    /**
     * Kept so the input callback can dismiss the rename dialog once a non-empty name is accepted.
     */
    private DialogFragment inputDialog;
    
    /**
     * True when the device's owner profile id equals the logged-in profile's id. It gates renaming
     * and chooses between the unbind and exit-circle buttons.
     */
    private boolean isMyDevice = false;

    /**
     * Intent extra key under which callers put the parcelable UserDevice.
     */
    public static final String M_DEVICE = "m_device";

    private SlipButton mObserverNotify;

    private SlipButton mCallNotify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTextDeviceName = (TextView) findViewById(R.id.text_device_detail_name);
        mTextDeviceNumber = (TextView) findViewById(R.id.text_device_nemo_number);
        mUnbindButton = (Button) findViewById(R.id.device_detail_unbind_btn);
        mExitCircleButton = (Button) findViewById(R.id.device_detail_exit_circle);
        mTextDeviceMaxFriends = (TextView) findViewById(R.id.text_device_max_friends);
        mTextDeviceMaxConnector = (TextView) findViewById(R.id.text_device_max_connector);
        mObserverNotify = (SlipButton) findViewById(R.id.observer_notify);
        mCallNotify = (SlipButton) findViewById(R.id.call_notify);
        mObserverNotify.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // A toggle made before the config has loaded is dropped, because there is no
                // Config to change and send.
                if (mUserDeviceConfig == null) {
                    return;
                }
                // The flag is stored as the string "true" or "false", which setUserDevcieConfig
                // reads back ignoring case.
                mUserDeviceConfig.setReceiveWatchNemoNotification(CheckState ? "true" : "false");
                // The whole cached Config is sent, so the other switch's last value goes along
                // with it.
                updateUserDeviceConfig(mUserDeviceConfig);
            }
        });
        mCallNotify.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                if (mUserDeviceConfig == null) {
                    return;
                }
                mUserDeviceConfig.setReceiveCallNemoNotification(CheckState ? "true" : "false");
                updateUserDeviceConfig(mUserDeviceConfig);
            }
        });

        findViewById(R.id.layout_nemo_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner may rename; for other users the name row ignores taps.
                if (isMyDevice) {
                    showInputDialog();
                }
            }
        });
        mDevice = getIntent().getParcelableExtra(M_DEVICE);
        // Without a device there is nothing to show, so the screen closes before the buttons and
        // texts are filled.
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
        mExitCircleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                exitCircle();
            }    
        });
        
        
        setNemoName(mDevice.getDisplayName());
        mTextDeviceNumber.setText(mDevice.getNemoNumber());

        setTitle(R.string.circle_settings);
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Asks for confirmation first; only the confirm button leads to the service call in
     * doUnBindDevice.
     */
    private void unbindDevice() {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), new NemoPromptDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                doUnBindDevice();
            }
        }, null, getString(R.string.dialog_alert_title), getString(R.string.unbind_device_prompt), R
                .string.sure, R.string.action_cancel);
    }
    
    
    /**
     * The prompt includes the name currently shown, and only confirming leads to doExitCircle.
     */
    private void exitCircle() {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), new NemoPromptDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                doExitCircle();
            }
        }, null, getString(R.string.dialog_alert_title), getString(R.string.exit_circle_prompt,
                mTextDeviceName.getText()), R.string.sure, R
                .string.action_cancel);
    }

    private void doUnBindDevice() {
        try {
            // The loading dialog stays up until onMessage receives the result; it is hidden here
            // only when the call itself throws.
            popupDialog(R.string.loading);
            getAIDLService().unBindDevice(mDevice.getId());
        } catch (RemoteException e) {
            // A failed call only closes the loading dialog; no message is shown.
            hideDialog();

        }
    }
    
    private void doExitCircle() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().exitCircle(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
            ToastUtil.show(this, R.string.error_op);

        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        super.onViewAndServiceReady(remoteService);
        // Any RemoteException in this block leaves the defaults in place: isMyDevice false, config
        // null and both buttons as laid out.
        try {
            UserProfile userProfile = getAIDLService().getLoginResponse().getUserProfile();
            mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(mDevice.getId());
            // Ownership decides which way out is offered: owners get unbind, others get exit
            // circle.
            isMyDevice = mDevice.getUserProfileID() == userProfile.getId();
            mUnbindButton.setVisibility(isMyDevice?View.VISIBLE:View.GONE);
            mExitCircleButton.setVisibility(isMyDevice?View.GONE:View.VISIBLE);
            setUserDevcieConfig(mUserDeviceConfig);
        } catch (RemoteException e) {

        }
    }

    /**
     * Sends the change; the refreshed Config arrives later in onMessage and replaces the cache.
     * Only a failed call shows a toast here.
     */
    private void updateUserDeviceConfig(Config config) {
        try {
            getAIDLService().updateUserDeviceConfig(config);
        } catch (RemoteException e) {
            ToastUtil.show(this, R.string.device_detail_config_prompt_failed);

        }
    }

    private void showInputDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), new NemoInputDialog.InputCallback() {
            @Override
            public void onCallback(String input) {
                // An empty name keeps the dialog open and repeats the prompt as a toast.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.prompt_apply_for_new_nemo_name);
                    return;
                }
                // The new name is not applied here; onMessage sets it from the reply once the
                // service reports success.
                popupDialog(R.string.loading);
                inputDialog.dismiss();

                try {
                    getAIDLService().updateNemoName(input, mDevice.getId());
                } catch (RemoteException e) {
                    hideDialog();
                    ToastUtil.show(DeviceDetailActivity.this, R.string.prompt_nemo_name_changed_failed);

                }
            }
        }, mDevice.getDisplayName(), R.string.prompt_apply_for_nemo_name, R.string.prompt_apply_for_new_nemo_name, InputType
                .TYPE_CLASS_TEXT);
    }

    @Override
    protected void onMessage(Message msg) {
        // Each branch handles one reply code from the service. arg1 carries a status where 200
        // takes the success path, and for this reply a 400 carries a detail code in arg2 that is
        // mapped to a fixed text.
        if (msg.what == 4102) {
            hideDialog();
            if (msg.arg1 == 200) {
                ToastUtil.show(this, R.string.unbind_device_succeed);
                // After a successful unbind this screen no longer applies, so the app returns to
                // the main screen.
                goMainActivity();
            } else if (msg.arg1 == 400) {
                String errMsg = null;
                switch (msg.arg2) {
                    case 2008:
                        errMsg = "Invalid Device SN.";
                        break;
                    case 4003:
                        errMsg = "Device not binded.";
                        break;
                    case 4002:
                        errMsg = "Device this device binded to other user.";
                        break;
                }
                ToastUtil.show(this, errMsg, Toast.LENGTH_SHORT);
            }
        } else if (msg.what == 4105) {
            hideDialog();
            if (msg.arg1 == 200) {
                // The reply's obj holds the new name. It is written to the view and to mDevice, so
                // a later rename dialog starts from it.
                String newName = (String) msg.obj;
                setNemoName(newName);
                mDevice.setDisplayName(newName);
                ToastUtil.show(this, R.string.prompt_nemo_name_changed);
            } else {
                ToastUtil.show(this, R.string.prompt_nemo_name_changed_failed);
            }
        } else if (msg.what == 4106) {
            // This reply does not hide the loading dialog, since config updates never open it.
            if (msg.arg1 == 200) {
                Config config = (Config) msg.obj;
                setUserDevcieConfig(config);
                mUserDeviceConfig = config;
            } else {
                ToastUtil.show(this, R.string.device_detail_config_prompt_failed);
            }
        } else if (msg.what == 4108) {
            hideDialog();
            // Same pattern as unbind: success goes back to the main screen, and a 400 maps arg2 to
            // a fixed text.
            if (msg.arg1 == 200) {
                ToastUtil.show(this, R.string.exit_circle_succeed);
                goMainActivity();
            } else if (msg.arg1 == 400) {
                String errMsg = null;
                switch (msg.arg2) {
                    case 5001:
                        errMsg = "nemoId not exist.";
                        break;
                    case 1001:
                        errMsg = "Invalid parameter";
                        break;
                }
                ToastUtil.show(this, errMsg, Toast.LENGTH_SHORT);
            }
        } else if (msg.what == 4103) {
            // For this code the device's circle is looked up again, which may close the screen.
            reloadDevice();
        }
        // The base class still receives every message after the branches here.
        super.onMessage(msg);
    }

    // Closes the screen when the device's circle can no longer be found.
    private void reloadDevice() {
        NemoCircle nemoCircle = null;
        try {
            // A RemoteException leaves nemoCircle null, so a failed lookup also closes the screen.
            nemoCircle = getAIDLService().getNemoCircleByDeviceId(mDevice.getId());
        } catch (RemoteException e) {

        }
        if (nemoCircle == null) {
            finish();
            return;

        }
    }

    private void setNemoName(String name) {
        mTextDeviceName.setText(name);
    }

    /**
     * Fills both limit rows from the same format string and sets each switch. Any value other than
     * "false" (ignoring case) turns a switch on: "FALSE" gives off, "yes" gives on.
     */
    private void setUserDevcieConfig(Config config) {
        mTextDeviceMaxFriends.setText(getResources().getString(R.string.device_detail_config, config.getNumInCircle()));
        mTextDeviceMaxConnector.setText(getResources().getString(R.string.device_detail_config, config.getNumInMultipleCall()));

        if (config.getReceiveCallNemoNotification().equalsIgnoreCase("false")) {
            mCallNotify.setChecked(false);
        } else {
            mCallNotify.setChecked(true);
        }
        if (config.getReceiveWatchNemoNotification().equalsIgnoreCase("false")) {
            mObserverNotify.setChecked(false);
        } else {
            mObserverNotify.setChecked(true);
        }
    }

}
