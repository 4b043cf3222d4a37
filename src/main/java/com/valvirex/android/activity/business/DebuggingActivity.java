/*
 * Shows a diagnostics screen listing the native library folder and the device's supported ABIs,
 * the app version and, once the service is bound, the logged-in server, user, device and local IP.
 * An intent flag read in onCreate turns on a release-debug mode. That mode reveals the login and
 * version text, the config-debug and H5 buttons, and turns on Cryptor debugging. A long press on
 * the debug row toggles the H5 button in either mode. onViewAndServiceReady fills the
 * service-backed fields and creates the log uploader, and onDestroy cancels that uploader.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.setting.DebugH5Activity;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import crypto.core.Cryptor;

import java.util.Arrays;

/**
 * 调试界面
 */
public class DebuggingActivity extends BaseMobileActivity {


    private TextView loginInfoTextView;
    private TextView versionInfoTextView;
    private UploadLogUtil uploadLogUtil;
    /**
     * Intent extra key for release-debug mode. It is read once in onCreate and defaults to false
     * when the extra is absent.
     */
    public static final String IS_REALSE_DEBUG = "isReleaseDebug";

    private androidx.fragment.app.DialogFragment inputDialog;
    private BlueButton btH5Address;
    private boolean isReleaseDebug;
    /**
     * Toggle state for the long press on linearDebug. It starts true, so the first long press
     * shows the H5 button, the second hides it, and so on.
     */
    private boolean isShow = true;
    private LinearLayout linearDebug;


    /**
     * Builds a multi-line summary from the service's login response: server URL, then "[userId]
     * identity", then "[deviceId]displayName", a blank line and "Local IP: …". It returns early if
     * onCreate has not bound the view yet. If the profile is null, or a RemoteException is thrown,
     * the text view keeps its current text.
     */
    private void fillUserInfo(IServiceAidl mService) {

        if (loginInfoTextView == null) {
            return;
        }

        try {
            LoginResponse profile = mService.getLoginResponse();
            if (profile != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(profile.getServerUrl()).append("\n");
                // Example output for user id 42 and device id 7: "[42] identity", then "[7]Name"
                // on the next line, with no space after the device's closing bracket.
                sb.append("[" + profile.getUserProfile().getId() + "]")
                        .append(" ")
                        .append(profile.getIndentity()).append("\n")
                        .append("[" + profile.getUserDevice().getId()).append("]")
                        .append(profile.getUserDevice().getDisplayName())
                        .append("\n");
                new Cryptor(this);
                sb.append("\n").append("Local IP: ").append(mService.getIpAddr());

                String key = sb.toString();
                loginInfoTextView.setText(key);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void fillVersionInfo() {
        String version = getResources().getString(R.string.version);
        String appVersionName = VersionUtil.getAppVersionName(this);
        // Renders as "<version label> : <versionName>", for example "Version : 3.2.1".
        versionInfoTextView.setText(version + " : " + appVersionName);
    }

    /**
     * Looks up this package's own ApplicationInfo to show where its native libraries are
     * installed, alongside Build.SUPPORTED_ABIS in the platform's preference order. If the lookup
     * fails, the stack trace is printed and the text view is left as laid out.
     */
    private void getCpuInfo(){
        try {
            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES);
            TextView view = findViewById(R.id.tv_cpu_info);
            view.setText("so info: " + applicationInfo.nativeLibraryDir + "\n,support cpu info: " + Arrays.toString(Build.SUPPORTED_ABIS));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * setStatusBarColor needs API 21, hence the RequiresApi. On M and later, the light-status-bar
     * flag gives dark icons on the white bar. Below M, translucency must be cleared and system-bar
     * drawing enabled, or the colour has no effect.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.WHITE));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_debugging);
        // Read after setContentView but before any visibility decision below, since every branch
        // of the setup depends on it.
        isReleaseDebug = getIntent().getBooleanExtra(IS_REALSE_DEBUG,false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loginInfoTextView = findViewById(R.id.setting_login_info);
        versionInfoTextView = findViewById(R.id.setting_version_info);
        // Must run after setContentView because it looks up tv_cpu_info in the inflated layout.
        getCpuInfo();
        Button configDebugButton = findViewById(R.id.config_debug_button);
        linearDebug = findViewById(R.id.linear_debug);
        btH5Address = findViewById(R.id.bt_h5_address);
        // In normal mode only the two buttons are hidden; the login and version text views keep
        // whatever visibility the layout gives them.
        if (isReleaseDebug){
            loginInfoTextView.setVisibility(View.VISIBLE);
            versionInfoTextView.setVisibility(View.VISIBLE);
            configDebugButton.setVisibility(View.VISIBLE);
            btH5Address.setVisibility(View.VISIBLE);
            Cryptor cryptor = new Cryptor(this);
            cryptor.setDebugEnabled(true);
        }else {
            configDebugButton.setVisibility(View.GONE);
            btH5Address.setVisibility(View.GONE);
        }
        configDebugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebuggingActivity.this, SettingDebuggingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFeedback();
            }
        });

        btH5Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebuggingActivity.this, DebugH5Activity.class);
                startActivity(intent);
            }
        });

        // This works in both modes. In release-debug mode the button is already visible, so the
        // first long press changes nothing visible and the second hides it. Returning false leaves
        // the long press unconsumed.
        linearDebug.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isShow){
                    if (btH5Address.getVisibility() != View.VISIBLE) {
                        btH5Address.setVisibility(View.VISIBLE);
                    }
                    isShow = false;
                }else {
                    btH5Address.setVisibility(View.GONE);
                    isShow = true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The uploader exists only after onViewAndServiceReady has run, so it may still be null
        // here.
        if (this.uploadLogUtil != null) {
            this.uploadLogUtil.cancel();
        }
        super.onDestroy();
    }


    private void gotoFeedback() {
        // The feedback page is the web page at the feedback URL, as the settings entry opens it.
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", UserConfigStore.getInstance().getUrlBean().getAppFeedbackUrl());
        startActivity(intent);
    }

    /**
     * A null service skips only the login summary; the version line and the log uploader are still
     * set up. Each call creates a fresh uploader and replaces the field.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl mService) {
        if (mService != null) {
            fillUserInfo(mService);
        }
        fillVersionInfo();
        uploadLogUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeLog, null);
    }
}
