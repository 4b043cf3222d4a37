package com.valvirex.android.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PerferConstant;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;

import io.jalrovik.rtc.internal.model.RemoteType;

/**
 * Logs in through a third-party account of an enterprise (OtherLoginChooseActivity's two modes:
 * {@link OtherLoginChooseActivity#ACCOUNT_LOGIN_TYPE} and {@link OtherLoginChooseActivity#SSO_LOGIN_TYPE}).
 * The enterprise names the third platform, the account and password go to the service's oauth
 * login (reply 4080); after the server config (4087) the main screen opens. The mode is stored so
 * that a logout returns here in the same mode (UserProfileActivity).
 */
public class OtherLoginActivity extends BaseMobileActivity {
    private static final String TAG = "OtherLoginActivity";

    private String loginFrom;
    private EditText companyEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login_other_choose));
        setSupportActionBar(toolbar);

        loginFrom = getIntent().getStringExtra(OtherLoginChooseActivity.OTHER_LOGIN_FROM_KEY);
        companyEdit = findViewById(R.id.other_login_company);
        accountEdit = findViewById(R.id.other_login_account);
        passwordEdit = findViewById(R.id.other_login_password);
        loginButton = findViewById(R.id.other_login_button);
        companyEdit.setText(UserConfigStore.getInstance().getSsoLoginCompany());
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        String company = companyEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastHelper.showShortToast(this, R.string.login_failure_accound_pwd_no_match);
            return;
        }
        if (getAIDLService() == null) {
            return;
        }
        UserConfigStore.getInstance().setSsoLoginCompany(company);
        DevicePreferences device = new DevicePreferences(this);
        OauthLoginParams params = new OauthLoginParams("", company, account, CommonUtils.getSerialNumber(this), "",
                RemoteType.SOFT.getValue(), "", device.getCpuName(), device.getCpuCoreCount(), device.getCpuFrequency(),
                null, "", "", getPackageName(), password);
        try {
            loginButton.setEnabled(false);
            getAIDLService().oauthLogin(params);
        } catch (RemoteException e) {
            L.e(TAG, "oauthLogin failure " + e);
            loginFailed(R.string.http_connect_failure_exception);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 4080) {
            if (msg.getData().getBoolean("autoLogin")) {
                return;
            }
            Object response = msg.obj;
            if (response instanceof LoginResponse) {
                try {
                    getAIDLService().fetchServerConfig(true, true);
                } catch (RemoteException e) {
                    L.e(TAG, "fetchServerConfig failure " + e);
                    loginFailed(R.string.http_connect_failure_exception);
                }
            } else if (response instanceof RestMessage && ((RestMessage) response).getErrorCode() == 2001) {
                loginFailed(R.string.login_failure_accound_pwd_no_match);
            } else {
                loginFailed(R.string.http_connect_failure_exception);
            }
        } else if (msg.what == 4087) {
            if (msg.arg1 == 200) {
                enterMainActivity();
            } else {
                loginFailed(R.string.http_connect_failure_exception);
            }
        }
    }

    private void loginFailed(int message) {
        loginButton.setEnabled(true);
        ToastHelper.showShortToast(this, message);
    }

    private void enterMainActivity() {
        DevicePreferences device = new DevicePreferences(this);
        device.setString(PerferConstant.LOGIN_MODE, PerferConstant.LOGIN_VALUE_OTHER);
        device.setString(PerferConstant.LOGIN_KEY_OTHER, OtherLoginChooseActivity.ACCOUNT_LOGIN_TYPE.equals(loginFrom)
                ? PerferConstant.LOGIN_VALUE_OTHER : PerferConstant.LOGIN_VALUE_SSO);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
