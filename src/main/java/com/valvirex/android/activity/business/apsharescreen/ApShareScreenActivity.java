package com.valvirex.android.activity.business.apsharescreen;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.apsharescreen.ApMessageInterface;
import com.valvirex.android.business.apsharescreen.protocal.ApSharePresenter;
import com.valvirex.android.enterprise2.MeetingParamHolder;
import com.jalrovik.base.uikit.toast.ToastHelper;

import api.IServiceAidl;

/**
 * Shares the phone's screen to a device over the device's Wi-Fi AP. The scanned code brings the
 * AP's ssid, password and host as extras; the screen joins the AP and probes the device's socket,
 * then "share" asks for screen capture and runs the handshake through {@link ApSharePresenter}.
 * Launched again while a share is pending (splash, notification), it returns to the running share.
 */
public class ApShareScreenActivity extends BaseMobileActivity implements ApMessageInterface {
    private static final String TAG = "ApShareScreenActivity";

    public static final String EXTRAS_WIFI_AP_SSID = "EXTRAS_WIFI_AP_SSID";
    public static final String EXTRAS_WIFI_AP_PWD = "EXTRAS_WIFI_AP_PWD";
    public static final String EXTRAS_WIFI_AP_APHOST = "EXTRAS_WIFI_AP_APHOST";
    public static final String EXTRAS_WIFI_AP_HOST = "EXTRAS_WIFI_AP_HOST";

    /** Connect-state codes of {@link #updateConnectState}: the request the state answers. */
    private static final int STATE_START_SHARE = 1;
    private static final int STATE_DISCONNECTED = 3;
    private static final int STATE_VERSION_CHECK = 11;

    private ApSharePresenter presenter;
    private TextView stateText;
    private Button startButton;
    private Button stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_share_screen);
        stateText = findViewById(R.id.ap_share_state_txt);
        startButton = findViewById(R.id.ap_share_start_button);
        stopButton = findViewById(R.id.ap_share_stop_button);

        presenter = new ApSharePresenter(this);
        presenter.setApMessageInterface(this);
        startButton.setOnClickListener(v -> {
            startButton.setEnabled(false);
            presenter.startApShareScreen();
        });
        stopButton.setOnClickListener(v -> presenter.stoptApShareScreen());
        connect(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        connect(intent);
    }

    /** An intent from a scanned code joins its AP; one without an ssid only shows the running share. */
    private void connect(Intent intent) {
        String ssid = intent == null ? null : intent.getStringExtra(EXTRAS_WIFI_AP_SSID);
        if (ssid == null) {
            return;
        }
        String pwd = intent.getStringExtra(EXTRAS_WIFI_AP_PWD);
        String apHost = intent.getStringExtra(EXTRAS_WIFI_AP_APHOST);
        L.i(TAG, "connect ssid=" + ssid + ", aphost=" + apHost + ", host=" + intent.getStringExtra(EXTRAS_WIFI_AP_HOST));
        stateText.setText(R.string.waiting_connecting);
        startButton.setEnabled(false);
        presenter.openAndConnectWifiAp(true, ssid, pwd, apHost);
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        presenter.onViewAndServiceReady(service);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        MeetingParamHolder.getInstance().setPending(false);
        super.onDestroy();
    }

    @Override
    public void updateConnectState(int newState, int oldState) {
        L.i(TAG, "updateConnectState newState=" + newState + ", oldState=" + oldState);
        if (oldState == STATE_DISCONNECTED) {
            // The device ended the share or stopped answering heartbeats.
            MeetingParamHolder.getInstance().setPending(false);
            finish();
        } else if (newState != 0) {
            // The device refused the version check or the share.
            MeetingParamHolder.getInstance().setPending(false);
            ToastHelper.showShortToast(this, R.string.str_share_screen_join_error);
            stateText.setText(R.string.str_share_screen_join_error);
            stopButton.setVisibility(View.GONE);
            startButton.setEnabled(true);
        } else if (oldState == STATE_START_SHARE) {
            stateText.setText(R.string.state_in_ap_screen_share);
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else if (oldState == STATE_VERSION_CHECK) {
            stateText.setText(R.string.waiting_connecting);
        }
    }

    @Override
    public void callBackMessagge(int what, String message) {
        L.i(TAG, "callBackMessagge what=" + what + ", message=" + message);
    }

    @Override
    public void onNotifyWifiConnectFailed(String message) {
        L.i(TAG, "onNotifyWifiConnectFailed ssid=" + message);
        MeetingParamHolder.getInstance().setPending(false);
        ToastHelper.showShortToast(this, R.string.str_share_screen_join_error);
        stateText.setText(R.string.str_share_screen_join_error);
        startButton.setVisibility(View.VISIBLE);
        startButton.setEnabled(false);
        stopButton.setVisibility(View.GONE);
    }

    @Override
    public void onSocketStatus(boolean isConnect) {
        // The probe reached the device: the share can start.
        if (isConnect) {
            stateText.setText(R.string.share_screen_tips);
            startButton.setEnabled(true);
        }
    }
}
