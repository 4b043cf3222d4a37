package com.valvirex.android.activity.login;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.SettingServerActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.oauth.WechatUserInfoResponse;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import api.IServiceAidl;
import app.server.AppConfigManager;
import push.ThirdPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account and password login screen. The account goes out as "+<code>-<account>"; the password
 * is encoded and RSA-encrypted with the login public key, as the other login screens do, and the
 * reply comes back through the business service as message 4080. A login response is followed by
 * a server-config fetch (4087), after which the main screen opens. The WeChat button asks WeChat
 * for a sign-in code, which comes back through onNewIntent and logs in the same way; a WeChat user
 * without an account binds a phone first.
 */
public class LoginActivity extends BaseMobileActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Intent extra holding a message. When it is present, onCreate shows it in an alert dialog
     * before the form is used.
     */
    public static final String KICKED_OUT_ALERT_EXTRA = "kicked_out_alert";
    /**
     * Account typed on the SMS login screen; it prefills the account field.
     */
    public static final String ACCOUNT_EXTRA = "intent_flag_number";

    public static final int COUNTRY_CODE_REQUEST = 1;

    private String account;
    private String countryCode;
    private String countryName;
    private String meetingNumber;

    EditText emailView;
    EditText passwordView;
    private EditText areaCodeView;
    private EditText areaNameView;
    private List<View> inputViews;
    private ImageView signInStatusIcon;
    private Animation rotateAnimation;
    private Messenger messenger;
    private Handler handler;
    /**
     * Set while a login of this screen's own runs (see showLoading). Replies to another login
     * screen's login, which reach every registered screen, are not this screen's to handle.
     */
    private boolean loading;
    /** Upgrade-dialog counters and the privacy tick, handed on between the login pages. */
    private int downloadDialogShowedTimes;
    private int installDialogShowedTimes;
    private int permissionDialogShowedTimes;
    private boolean privacyChecked;
    private boolean isWechatLogin;
    /** WeChat's sign-in code from onNewIntent, used once by onResume. */
    private String wechatCode;

    /**
     * Kept in a field so that removeCallbacks can match the same instance that was posted.
     */
    private final Runnable goMainRunnable = this::enterMainActivity;

    @Override
    protected Messenger getMessenger() {
        // Created once and reused, so every caller gets the same Messenger.
        if (messenger == null) {
            messenger = new Messenger(new LoginMessageHandler(this));
        }
        return messenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final String kickOutMessage = getIntent().getStringExtra(KICKED_OUT_ALERT_EXTRA);
        if (kickOutMessage != null) {
            alertKickedOut(kickOutMessage);
        }
        meetingNumber = getIntent().getStringExtra("meeting_number");
        downloadDialogShowedTimes = getIntent().getIntExtra("has_showed_down_load_dialog", 0);
        installDialogShowedTimes = getIntent().getIntExtra("has_showed_install_dialog", 0);
        permissionDialogShowedTimes = getIntent().getIntExtra("has_showed_permission_dialog", 0);
        privacyChecked = getIntent().getBooleanExtra(VerificationLoginActivity.CHECK_PRIVACY_KEY, false);

        // Every view added to this list is disabled while a login request is running (see
        // showLoading).
        inputViews = new ArrayList<>();
        account = getIntent().getStringExtra(ACCOUNT_EXTRA);

        areaCodeView = findViewById(R.id.area_code);
        areaNameView = findViewById(R.id.area_name);
        emailView = findViewById(R.id.email);
        inputViews.add(emailView);

        // The country code is stored without "+" and shown with a leading "+". It falls back to
        // "86" when no default calling code is available.
        countryCode = CountryCodeActivity.getDefaultCallingCode(getBaseContext());
        if (countryCode == null) {
            countryCode = "86";
        }
        countryName = getCountryName(this, countryCode);
        areaCodeView.setText("+" + countryCode);
        areaNameView.setText(countryName);

        passwordView = findViewById(R.id.password);
        inputViews.add(passwordView);

        View.OnClickListener pickCountry = v -> startActivityForResult(
                new Intent(LoginActivity.this, CountryCodeActivity.class), COUNTRY_CODE_REQUEST);
        areaCodeView.setOnClickListener(pickCountry);
        areaNameView.setOnClickListener(pickCountry);

        signInStatusIcon = findViewById(R.id.sign_in_button_status_icon);

        if (account != null) {
            emailView.setText(account);
        }

        passwordView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        });

        View loginButton = findViewById(R.id.sign_in_button);
        loginButton.setOnClickListener(v -> attemptLogin());
        inputViews.add(loginButton);

        final View registerButton = findViewById(R.id.register_button);
        registerButton.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        inputViews.add(registerButton);

        final View forgetButton = findViewById(R.id.forget_pwd_button);
        // The reset screen sends its code to the account typed here, in the "+<code>-<account>" form of the login;
        // an e-mail address typed goes to the e-mail reset screen, which prefills it.
        forgetButton.setOnClickListener(v -> {
            String typed = emailView.getText().toString().trim();
            startActivity(NetworkUtil.isEmail(typed)
                    ? new Intent(this, FindPasswordByEmailActivity.class).putExtra("key_phone_number", typed)
                    : new Intent(this, SmsChangedPwdActivity.class).putExtra("phone", "+" + countryCode + "-" + typed));
        });
        inputViews.add(forgetButton);

        final View setServer = findViewById(R.id.set_server_address);
        setServer.setOnClickListener(v -> startActivity(new Intent(this, SettingServerActivity.class)));
        inputViews.add(setServer);

        final View smsLoginButton = findViewById(R.id.tv_verification_login);
        smsLoginButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, VerificationLoginActivity.class);
            // The meeting-join extras go along only when a meeting number was supplied.
            if (!TextUtils.isEmpty(meetingNumber)) {
                intent.putExtras(getIntent());
            }
            intent.putExtra("has_showed_permission_dialog", permissionDialogShowedTimes);
            intent.putExtra("has_showed_install_dialog", installDialogShowedTimes);
            intent.putExtra("has_showed_down_load_dialog", downloadDialogShowedTimes);
            intent.putExtra(VerificationLoginActivity.CHECK_PRIVACY_KEY, privacyChecked);
            startActivity(intent);
        });
        inputViews.add(smsLoginButton);

        // WeChat's answer comes back through onNewIntent with a code, which onResume uses to log in.
        View wechatButton = findViewById(R.id.ll_login_wechat);
        wechatButton.setVisibility(ClientConfig.getAllowThirdPartLogin() ? View.VISIBLE : View.GONE);
        wechatButton.setOnClickListener(v -> {
            meetingPreference.setLoginFrom("accountPwdLogin");
            isWechatLogin = true;
            ThirdPushManager.getInstance().sendAuth("snsapi_userinfo", "wechat_jalrovik_login");
        });
        inputViews.add(wechatButton);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Created on the thread running onCreate. It delays goMainRunnable while the user database
        // flag is not yet set.
        handler = new Handler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wechatCode = intent.getStringExtra("code");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat code is used once: the login starts and the code is cleared.
        if (!TextUtils.isEmpty(wechatCode)) {
            AppConfigManager.getInstance().correctCommonServer();
            showLoading(true);
            try {
                getAIDLService().wechatLogin(VerificationLoginActivity.wechatLoginParams(this, wechatCode));
            } catch (RemoteException e) {
                L.e(TAG, "wechat login failed: " + e);
                showLoading(false);
            }
            wechatCode = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a country name that is matched against the second field of the
        // "code,name" entries. When nothing matches, the previous code and name are shown again.
        if (requestCode == COUNTRY_CODE_REQUEST && resultCode == RESULT_OK && data != null) {
            String countryCodeDisplay = data.getStringExtra(CountryCodeActivity.COUNTRY_CODE_PARAM_KEY);
            if (countryCodeDisplay != null) {
                String[] array = getResources().getStringArray(R.array.CountryCodes);
                for (String entry : array) {
                    String[] pair = entry.split(",");
                    if (pair[1].trim().equals(countryCodeDisplay.trim())) {
                        countryCode = pair[0];
                        countryName = pair[1];
                        break;
                    }
                }
                areaCodeView.setText("+" + countryCode);
                areaNameView.setText(countryName);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        try {
            // The form is filled from the service's last login response unless an account came
            // with the intent.
            LoginResponse response = service.getLoginResponse();
            if (response != null) {
                String identity = response.getIndentity();
                if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(identity)) {
                    // The identity has the same "+<code>-<account>" form that doLogin sends.
                    String[] loginName = identity.split("-");
                    if (loginName.length >= 2 && loginName[0].startsWith("+")) {
                        countryCode = loginName[0].substring(1);
                        countryName = getCountryName(this, countryCode);
                        emailView.setText(loginName[1]);
                        areaCodeView.setText(loginName[0]);
                        areaNameView.setText(countryName);
                    } else {
                        emailView.setText(identity);
                    }
                }
                String kickedOutPrompt = response.getKickedOutPrompt();
                if (!TextUtils.isEmpty(kickedOutPrompt)) {
                    alertKickedOut(kickedOutPrompt);
                }
            }
        } catch (RemoteException e) {
            L.e(TAG, "read login response failed: " + e);
        }
    }

    /**
     * Linear search of CountryCodes where the first match wins, and the result is null when none
     * matches.
     */
    public static String getCountryName(Context context, String code) {
        String[] array = context.getResources().getStringArray(R.array.CountryCodes);
        for (String entry : array) {
            String[] pair = entry.split(",");
            if (pair[0].trim().equals(code)) {
                return pair[1];
            }
        }
        return null;
    }

    /**
     * Checks the form and sends the login. If a field is empty, an error is shown and no login
     * attempt is made; the account message wins when both are empty.
     */
    public void attemptLogin() {
        emailView.setError(null);
        passwordView.setError(null);
        account = emailView.getText().toString().trim();
        // Unlike the account, the password is not trimmed.
        String password = passwordView.getText().toString();

        int errorMessage = 0;
        View focusView = null;
        if (TextUtils.isEmpty(password)) {
            errorMessage = R.string.error_invalid_password;
        }
        if (TextUtils.isEmpty(account)) {
            errorMessage = R.string.error_invalid_email;
            focusView = emailView;
        }
        if (errorMessage != 0) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            ToastHelper.showShortToast(this, errorMessage);
        } else {
            doLogin(password);
        }
    }

    /**
     * Sends the identity as "+<code>-<account>" (an e-mail address goes as typed). The password's
     * SHA-512 is RSA-encrypted with the login public key, fetched (and stored) first; the nonce from
     * loginFront travels as the random value. The loading state is cleared only by the reply
     * handler.
     */
    private void doLogin(String password) {
        isWechatLogin = false;
        showLoading(true);
        final String identity = account.contains("@") ? account : "+" + countryCode + "-" + account;
        AccountApi.getInstance().getRsaPublicKey(key -> {
            // Only a key string counts; an error or an empty reply ends the attempt.
            if (!(key instanceof String) || TextUtils.isEmpty((String) key)) {
                showLoading(false);
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                return null;
            }
            AppConfigPreference.getInstance().setRsaPublicKeyLogin((String) key);
            try {
                String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
                DevicePreferences devicePreference = new DevicePreferences(this);
                final LoginParams loginParam = new LoginParams(identity,
                        RSAUtil.encryptByPublicKey(CryptoUtils.sha512(password), publicKey),
                        devicePreference.getCpuFrequency(), devicePreference.getCpuCoreCount(),
                        devicePreference.getCpuName(), CommonUtils.getSerialNumber(this), 1);
                loginParam.setPubKey(publicKey);
                loginParam.setEnhancepassword(CheckUtil.checkPswStrengthen(password));
                AccountApi.getInstance().loginFront(identity, 1, nonce -> {
                    if (nonce == null) {
                        showLoading(false);
                        ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                    } else {
                        loginParam.setRandom(nonce.toString());
                        try {
                            getAIDLService().loginEncode(loginParam);
                        } catch (RemoteException e) {
                            L.e(TAG, "login failed: " + e);
                            showLoading(false);
                        }
                    }
                    return null;
                });
            } catch (Exception e) {
                L.e(TAG, "encrypt password failed: " + e);
                showLoading(false);
            }
            return null;
        });
    }

    /**
     * Handles the service messages for the login screen: 4080 (login reply) and 4087 (server
     * config after login); all others are ignored.
     */
    private static final class LoginMessageHandler extends SafeHandler<LoginActivity> {

        private LoginMessageHandler(LoginActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(LoginActivity activity, Message msg) {
            if (!activity.loading) {
                return;
            }
            if (4080 == msg.what) {
                // Replies flagged autoLogin are dropped before any logging or UI change.
                if (msg.getData().getBoolean("autoLogin")) {
                    return;
                }
                L.i(TAG, "BS_LOGIN_RESPONSE:" + msg.what + "--" + msg.obj);
                Object response = msg.obj;
                if (response instanceof Exception) {
                    activity.showLoading(false);
                    activity.handleException((Exception) response);
                } else if (response instanceof RestMessage) {
                    activity.showLoading(false);
                    activity.handleRestMessage((RestMessage) response);
                } else if (response instanceof LoginResponse) {
                    // A LoginResponse leaves the loading state on and continues with a config
                    // fetch. Navigation to the main screen happens in the 4087 branch.
                    activity.handleLoginResponse((LoginResponse) response);
                } else if (response instanceof WechatUserInfoResponse) {
                    // A WeChat user linked to no account binds a phone to one.
                    activity.showLoading(false);
                    activity.startActivity(VerificationLoginActivity.bindPhoneIntent(activity, (WechatUserInfoResponse) response));
                } else {
                    activity.showLoading(false);
                    ToastHelper.showShortToast(activity, R.string.http_connect_failure_exception);
                }
            } else if (4087 == msg.what) {
                // Acts only when the message is marked as coming from a login screen.
                if (!msg.getData().getBoolean("isFromLoginActivity", false)) {
                    return;
                }
                if (msg.arg1 == 200) {
                    activity.navigateAfterLogin();
                } else {
                    activity.showLoading(false);
                    ToastHelper.showShortToast(activity, R.string.http_connect_failure_exception);
                }
            }
        }
    }

    private void handleLoginResponse(LoginResponse response) {
        try {
            if (response.getUserProfile() != null) {
                UserConfigStore.getInstance().putPreference("user_avatar", response.getUserProfile().getProfilePicture());
                UserConfigStore.getInstance().putPreference("user_name", response.getUserProfile().getDisplayName());
            }
            getAIDLService().fetchServerConfig(true, true);
        } catch (RemoteException e) {
            L.e(TAG, "fetchServerConfig failure" + e);
            showLoading(false);
        }
    }

    /**
     * While the user database flag is unset, the move to the main screen is retried after 500 ms;
     * removing any pending run first keeps at most one queued.
     */
    private void navigateAfterLogin() {
        new DevicePreferences(this).setString("loginMode", isWechatLogin ? "loginModeWeChat" : "loginModeXy");
        boolean isUserDbCreated = MmkvUtils.getMmkv(this, "isUserDbCreatedBeforeLogin")
                .getBoolean("isUserDbCreatedBeforeLogin", false);
        if (!isUserDbCreated) {
            handler.removeCallbacks(goMainRunnable);
            handler.postDelayed(goMainRunnable, 500);
        } else {
            enterMainActivity();
        }
    }

    /**
     * Clears the task so Back does not return to the login screens. The original intent's extras
     * go along only when a meeting number was supplied.
     */
    private void enterMainActivity() {
        showLoading(false);
        try {
            CloudMeetingRoom cmr = getAIDLService() != null ? getAIDLService().getCmr() : null;
            if (cmr != null) {
                UserConfigStore.getInstance().putPreference("cloudMeetingNumber", cmr.getMeetingNumber());
            }
        } catch (RemoteException e) {
            L.e(TAG, "read cloud meeting room failed: " + e);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Toggles every view in inputViews. It also swaps the status icon between the spinning and the
     * normal image.
     */
    private void showLoading(final boolean show) {
        loading = show;
        for (View view : inputViews) {
            view.setEnabled(!show);
        }
        if (show) {
            hideKeyboard();
            signInStatusIcon.setImageResource(R.drawable.icon_login_button_loging);
            signInStatusIcon.startAnimation(rotateAnimation);
        } else {
            signInStatusIcon.clearAnimation();
            signInStatusIcon.setImageResource(R.drawable.icon_login_button_normal);
        }
    }

    public void handleException(Exception e) {
        // Certificate failures are recognised only by this text in the exception message. Anything
        // else ends in the generic connection toast.
        if (e.getMessage() != null && e.getMessage().contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            showAlert(getString(R.string.secrity_warning), getString(R.string.could_not_validate_certificate),
                    "ExtCertPathValidatorException");
        } else {
            L.w(TAG, "login failed: " + e.getMessage());
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        }
    }

    public void handleRestMessage(RestMessage restMessage) {
        // Error codes without their own text fall back to the generic connection toast.
        switch (restMessage.getErrorCode()) {
            case 2001:
                showLoginError(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 4103:
                showLoginError(getResources().getString(R.string.login_failure_4103));
                break;
            case 4104:
                showLoginError(getResources().getString(R.string.login_failure_4104));
                break;
            // The required login type and account go to DoubleCheckActivity.
            case 2043:
                Intent intent = new Intent(this, DoubleCheckActivity.class);
                if (!TextUtils.isEmpty(meetingNumber)) {
                    intent.putExtras(getIntent());
                }
                intent.putExtra(DoubleCheckActivity.LOGIN_TYPE_KEY, restMessage.getDetail().getNeedLoginType());
                intent.putExtra(DoubleCheckActivity.ACCOUNT_KEY, restMessage.getDetail().getAccount());
                startActivity(intent);
                break;
            default:
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                break;
        }
    }

    private void showLoginError(String msg) {
        showAlert(getString(R.string.dialog_alert_title), msg, "loginError");
    }

    private void showAlert(String title, String msg, String tag) {
        final SingleButtonDialog[] dialog = new SingleButtonDialog[1];
        dialog[0] = new SingleButtonDialog.Builder()
                .setTitle(title)
                .setTextContents(Collections.singletonList(msg))
                .setButtonText(getString(R.string.sure))
                .setActionListener(new SingleButtonDialog.ButtonActionListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        dialog[0].dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCloseClicked(ImageView image) {
                    }
                })
                .build();
        dialog[0].show(getSupportFragmentManager(), tag);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(goMainRunnable);
        }
        super.onDestroy();
    }
}
