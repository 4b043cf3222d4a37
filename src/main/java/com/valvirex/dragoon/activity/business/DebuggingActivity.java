/*
 * Shows a debug screen with the logged-in account, device and network details and the app version,
 * plus a button that opens feedback. The info fields are filled only in onViewAndServiceReady,
 * once the base activity supplies the service interface. The same callback creates the log
 * uploader, which onDestroy cancels.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;
import call.policy.CallPolicy;

public class DebuggingActivity extends BaseMobileActivity {

    private TextView loginInfoTextView;

    private TextView versionInfoTextView;

    private UploadLogUtil uploadLogUtil;
    private DialogFragment inputDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugging);
        loginInfoTextView = (TextView) findViewById(R.id.setting_login_info);
        versionInfoTextView = (TextView) findViewById(R.id.setting_version_info);

        Button configDebugButton = (Button) findViewById(R.id.config_debug_button);
        // Hidden from the layout; its listener below opens SettingDebuggingActivity only if the
        // button is made visible.
        configDebugButton.setVisibility(View.GONE);
        configDebugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(DebuggingActivity.this, SettingDebuggingActivity.class);
                startActivity(intent);
            }
        });

        View btn = findViewById(R.id.feedback_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                gotoFeedback();
            }
        });
    }

    final void gotoFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Without a service the account text keeps its layout value, but the version info and the
        // uploader are still set up.
        if (service != null) {
            fillUserInfo(service);
        }
        fillVersionInfo();
        // Created here rather than in onCreate, so onDestroy checks for null in case this callback
        // never ran.
        uploadLogUtil = new UploadLogUtil(this, null, ApiUris.getUploadLogUri()
                .toString(),
                UploadLogUtil.UploadType.UploadTypeLog);
    }

    @Override
    protected void onDestroy() {
        // Stops any upload still in progress when the screen closes.
        if (uploadLogUtil != null)
            uploadLogUtil.cancel();

        super.onDestroy();
    }

    private void fillUserInfo(IServiceAidl service) {
        // Builds text with the server URL, then [profile id] and identity, then [device id] and
        // display name, then a blank line and "Local IP:" followed by the service's address.
        if (loginInfoTextView != null) {
            try {
                LoginResponse info = service.getLoginResponse();
                // A null login response leaves the text view unchanged; a RemoteException is
                // logged and has the same effect.
                if (info != null) {
                    String loginInfo = info.getServerUrl()
                            + "\n[" + info.getUserProfile().getId() + "] " + info.getIndentity();
                    loginInfo = loginInfo + "\n[" + info.getUserDevice().getId()
                            + "]" + info.getUserDevice().getDisplayName();
                    new CallPolicy(this);
                    loginInfo = loginInfo + "\n\nLocal IP: " + service.getIpAddr();
                    loginInfoTextView.setText(loginInfo);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillVersionInfo() {
        String version = getResources().getString(R.string.version);
        String versionName = VersionUtil.getVersionName(this);
        // Joins the localized version label and the package version name with " : ".
        version = version + " : " + versionName;
        versionInfoTextView.setText(version);
    }
}
