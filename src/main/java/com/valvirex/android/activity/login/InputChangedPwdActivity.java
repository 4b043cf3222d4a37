/*
 * Lets a signed-in user change their password by entering the old one, the new one and a
 * confirmation. Save is enabled only while all three fields are non-blank; throttled taps run
 * submitChange, which checks the input locally and then calls changePassword. changePassword sends
 * RSA-encrypted SHA-512 hashes through AccountApi and logs out through the AIDL service on
 * success. strongPassword starts false and changes only when onMessage gets what 5169; it picks
 * the password rule that submitChange applies and is passed on to the SMS reset screen. onMessage
 * also turns results arriving as message 4083 into toasts and answers 4086 by opening
 * LoginActivity.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.view.PasswordView;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;

import api.IServiceAidl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 在设置页面，点击了修改密码，跳转到新页面输入原密码，新密码，点击保存进行提交
 */
public class InputChangedPwdActivity extends BaseMobileActivity {

    /**
     * Also used as the dialog tag for the waiting dialog and the SMS reset dialog.
     */
    private static final String TAG = InputChangedPwdActivity.class.getSimpleName();

    private PasswordView newPasswordView;
    private PasswordView confirmPasswordView;
    private PasswordView oldPasswordView;
    private TextView saveView;
    /**
     * Supplies the stored login response, whose cell phone is sent as the account.
     */
    private DatabaseAccessor databaseAccessor;
    /**
     * Taken from the intent's "phone" extra; used for the enterprise config query and in the SMS
     * reset dialog text.
     */
    private String phone;
    /**
     * Boxed Boolean, replaced by the Boolean carried in a 5169 message.
     */
    private Boolean strongPassword = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same white status bar setup as the guide screen, but here it runs after super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白底黑字
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_input_changed_password);
        databaseAccessor = new DatabaseAccessor();
        ImageView backImageView = (ImageView) findViewById(R.id.image_back_close);
        TextView titleView = (TextView) findViewById(R.id.tv_centet_title);
        titleView.setText(getString(R.string.prompt_password));
        saveView = (TextView) findViewById(R.id.tv_title_right);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getString(R.string.save));

        oldPasswordView = (PasswordView) findViewById(R.id.et_old_pwd);
        newPasswordView = (PasswordView) findViewById(R.id.text_input_pwd);
        confirmPasswordView = (PasswordView) findViewById(R.id.text_confirm_pwd);

        // Starts disabled with the faded color, matching what the subscriber below sets when any
        // field is blank.
        saveView.setEnabled(false);
        saveView.setTextColor(Color.parseColor("#4d3876ff"));

        // combineLatest emits only after all three sources have emitted; textChanges emits the
        // current text when subscribed, so the state is computed at once. For example old "abc",
        // new "  " and confirm "x" give false, because the trimmed new password is empty.
        Observable.combineLatest(
                RxTextView.textChanges(oldPasswordView.getEditText()),
                RxTextView.textChanges(newPasswordView.getEditText()),
                RxTextView.textChanges(confirmPasswordView.getEditText()),
                (CharSequence oldPwd, CharSequence newPwd, CharSequence confirmPwd) ->
                        StringUtil.isNotBlank(oldPwd.toString().trim()) &&
                                StringUtil.isNotBlank(newPwd.toString().trim()) &&
                                StringUtil.isNotBlank(confirmPwd.toString().trim())
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sign -> {
                    // The two colors share their RGB part and differ only in the leading alpha
                    // byte, so the disabled label looks faded.
                    int color = sign ? Color.parseColor("#ff3876ff") :  Color.parseColor("#4d3876ff");
                    saveView.setEnabled(sign);
                    saveView.setTextColor(color);
        });



        backImageView.setOnClickListener((view) -> finish());

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap submits once.
        RxView.clicks(saveView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(tick -> {
            submitChange();
        });

        phone = getIntent().getStringExtra("phone");
        // The listener reads the phone field at click time, not when it was registered.
        findViewById(R.id.tv_sms_reset_pwd).setOnClickListener((event) -> {
            showSmsResetDialog(phone);
        });

        // The SMS reset link is hidden for virtual-phone users, or when customization turns off
        // phone-verified password change; it is shown only when neither applies.
        boolean isVirtualPhoneUser = UserConfigStore.getInstance().isVirtualCellPhone();
        if (isVirtualPhoneUser) {
            findViewById(R.id.tv_sms_reset_pwd).setVisibility(View.GONE);
        } else if(!CustomizationPreferences.getInstance().getShowPhoneVerificationChangePwd()
                ) {
            findViewById(R.id.tv_sms_reset_pwd).setVisibility(View.GONE);
        }

    }

    @Override
    public void onMessage(Message msg) {

        // Every 4083 result first dismisses the waiting dialog. arg1 200 shows success and logs
        // out; 400 maps the RestMessage error code to a toast, and codes not listed stay silent;
        // any other arg1 with an Exception payload is only logged.
        if (msg.what == 4083) {
            dismissWaitingDialog();
            if (msg.arg1 == 200) {
                ToastHelper.showShortToast(this, R.string.prompt_for_changed_pwd_succeed);
                try {
                    getAIDLService().logout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage != null) {
                    if (restMessage.getErrorCode() == 2014) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                    } else if(restMessage.getErrorCode() == 1000016){
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                    } else if(restMessage.getErrorCode() == 3080){
                        ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_unsuitable);
                    } else if (restMessage.getErrorCode() == 2013) {
                        ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                    } else if (restMessage.getErrorCode() == 1000017) {
                        ToastHelper.showShortToast(this, R.string.str_old_pwd_wrong);
                    }
                }
            } else if (msg.obj instanceof Exception) {
                Exception e = (Exception) msg.obj;
                L.e("failure with exception, unknown.", e);
            }
        } else if (msg.what == 4086) {
            // NEW_TASK plus CLEAR_TASK empties the task, so Back cannot return to screens from the
            // signed-in session.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (msg.what == 5169) {
            // The payload is cast straight to Boolean, and the tip text is switched to match the
            // rule now in force.
            strongPassword = (Boolean) msg.obj;
            TextView strongTips = (TextView) findViewById(R.id.tv_strong_tips);
            if (strongPassword) {
                strongTips.setText(R.string.srt_password_rule_tips);
            } else {
                strongTips.setText(R.string.srt_password_new_rule_tips);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundWarnToast();
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        // With a null service no query is sent, and strongPassword stays false.
        if (service != null) {
            try {
                service.queryEnterpriseConfig(phone);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: the password rule chosen by strongPassword, then confirm equals new,
     * then old differs from the new value, and only then changePassword. The old value is trimmed
     * but the new and confirm values are not, so new "Abc12345" and confirm "Abc12345 " fail the
     * match.
     */
    private void submitChange() {
        hideInputMethod();
        String oldValue = oldPasswordView.getText().trim();
        String newValue = newPasswordView.getText();
        if (strongPassword) {
            if (!CheckUtil.checkStrongPassword(newValue)) {
                ToastHelper.showShortToast(this, R.string.srt_password_rule_tips);
                return;
            }

        } else {
            if (CheckUtil.isInvalidPassword(newValue)) {
                ToastHelper.showShortToast(this, R.string.srt_password_new_rule_toast);
                return;
            }
        }
        String confirmValue = confirmPasswordView.getText().toString();

        if (!newValue.equals(confirmValue)) {
            ToastHelper.showShortToast(this, R.string.prompt_for_check_duplicate_input);
            return;
        }

        // Confirm already equals new at this point, so this stops reuse of the old password, e.g.
        // old "pass1234" with new and confirm "pass1234" shows the same-password toast.
        if (oldValue.equals(confirmValue)) {
            ToastHelper.showShortToast(this, R.string.srt_password_pwd_same);
            return;
        }

        changePassword(oldValue, newValue);
    }

    /**
     * Confirming opens SmsChangedPwdActivity with the current strongPassword and the phone; this
     * screen stays open under it. Cancel does nothing.
     */
    private void showSmsResetDialog(String phone) {
        DoubleButtonDialog2.showDialog(this.getSupportFragmentManager(),
                getString(R.string.dialog_alert_title),
                getString(R.string.sms_pwd_dialog, phone),
                getString(R.string.sure),
                getString(R.string.cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {

                        Intent intent = new Intent(InputChangedPwdActivity.this, SmsChangedPwdActivity.class);
                        intent.putExtra("IS_STRONG_PWD", strongPassword);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        //处理确定按钮事件
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, TAG, forbidScreenShot());
    }


    /**
     * Each password is hashed with SHA-512 and then RSA-encrypted with the stored login public
     * key; that key is sent in the request too. enhancePassword is the strength result computed
     * from the plaintext new password.
     */
    private void changePassword(String oldValue, String newValue) {
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);

        ArrayMap<String, Object> param = new ArrayMap<>();
        String pubKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        String oldPass = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(oldValue), pubKey);
        String newPass = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(newValue), pubKey);

        param.put("account", databaseAccessor.getLoginResponse().getUserProfile().getCellPhone());
        param.put("password", oldPass);
        param.put("deviceType", 1);
        param.put("pubKey", pubKey);
        param.put("verificationCode", "");
        param.put("newPassword", newPass);
        param.put("enhancePassword", CheckUtil.checkPswStrengthen(newValue));
        param.put("deviceSn", CommonUtils.getSerialNumber(this));

        AccountApi.getInstance().resetPassword(param, (call) -> {
            // The waiting dialog is dismissed and the code mapped only when the result is an
            // ErrorDataResponse; unlisted codes end silently.
            if (call instanceof ErrorDataResponse) {
                dismissWaitingDialog();
                switch (((ErrorDataResponse) call).getErrorCode()) {
                    case 200:
                        ToastHelper.showShortToast(this,R.string.prompt_for_changed_pwd_succeed);
                        try {
                            getAIDLService().logout();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 2014 and 1000005 share the invalid-new-password message, and 2001 and 2013
                    // share the check-failed message below.
                    case 2014:
                    case 1000005:
                        ToastHelper.showShortToast(this,R.string.prompt_for_new_pwd_invalid);
                        break;
                    case 1000016:
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                        break;
                    case 2001:
                    case 2013:
                        ToastHelper.showShortToast(this,R.string.prompt_for_check_pwd_failed);
                        break;
                    case 1000017:
                        ToastHelper.showShortToast(this,R.string.str_old_pwd_wrong);
                        break;
                    case 1000007:
                        // After the login public key is fetched again, the same plaintext values
                        // are resubmitted; the retry reads the key again from AppConfigPreference
                        // and shows the waiting dialog again. When the fetch fails nothing more
                        // happens.
                        reGetLoginPublicKey(result -> {
                            if (result) {
                                changePassword(oldValue, newValue);
                            }
                            return null;
                        });

                        break;
                    case 3080:
                        ToastHelper.showShortToast(this,R.string.jalrovik_custom_password_unsuitable);
                        break;
                    default:
                        break;
                }
            }
            return null;
        });
    }
}
