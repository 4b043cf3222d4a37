/*
 * Sets a new password for an account that has passed email verification, then logs in with it. The
 * account, verification code and meeting number come from the intent; once the service connects,
 * queryEnterpriseConfig is requested, and message 5169 decides which password rule the submit
 * button checks. Submit refreshes the login public key, sends the SHA-512 of the password and the
 * verification code, each RSA-encrypted under that key, and on a 200 result fetches a random from
 * loginFront and logs in through the service. Message 4080 carries an Exception, RestMessage or
 * LoginResponse. A LoginResponse leads to storing profile details and calling fetchServerConfig,
 * and message 4087 opens the main screen.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.databinding.SetPwdByEmailBinding;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.net.config.RequestBodies;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SetPwdByEmailActivity extends BaseMobileActivity {

    private SetPwdByEmailBinding binding;
    private String account;
    private String verifyCode = "";
    private String meetingNumber;
    /**
     * False until message 5169 sets it; it selects which rule is checked on submit.
     */
    private boolean enhancePassword = false;

    private void initView() {
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // The submit button is enabled only while the field is non-empty; deleting the last
        // character disables it again.
        RxTextView.textChanges(binding.passwordView.getEditText())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(sequence -> binding.buttonStyle.setEnabled(sequence.toString().length() > 0));
        // throttleFirst drops further taps for one second after an accepted one, so a double tap
        // sends a single request.
        RxView.clicks(binding.buttonStyle)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    hideInputMethod();
                    // In strong mode checkPswStrengthen must pass; otherwise isInvalidPassword
                    // must return false. A failed check shows the matching rule toast and sends
                    // nothing.
                    if (enhancePassword) {
                        if (!CheckUtil.checkPswStrengthen(binding.passwordView.getText())) {
                            ToastHelper.showShortToast(getApplicationContext(), R.string.srt_password_rule_tips);
                            return;
                        }
                    } else {
                        if (CheckUtil.isInvalidPassword(binding.passwordView.getText())) {
                            ToastHelper.showShortToast(getApplicationContext(), R.string
                                    .srt_password_new_rule_toast);
                            return;
                        }
                    }
                    // The public key is refreshed before each submit; if the refresh reports
                    // false, nothing is sent and no dialog appears.
                    reGetLoginPublicKey(b -> {
                        if (b) {
                            showWaitingDialog(getString(R.string.loading), SetPwdByEmailActivity.class.getSimpleName());
                            // The key just refreshed into AppConfigPreference encrypts the fields
                            // below, and the same key string is sent as pubKey with them.
                            String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
                            Map<String, Object> map = new HashMap<>();
                            map.put("account", account);
                            map.put("pubKey", publicKey);
                            map.put("enhancePassword", true);
                            // The password is hashed with SHA-512 before RSA encryption, so only
                            // the hash is encrypted, while the verification code is encrypted as
                            // is.
                            map.put("newPassword", RSAUtil.encryptByPublicKey(CryptoUtils.sha512(binding.passwordView.getText()), publicKey));
                            map.put("verificationSign", RSAUtil.encryptByPublicKey(verifyCode, publicKey));
                            AccountApi.getInstance().submitEmailVerification(RequestBodies.create(map), o -> {
                                // Code 200 goes on to login. Any other result dismisses the
                                // dialog and shows the connection-failure toast.
                                if (o instanceof ErrorDataResponse && ((ErrorDataResponse) o).getErrorCode() == 200) {
                                    submitNewPassword();
                                } else {
                                    dismissWaitingDialog();
                                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                                }
                                return null;
                            });
                        }
                        return null;
                    });
                });
    }

    /**
     * 重置密码成功后登陆
     */
    private void submitNewPassword() {
        // The key is refreshed again before login, and the same field text is hashed and encrypted
        // under it. Any exception from encryption or parameter setup is only printed.
        reGetLoginPublicKey(b -> {
            if (b) {
                String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
                String pwd = CryptoUtils.sha512(binding.passwordView.getText());
                try {
                    final String encryptedPassword = RSAUtil.encryptByPublicKey(pwd, publicKey);
                    DevicePreferences devicePreference = new DevicePreferences(this);
                    // CPU frequency, core count and name from DevicePreferences, plus the serial
                    // number from CommonUtils, go into the login params.
                    final LoginParams loginParams = new LoginParams(
                            account,
                            encryptedPassword,
                            devicePreference.getCpuFrequency(), devicePreference.getCpuCoreCount(),
                            devicePreference.getCpuName(), CommonUtils.getSerialNumber(this),
                            1);

                    loginParams.setPubKey(publicKey);
                    // This flag is computed from the text itself against the strong rule and does
                    // not depend on enhancePassword.
                    loginParams.setEnhancepassword(CheckUtil.checkPswStrengthen(binding.passwordView.getText()));
                    AccountApi.getInstance().loginFront(account, 1, o -> {
                        // A null random dismisses the dialog, shows a toast, re-enables the button
                        // and sends no login. Otherwise the random is attached before login.
                        if (o == null) {
                            dismissWaitingDialog();
                            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                            binding.buttonStyle.setEnabled(true);
                        } else {
                            loginParams.setRandom(o.toString());
                            try {
                                getAIDLService().loginWithoutFlag(loginParams);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        });

    }

    /**
     * 账号2037错误提示
     */
    private void show2037ErrorAlert() {
        // Each alert here uses its method name as the fragment tag, has no button listener, and
        // passes the activity's forbidScreenShot() value.
        NoticeDialog.show(getSupportFragmentManager(),
                getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2037),
                getString(R.string.OK), null, "show2037ErrorAlert", forbidScreenShot());
    }

    /**
     * 2035错误提示
     */
    private void show2035ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(),
                getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035),
                getString(R.string.OK), null, "show2035ErrorAlert", forbidScreenShot());
    }

    /**
     * 账号4101错误提示
     */
    private void show4101ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(),
                getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_4101),
                getString(R.string.OK), null, "show4101ErrorAlert", forbidScreenShot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status bar handling as in the email screen: white with dark icons from M on, and a
        // plain white background below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getApplication(), R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.WHITE));
        }
        // The binding must be inflated and set before initView, which subscribes to its views.
        binding = SetPwdByEmailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Missing extras leave these fields null; meetingNumber later decides whether
        // openDoubleCheck copies all original extras.
        account = getIntent().getStringExtra("account");
        verifyCode = getIntent().getStringExtra("verify_code");
        meetingNumber = getIntent().getStringExtra("meeting_number");
        initView();
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 5169:
                // msg.obj is cast to boolean, and the hint text is switched to the rule that
                // submit will now check.
                enhancePassword = (boolean) msg.obj;
                if (enhancePassword) {
                    binding.emailView.setText(R.string.srt_password_rule_tips);
                } else {
                    binding.emailView.setText(R.string.srt_password_new_rule_tips);
                }
                break;
            case 4087:
                // the server config that follows the re-login: on to the main screen
                goMainActivity();
                break;
            case 4080:
                // The wait dialog is dismissed for every 4080 before branching; an obj of any
                // other type causes only the dismissal.
                dismissWaitingDialog();
                if (msg.obj instanceof Exception) {
                    onResetNetworkError((Exception) msg.obj);
                } else if (msg.obj instanceof RestMessage) {
                    handleRestError((RestMessage) msg.obj);
                } else if (msg.obj instanceof LoginResponse) {
                    onPasswordResetSucceeded((LoginResponse) msg.obj);
                }
                break;
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        try {
            // A RemoteException is ignored, which leaves enhancePassword false, so the default
            // rule applies.
            getAIDLService().queryEnterpriseConfig(account);
        } catch (RemoteException e) {
        }
    }

    public void onPasswordResetSucceeded(LoginResponse response) {
        // The toast appears even without a service. With one bound, the meeting number, avatar,
        // name and security-config time are saved before fetchServerConfig(true, true), and a
        // RemoteException skips the remaining steps.
        ToastHelper.showShortToast(this, getString(R.string.pwd_reset_succeed));
        if (getAIDLService() != null) {
            try {
                if (getAIDLService().getCmr() != null) {
                    UserConfigStore.getInstance().putPreference("cloudMeetingNumber", getAIDLService().getCmr().getMeetingNumber());
                }
                if (response != null && response.getUserProfile() != null) {
                    UserConfigStore.getInstance().putPreference("user_avatar",
                            response.getUserProfile().getProfilePicture());
                    UserConfigStore.getInstance().putPreference("user_name",
                            response.getUserProfile().getDisplayName());
                    CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(response.getUserProfile().getId(),
                            response.getUserProfile().getEnterpriseId(), response.getEnterpriseSecurityConfigTimeMillis());
                }
                getAIDLService().fetchServerConfig(true, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResetNetworkError(Exception exception) {
        // The exception is not inspected, so every network error gets the same no-network alert.
        AlertUtil.alertNoNetwork();
    }

    public void handleRestError(RestMessage restMessage) {
        // A null message shows nothing. For example, 2037 and 4101 open alert dialogs, 2043 opens
        // the double-check screen, and any unlisted code shows the connection-failure toast.
        if (null != restMessage) {
            switch (restMessage.getErrorCode()) {
                case 2016:
                    ToastHelper.showShortToast(this, R.string.str_login_dark_tip);
                    break;
                case 2034:
                    //密码重置错误码，提示验证失败
                    ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                    break;
                case 2012:
                    //密码重置错误码提示非法账号
                    ToastHelper.showShortToast(this, R.string.srt_password_invalid_account);
                    break;
                case 2013:
                    ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                    break;
                case 2037:
                    show2037ErrorAlert();
                    break;
                case 2014:
                    ToastHelper.showShortToast(this, com.valvirex.android.R.string.prompt_for_new_pwd_invalid);
                    break;
                case 2043:
                    // The login type and account come from the reply detail, not from this
                    // activity's account field.
                    RestMessage.Detail detail = restMessage.getDetail();
                    openDoubleCheck(detail.getNeedLoginType(), detail.getAccount());
                    break;
                case 2090://加强口令校验随机数失败
                    ToastHelper.showShortToast(this, "防重放校验随机数失败");
                    break;
                case 3080://新密码复杂度校验失败
                    ToastHelper.showShortToast(this, R.string.srt_password_rule_tips);
                    break;
                case 4101://账号4101错误码
                    show4101ErrorAlert();
                    break;
                case 1000004:
                    ToastHelper.showShortToast(this, R.string.str_login_1000004);
                    break;
                default:
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        }
    }

    private void openDoubleCheck(String loginType, String account) {
        Intent it = new Intent(this, DoubleCheckActivity.class);
        // The original extras, including the verification code and meeting number, are copied only
        // when a meeting number was passed; loginType and account are put afterwards, so they
        // overwrite copied values under the same keys.
        if (!TextUtils.isEmpty(meetingNumber)) {
            it.putExtras(getIntent());
        }
        it.putExtra("loginType", loginType);
        it.putExtra("account", account);
        startActivity(it);
    }

}
