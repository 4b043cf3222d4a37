/*
 * Collects a new phone number, checks it, passes a robot-verification dialog and then asks the
 * server to send a change-phone SMS code. When the server reports success, it opens
 * UpdatePhoneGetVerifyCodeActivity. Tapping the country-code row opens CountryCodeActivity for a
 * result, and onActivityResult updates the calling code. That calling code feeds both the 11-digit
 * length check and the "+code-number" string sent to the server. While the device is offline,
 * confirm taps are counted, and the network help dialog appears after repeated failed attempts.
 */
package com.valvirex.android.activity.business.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.activity.login.CountryCodeActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;


import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class UpdatePhoneActivity extends BaseMobileActivity {
    private final String TAG = UpdatePhoneActivity.class.getSimpleName();

    private TextView tvCountryCode;
    private EditText etPhoneNumber;
    private ButtonStyle btConfirm;
    private View ivClear;
    private EmojiKeyboard keyboard;
    /**
     * Request code for the country picker, and the value onActivityResult matches; it is not a
     * result code.
     */
    public static final int RESULT_CODE = 1;
    /**
     * Calling code without a leading "+", for example "86"; it comes from the device default, the
     * fallback, or the picker result.
     */
    private String areaCode;
    /**
     * Counts confirm taps made while offline; showVerifyFragment resets it to zero once the help
     * dialog is shown.
     */
    private int mNetErrorNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On M and above, the status bar turns white and the light-status-bar flag makes its icons
        // dark; on older builds the translucent flag is cleared so the window draws a white bar
        // background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_bind_phone_by_email);
        keyboard = new EmojiKeyboard(this);
        initView();
    }

    private void initView() {
        tvCountryCode = findViewById(R.id.tv_country_code);
        View country = findViewById(R.id.rela_country_code);
        country.setOnClickListener(view -> {
            Intent intent = new Intent(this, CountryCodeActivity.class);
            startActivityForResult(intent, RESULT_CODE);
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //设置返回事件
        toolbar.setNavigationOnClickListener(v -> {
            hideInputMethod();
            finish();
        });
        etPhoneNumber = findViewById(R.id.et_phone_number);
        btConfirm = findViewById(R.id.bt_continue);
        ivClear = findViewById(R.id.iv_clear);
        // If the device yields no default calling code, "86" is used, so the 11-digit check below
        // still has a known code to test.
        areaCode = CountryCodeActivity.getDefaultCallingCode(this);
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "86";
        }
        // On each text change the confirm button and clear icon follow the raw, untrimmed text, so
        // a field holding only spaces still enables confirm.
        RxTextView.textChanges(etPhoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    keyboard.measureKeyboardLater();
                    if (TextUtils.isEmpty(charSequence.toString())) {
                        btConfirm.setEnabled(false);
                        ivClear.setVisibility(View.GONE);
                    } else {
                        btConfirm.setEnabled(true);
                        ivClear.setVisibility(View.VISIBLE);
                    }
                });
        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double tap acts once.
        RxView.clicks(ivClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    ivClear.setVisibility(View.GONE);
                    etPhoneNumber.setText("");
                });
        RxView.clicks(btConfirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // The check trims first, so text made only of spaces is rejected here even
                    // though it enabled the button.
                    if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                        ToastHelper.showToast(this, R.string.string_empty_phone_number, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The length rule applies only to code "86": with 86, a 10-digit number is
                    // rejected; with code "1", any non-empty number passes.
                    if (etPhoneNumber.getText().toString().trim().length() != 11 && "86".equals(areaCode)) {
                        ToastHelper.showToast(this, R.string.string_ok_phone_number, Toast.LENGTH_SHORT);
                        return;
                    }
                    // A valid number still does not send the SMS directly; the robot check must
                    // succeed first.
                    showVerifyFragment();
                });
    }

    /**
     * 发送验证码
     */
    private void sendSMSMessage() {
        // Builds the server's phone format, for example areaCode "86" and "12345678901" give
        // "+86-12345678901".
        getVerifyCodeApi("+" + areaCode + "-" + etPhoneNumber.getText().toString().trim());
    }

    /**
     * 显示人机验证弹窗
     */
    private void showVerifyFragment() {
        // Offline taps show a toast while the counter is 0, 1 or 2, moving it to 3; the fourth tap
        // finds 3 > 2, shows the help dialog and starts counting again from 0.
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getContext())) {
            if (mNetErrorNumber > 2) {
                showNetHelpDialog();
                mNetErrorNumber = 0;
            } else {
                ToastHelper.showShortToast(this, R.string.str_verify_tip_6);
                mNetErrorNumber++;
            }
            return;
        }
        // Only a passed check sends the SMS; a failed check shows the network help dialog instead.
        RobotVerifyDialog.showDialog(getSupportFragmentManager(), new RobotVerifyDialog.VerifyCallback() {
            @Override
            public void onVerifyCheckError() {
                showNetHelpDialog();
            }

            @Override
            public void onVerifyCheckSuccess() {
                sendSMSMessage();
            }
        }, "showVerifyDialog");
    }

    @Override
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view's window token, so the call is skipped when nothing has
        // focus or the manager is missing or inactive.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK updates the code and label; a cancelled pick keeps the
                    // previous code.
                    areaCode = data.getStringExtra("country_code_param_key");
                    tvCountryCode.setText(String.format("+%s", areaCode));
                }
                break;
            default:
                break;
        }
    }

    private void getVerifyCodeApi(String phone) {
        // Error code 200 opens the next screen, a few codes get their own message, and all others,
        // like a result that is not an ErrorDataResponse, show the connection-failure toast.
        AccountApi.getInstance().getVerifyCode("changePhone", "sms", phone, (result) -> {
            if (result instanceof ErrorDataResponse) {
                int errorCode = ((ErrorDataResponse) result).getErrorCode();
                switch (errorCode) {
                    case 200:
                        Intent intent = new Intent();
                        // The trimmed number and the bare area code are passed on, and the next
                        // screen rebuilds "+code-number" from them.
                        intent.putExtra(UpdatePhoneGetVerifyCodeActivity.PHONE, etPhoneNumber.getText().toString().trim());
                        intent.putExtra(UpdatePhoneGetVerifyCodeActivity.AREACODE, areaCode);
                        startActivity(intent.setClass(this.getApplicationContext(), UpdatePhoneGetVerifyCodeActivity.class));
                        break;
                    case 1000003:
                        ToastHelper.showToast(this, R.string.user_loack, Toast.LENGTH_SHORT);
                        break;
                    case 4100:
                        ToastHelper.showToast(this, R.string.call_verifycode_cross, Toast.LENGTH_SHORT);
                        break;
                    case 2032:
                        // Code 2032 opens PhoneRegisteredTipActivity instead of showing a toast.
                        Intent intent2 = new Intent(this.getApplicationContext(), PhoneRegisteredTipActivity.class);
                        startActivity(intent2);
                        break;
                    case 2012:
                        ToastHelper.showToast(this, R.string.account_not_exist, Toast.LENGTH_SHORT);
                        break;
                    case 2035:
                        ToastHelper.showToast(this, R.string.call_verifycode_frequent, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
                        break;
                }
            } else {
                ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
            }
            return null;
        });
    }

    /**
     * Used by both the repeated-offline path and the robot-check error; the primary button opens
     * NetworkUnavailableActivity, and the second button's handler does nothing.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(), "", getString(R.string.str_verify_tip_7), getString(R.string.str_verify_error_btn),
                getString(R.string.string_dialog_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(UpdatePhoneActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "accept_net_error");
    }
}
