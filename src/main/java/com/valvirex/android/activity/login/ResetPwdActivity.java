/*
 * Lets the user set a new password, sends it to the server, then logs in again with it and moves
 * on to the main screen or a guide page. onCreate reads the intent extras and enables the confirm
 * button only while both fields hold text. A click validates the input locally and calls
 * resetPassword, which sends both passwords SHA-512 hashed and RSA-encrypted. A reply code of 200
 * leads to reLogin, which refreshes the public key, fetches a random value and starts an encoded
 * login through the AIDL service. Login outcomes arrive in onMessage, which dispatches to
 * saveLoginResponse, handleRestMessage or saveLoginModeAndLogin; the last of these posts
 * postLoginRunnable to choose the next screen.
 */
package com.valvirex.android.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.PasswordView;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;

import api.IServiceAidl;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public class ResetPwdActivity extends BaseMobileActivity {

    /**
     * When true, the new password must pass CheckUtil.checkStrongPassword; otherwise it only has
     * to avoid CheckUtil.isInvalidPassword. Message 5169 can change this flag later.
     */
    public static final String EXTRA_IS_STRONG_PWD = "IS_STRONG_PWD";
    /**
     * Current password. When it is empty, the request sends an empty "password" value and the
     * check that rejects a new password equal to the old one is skipped.
     */
    public static final String EXTRA_OLD_PWD = "oldPwd";
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * Sent as "verificationCode" in the reset request.
     */
    public static final String EXTRA_SMS_CODE = "smsCode";

    private static final String TAG = "ResetPwdActivity";
    /**
     * When true, the first-login change-password tip is shown instead of the reset notice.
     */
    public static final String EXTRA_IS_INIT_DEFAULT_PWD = "IS_INIT_DEFAULT_PWD";

    private PasswordView newPwdView;
    private PasswordView confirmPwdView;

    private TextView strongTipsView;
    private ButtonStyle confirmButton;

    private String oldPwd;
    private String account;
    private String smsCode;
    private boolean isInitDefaultPwd;

    private String userName;
    private boolean videoMute;
    private boolean audioMute;


    /**
     * Created in onCreate on the main thread; it delays postLoginRunnable.
     */
    private Handler handler;
    /**
     * Set only by saveLoginModeAndLogin, when no "loginMode" had been stored before;
     * postLoginRunnable reads it to decide whether to show the guide page.
     */
    private boolean needGuideCall = false;
    private boolean isStrongPwd;
    private NoticeDialog changePwdTipDialog;

    public static final String EXTRA_LOGIN_TYPE = "login_type";

    /**
     * Picks the screen to show after login. If a meeting number came in the intent, novice
     * guidance is turned off and the main screen opens. Otherwise the guide page opens only when
     * the service has a cloud meeting room, this is the first stored login mode and the config
     * enables the guide. In every other case the main screen opens. A RemoteException is only
     * printed and leaves this screen in place.
     */
    private Runnable postLoginRunnable = () -> {
        dismissWaitingDialog();
        try {
            CloudMeetingRoom cloudMeetingRoom = getAIDLService().getCmr();
            if (!TextUtils.isEmpty(this.meetingNumber)) {
                new DevicePreferences(ResetPwdActivity.this).setNoviceGuidance(false);
                startMainActivity();
            } else if (cloudMeetingRoom != null && needGuideCall && ClientConfig.getShowGuideCallPage()) {
                startGuideAfterRegister(cloudMeetingRoom.getMeetingNumber());
            } else {
                startMainActivity();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };
    /**
     * Read from the "meeting_number" extra. When it is non-empty, startMainActivity and
     * startDoubleCheck forward all of this activity's extras.
     */
    private String meetingNumber;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the status bar is white with dark icons; on older versions translucency is
        // cleared so the white colour can be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_activation_code_reset_pwd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        newPwdView = (PasswordView) findViewById(R.id.pv_new_pwd);
        confirmPwdView = (PasswordView) findViewById(R.id.pv_confirm_pwd);
        confirmButton = (ButtonStyle) findViewById(R.id.bt_confirm);
        strongTipsView = (TextView) findViewById(R.id.tv_strong_tips);


        isStrongPwd = getIntent().getBooleanExtra(EXTRA_IS_STRONG_PWD, false);
        isInitDefaultPwd = getIntent().getBooleanExtra(EXTRA_IS_INIT_DEFAULT_PWD, false);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        oldPwd = getIntent().getStringExtra(EXTRA_OLD_PWD);
        smsCode = getIntent().getStringExtra(EXTRA_SMS_CODE);

        // The tip text follows the strength mode; message 5169 applies the same choice again when
        // the flag changes.
        if (isStrongPwd) {
            strongTipsView.setText(R.string.srt_password_rule_tips);
        } else {
            strongTipsView.setText(R.string.srt_password_new_rule_tips);
        }


        // textChanges emits the current text as soon as it is subscribed, so the button state is
        // set right away. The button is enabled only when both fields are non-empty: for example,
        // "abc" and "" leave it disabled.
        Observable.combineLatest(RxTextView.textChanges(newPwdView.getEditText()), RxTextView.textChanges(confirmPwdView.getEditText()), (newPassword, confirmPassword) -> {
            boolean b1 = TextUtils.isEmpty(newPassword);
            boolean b2 = !TextUtils.isEmpty(confirmPassword);
            return !b1 && b2;
        }).subscribe((b) ->
                confirmButton.setEnabled(b));

        // throttleFirst keeps only the first click in each second, so rapid taps do not send
        // duplicate reset requests.
        RxView.clicks(confirmButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((t1) -> {
                    hideInputMethod();
                    String newPwd = newPwdView.getText();
                    String confirmPwd = confirmPwdView.getText();
                    // Checks run in this order: the rule for the current mode, then that the two
                    // entries match, then that the new password differs from the old one. The
                    // first failure shows a toast and stops the click. Example: in strong mode,
                    // "abc" fails checkStrongPassword and the rule tips are shown.
                    if (isStrongPwd) {
                        if (!CheckUtil.checkStrongPassword(newPwd)) {
                            ToastHelper.showShortToast(this, R.string.srt_password_rule_tips);
                            return;
                        }
                    } else {
                        if (CheckUtil.isInvalidPassword(newPwd)) {
                            ToastHelper.showShortToast(this, R.string.srt_password_new_rule_toast);
                            return;
                        }
                    }

                    if (!TextUtils.isEmpty(newPwd) && !newPwd.equals(confirmPwd)) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_check_duplicate_input);
                        return;
                    }
                    if (!TextUtils.isEmpty(oldPwd) && oldPwd.equals(newPwd)) {
                        ToastHelper.showShortToast(this, R.string.srt_password_pwd_same);
                        return;
                    }

                    showWaitingDialog(getString(R.string.text_loading_wait),TAG);
                    resetPassword(account, oldPwd, newPwd);
                }, (t1) -> {
                    L.i(TAG, "got error: " + t1.getMessage());
                });

        // Exactly one of the two notices is shown, depending on EXTRA_IS_INIT_DEFAULT_PWD.
        if (isInitDefaultPwd) {
            showChangePwdTipDialog();
        } else {
            showResetPwdDialog();
        }

        handler = new Handler();
        userName = getIntent().getStringExtra("user_name");
        meetingNumber = getIntent().getStringExtra("meeting_number");
        videoMute = getIntent().getBooleanExtra("video_mute", false);
        audioMute = getIntent().getBooleanExtra("audio_mute", false);

        // Toolbar navigation ends the service session before closing, the same as onBackPressed.
        toolbar.setNavigationOnClickListener((t) -> {
            logoutSilently();
            finish();
        });

    }

    /**
     * Both passwords are SHA-512 hashed and then RSA-encrypted with the stored login public key,
     * and the key itself goes in "pubKey". An empty old password is sent as "". "enhancePassword"
     * is computed from the plain new password before it is hashed.
     */
    private void resetPassword(String account, String oldPwd, String newPwd) {
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);
        ArrayMap<String, Object> map = new ArrayMap<>();
        String rsaPublicKeyLogin = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        String oldEncodePwd;
        if (!TextUtils.isEmpty(oldPwd)) {
            oldEncodePwd = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(oldPwd), rsaPublicKeyLogin);
        } else {
            oldEncodePwd = "";
        }
        String newEncodePwd = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(newPwd), rsaPublicKeyLogin);

        map.put("account", account);
        map.put("password", oldEncodePwd);
        map.put("deviceType", 1);
        map.put("pubKey", rsaPublicKeyLogin);
        map.put("verificationCode", smsCode);
        map.put("newPassword", newEncodePwd);
        map.put("enhancePassword", CheckUtil.checkPswStrengthen(newPwd));
        map.put("deviceSn", CommonUtils.getSerialNumber(this));

        // Only ErrorDataResponse replies are handled here; each of them first dismisses the
        // waiting dialog.
        AccountApi.getInstance().resetPassword(map, (response) -> {
            if (response instanceof ErrorDataResponse) {
                dismissWaitingDialog();
                switch (((ErrorDataResponse) response).getErrorCode()) {
                    // Success: reLogin logs in again with the text that is still in the
                    // new-password field.
                    case 200:
                        ToastHelper.showShortToast(this, R.string.prompt_for_changed_pwd_succeed);
                        reLogin();
                        break;
                    //密码验证未通过
                    case 2001:
                    case 2013:
                        ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                        break;
                    //新密码格式错误
                    case 2014:
                    case 1000005:
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                        break;
                    case 1000016:
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                        break;
                    case 3080:
                        ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_unsuitable);
                        break;
                    //公钥问题
                    case 1000007:
                        // Fetches the public key again and, if that works, repeats the whole reset
                        // with the same arguments, which encrypts with the new key. If the refresh
                        // fails, nothing further happens.
                        reGetLoginPublicKey((res) -> {
                            if (res) {
                                resetPassword(account, oldPwd, newPwd);
                            }
                            return null;
                        });
                        break;
                    case 1000017:
                        ToastHelper.showShortToast(this, R.string.str_old_pwd_wrong);
                        break;
                    // Any other code only leaves the dialog dismissed.
                    default:
                        break;
                }
            }
            return null;
        });
    }

    @Override
    public void onMessage(Message msg) {
        // For message 4083, arg1 200 shows the success toast and calls reLogin. Any other value
        // dismisses the dialog and maps the RestMessage error code to a toast; a code not listed
        // shows nothing. Any non-RestMessage obj is logged as an Exception.
        if (msg.what == 4083) {
            if (msg.arg1 == 200) {
                ToastHelper.showShortToast(this, R.string.prompt_for_changed_pwd_succeed);
                //重新登录
                reLogin();
            } else {
                dismissWaitingDialog();
                if (msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage.getErrorCode() == 2014) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                    } else if (restMessage.getErrorCode() == 4101) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                    } else if (restMessage.getErrorCode() == 3080) {
                        ToastHelper.showShortToast(this, getString(R.string.srt_password_rule_tips));
                    } else if (restMessage.getErrorCode() == 2013) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                    } else if (restMessage.getErrorCode() == 2012) {
                        ToastHelper.showShortToast(this, R.string.srt_password_invalid_account);
                    }
                } else {
                    L.e("failure with exception, unknown.", (Exception) msg.obj);
                    ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                }
            }
        }
        else if (4080 == msg.what) {
            //登录失败
            if (msg.obj == null) {
                // A null result is shown as a connection failure, and the confirm button is
                // re-enabled so the user can try again.
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                confirmButton.setEnabled(true);
                return;
            }

            // In the error branches the button is re-enabled after the error is shown.
            if (msg.obj instanceof Exception) {
                dismissWaitingDialog();
                handleLoginException((Exception) msg.obj);
                confirmButton.setEnabled(true);
            } else if (msg.obj instanceof RestMessage) {
                dismissWaitingDialog();
                handleRestMessage((RestMessage) msg.obj);
                confirmButton.setEnabled(true);
            } else if (msg.obj instanceof LoginResponse) {
                // On success the waiting dialog stays open; postLoginRunnable dismisses it after a
                // 4087 message with arg1 200, and the 4087 failure branch dismisses it directly.
                saveLoginResponse((LoginResponse) msg.obj);
            } else {
                confirmButton.setEnabled(true);
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        } else if (4087 == msg.what) {
            if (msg.arg1 == 200) {
                saveLoginModeAndLogin();
            } else {
                dismissWaitingDialog();
                ToastHelper.showShortToast(MobileApplication.getContext(), R.string.http_connect_failure_exception);
            }
        } else if (msg.what == 5169) {
            // obj must be a Boolean. The click handler reads this field, so the next confirm is
            // checked against the updated rule.
            boolean isStrongPwd = (boolean) msg.obj;
            this.isStrongPwd = isStrongPwd;
            if (isStrongPwd) {
                strongTipsView.setText(R.string.srt_password_rule_tips);
            } else {
                strongTipsView.setText(R.string.srt_password_new_rule_tips);
            }
        }
    }

    /**
     * Catching Exception also covers a null service reference, so leaving the screen never throws
     * from here.
     */
    private void logoutSilently() {
        try {
            getAIDLService().logout();
        } catch (Exception e) {
            L.i(TAG, "showReloginDialog logout fail: " + e.getMessage());
        }
    }

    /**
     * The new password is read from the field and hashed before the key refresh, and it is
     * encrypted only after the refresh succeeds, so the newest key is used. loginFront supplies a
     * random value that is added to the params before loginEncode; a null value, or a failure at
     * any step, dismisses the dialog and shows a connection failure toast.
     */
    private void reLogin() {
        String password = CryptoUtils.sha512(newPwdView.getText());
        reGetLoginPublicKey((res) -> {
            if (res) {
                try {
                    String rsaPublicKeyLogin = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
                    String newPswEncode = RSAUtil.encryptByPublicKey(password, rsaPublicKeyLogin);
                    DevicePreferences devicePreferences = new DevicePreferences(this);
                    final LoginParams params = new LoginParams(account, newPswEncode, devicePreferences.getCpuFrequency(),
                            devicePreferences.getCpuCoreCount(), devicePreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1);
                    params.setPubKey(rsaPublicKeyLogin);
                    params.setEnhancepassword(CheckUtil.checkPswStrengthen(newPwdView.getText()));
                    AccountApi.getInstance().loginFront(account, 1, (randomResponse) -> {
                        if (randomResponse == null) {
                            dismissWaitingDialog();
                            ToastHelper.showShortToast(getApplicationContext(), R.string.http_connect_failure_exception);
                            return null;
                        }
                        params.setRandom(randomResponse.toString());
                        try {
                            getAIDLService().loginEncode(params);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            dismissWaitingDialog();
                            ToastHelper.showShortToast(getApplicationContext(), R.string.http_connect_failure_exception);
                        }
                        return null;
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                }
            } else {
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
            return null;
        });
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so back from the main screen
        // does not return here or to earlier login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * An empty "loginMode" marks the first login on this device: guidance is enabled and
     * needGuideCall is set before the mode is stored.
     */
    private void saveLoginModeAndLogin() {
        DevicePreferences preferences = new DevicePreferences(this);
        if (TextUtils.isEmpty(preferences.getString("loginMode"))) {
            needGuideCall = true;
            preferences.setNoviceGuidance(true);
        }
        preferences.setString("loginMode", "loginModeXy");

        // Removing the pending callback first means repeated success messages run
        // postLoginRunnable only once, 500 ms after the last one.
        handler.removeCallbacks(postLoginRunnable);
        handler.postDelayed(postLoginRunnable, 500);
    }

    @Override
    protected void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);

        // Enterprise config is queried only when the screen is not already in strong-password
        // mode.
        if (aidlService != null && !isStrongPwd) {
            try {
                aidlService.queryEnterpriseConfig(account);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startGuideAfterRegister(String cloudMeetingNumber) {
        Intent homeIntent = new Intent(this, GuideAfterRegisterActivity.class);
        homeIntent.putExtra("m_cmr_number", cloudMeetingNumber);
        startActivity(homeIntent);
    }

    /**
     * Chooses the reaction by matching text in the exception message: a certificate validation
     * failure opens a security dialog, a SOCKS authentication failure shows a proxy toast, and
     * anything else shows a generic connection failure.
     */
    public void handleLoginException(Exception e) {
        if (e.getMessage().contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            String secrityWarning = getResources().getString(R.string.secrity_warning);
            String couldNotValidateCertificate = getResources().getString(R.string.could_not_validate_certificate);
            NoticeDialog.show(getSupportFragmentManager(), secrityWarning, couldNotValidateCertificate, getString(R.string.sure), null, "ExtCertPathValidatorException", forbidScreenShot());
        } else if (e.getMessage().contains("SOCKS : authentication failed")) {
            ToastHelper.showShortToast(this, getString(R.string.socket_agent) + " " + getString(R.string.sock_error_user_password));
        } else {
            L.w(e.getMessage());
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        }
    }

    /**
     * Stores the cloud meeting number, avatar and display name in UserConfigStore, and records the
     * enterprise security config time under the user and enterprise ids. It then asks the service
     * to fetch the server config. Only a RemoteException is caught, and it is only logged.
     */
    public void saveLoginResponse(LoginResponse loginResponse) {
        try {
            if (getAIDLService() != null) {
                //获取cmr号并保存到本地UserConfig中
                if (getAIDLService().getCmr() != null) {
                    UserConfigStore.getInstance().putPreference("cloudMeetingNumber", getAIDLService().getCmr().getMeetingNumber());
                }


                if (loginResponse != null && loginResponse.getUserProfile() != null) {
                    //头像图片
                    UserConfigStore.getInstance().putPreference("user_avatar", loginResponse.getUserProfile().getProfilePicture());
                    //用户名
                    UserConfigStore.getInstance().putPreference("user_name", loginResponse.getUserProfile().getDisplayName());
                    CustomizationPreferences.getInstance()
                            .setLoginUpdateTimeMillis(loginResponse.getUserProfile().getId(),
                                    loginResponse.getUserProfile().getEnterpriseId(), loginResponse.getEnterpriseSecurityConfigTimeMillis());
                }

                getAIDLService().fetchServerConfig(true, true);

            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    public void handleRestMessage(RestMessage restMessage) {
        // Code 2034 is deliberately ignored. Code 2043 opens a second verification screen using
        // the login type and account from the detail. Code 1000005 logs in again through
        // loginWithoutFlag. Code 1000007 refreshes the key and repeats reLogin. Codes that are not
        // listed show a connection failure toast.
        switch (restMessage.getErrorCode()) {
            case 2034:
                break;
            case 2043: {
                RestMessage.Detail emailDetail = restMessage.getDetail();
                startDoubleCheck(emailDetail.getNeedLoginType(),emailDetail.getAccount());
            }
            break;
            case 2001:
            case 2004:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 4103:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_4103));
                break;
            case 2040:
                ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_invalid);
                break;
            case 4104:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 2037:
                ToastHelper.showShortToast(this, R.string.string_vertification_code_useless);
                break;
            case 3080:
                ToastHelper.showShortToast(this, R.string.srt_password_rule_tips);
                break;
            case 2016:
                ToastHelper.showShortToast(this, R.string.str_login_dark_tip);
                break;
            case 1000005:
                try {
                    loginWithSavedParams(new DevicePreferences(this));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 1000007:
                reGetLoginPublicKey((res) -> {
                    if (res) {
                        reLogin();
                    }
                    return null;
                });
                break;
            case 10300:
                ToastHelper.showShortToast(this, R.string.text_user_not_exist);
                break;
            default:
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                break;
        }
    }

    /**
     * The intent's extras are copied first, so the "account" and "loginType" values set afterwards
     * replace any extras with the same keys. For example, EXTRA_ACCOUNT is also "account".
     */
    private void startDoubleCheck(String needLoginType, String account) {
        Intent doubleCheckIntent = new Intent(this, DoubleCheckActivity.class);
        if (!TextUtils.isEmpty(meetingNumber)) {
            doubleCheckIntent.putExtras(getIntent());
        }
        doubleCheckIntent.putExtra("loginType", needLoginType);
        doubleCheckIntent.putExtra("account", account);
        startActivity(doubleCheckIntent);
    }


    /**
     * Uses the new-password field text as it stands, together with the same device details that
     * reLogin sends.
     */
    private void loginWithSavedParams(DevicePreferences devicePreferences) throws RemoteException {
        final LoginParams params = new LoginParams(account, newPwdView.getText(), devicePreferences.getCpuFrequency(),
                devicePreferences.getCpuCoreCount(), devicePreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1);
        getAIDLService().loginWithoutFlag(params);
    }

    /**
     * The notice cannot be dismissed by back or by an outside tap, and it has no close icon; its
     * listener does nothing. The visibility check guards showNow, which commits the fragment at
     * once.
     */
    private void showResetPwdDialog() {
        NoticeDialog dialog = new NoticeDialog.Builder()
                .setCloseVisible(false)
                .setContent(getString(R.string.srt_password_dialog_reset_content))
                .setButtonText(getString(R.string.dialog_alert_Known))
                .build();
        dialog.setCancelable(false);
        dialog.setListener(new NoticeDialog.ClickListener() {
            @Override
            public void onCloseClicked(ImageView closeTxt) {

            }

            @Override
            public void onButtonClicked(Button clickedBtn) {

            }
        });
        if (!dialog.isVisible() && !dialog.isAdded()) {
            dialog.showNow(getSupportFragmentManager(), "showResetPwdDialog");
        }
    }

    private void showLoginErrorDialog(String message) {
        NoticeDialog.show(getSupportFragmentManager(),
                getResources().getString(R.string.dialog_alert_title),
                message, getString(R.string.sure), null, message, forbidScreenShot());
    }

    /**
     * The dialog is kept in a field so that both listener callbacks can remove it. Unlike the
     * reset notice, it can be cancelled, and it is added with an asynchronous commit.
     */
    public void showChangePwdTipDialog() {
        changePwdTipDialog = new NoticeDialog.Builder()
                .setCloseVisible(false)
                .setContent(getString(R.string.str_first_login_change_pwd))
                .setShowTitle(false)
                .setShowCancel(false)
                .setShowIcon(true)
                .setButtonText(getString(R.string.srt_password_dialog_know))
                .build();
        changePwdTipDialog.setCancelable(true);
        changePwdTipDialog.setListener(new NoticeDialog.ClickListener() {
            @Override
            public void onCloseClicked(ImageView closeTxt) {
                getSupportFragmentManager().beginTransaction().remove(changePwdTipDialog).commit();
            }

            @Override
            public void onButtonClicked(Button clickedBtn) {
                getSupportFragmentManager().beginTransaction().remove(changePwdTipDialog).commit();
            }
        });
        getSupportFragmentManager().beginTransaction().add(changePwdTipDialog, "showChangePwdTipDialog").commit();
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first; the service logout then runs as the screen closes.
        super.onBackPressed();
        logoutSilently();
    }
}
