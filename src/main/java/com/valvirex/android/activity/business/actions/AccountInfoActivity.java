/*
 * Shows the signed-in phone number and offers two flows that each need the password first:
 * deleting the account and changing the phone. For deletion, the password goes to the presenter,
 * and the reply comes back as a Message that AccountInfoHandler hands to handleResponse. For a
 * phone change, checkPwdApi calls AccountApi.verifyPassword and handles the reply in its callback.
 * Both flows store the entered password in tagPassword, so a 1000007 reply can fetch a new RSA
 * login key through reGetLoginPublicKey and send the same request again. tagPassword is reset to
 * an empty string once a check succeeds.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.presenter.EnterpriseApplyPresenter;
import com.valvirex.android.account.CheckPasswordView;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.rest.model.HttpStatus;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.jakewharton.rxbinding3.view.RxView;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.net.manager.UrlManager;

import external.annotations.method.MethodAnnotation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Acts as its own MVP view, since createView returns this activity, and implements
 * CheckPasswordView.
 */
public class AccountInfoActivity extends JalrovikBaseActivity implements CheckPasswordView {

    public static final String TAG = AccountInfoActivity.class.getSimpleName();

    /**
     * The value of this intent extra may be "prefix-number"; initView then shows only the part
     * after the first dash.
     */
    public static final String ACCOUNT = "account";

    private DatabaseAccessor databaseAccessor;

    /**
     * The number shown in tv_phone, taken from the ACCOUNT extra at start and from the NEW_PHONE
     * result after a phone change.
     */
    private String account;

    private EnterpriseApplyPresenter presenter;

    private View bindPhone;

    private View updatePhone;

    private View iconEntry;

    /**
     * The last password typed into either dialog, kept for the key-refresh retry and reset to an
     * empty string after a successful check.
     */
    private String tagPassword;

    /**
     * onActivityResult compares this value with requestCode, not with resultCode.
     */
    public static final int RESULT_CODE_CHANGE_PHONE = 1000;

    private ProgressDialogFragment waitingDialog;
    /**
     * The deletion password dialog: showCheckPasswordDialog builds it and showPwdDialog shows it
     * again after an error.
     */
    private InputDialogFragment dialog;
    /**
     * The phone-change password dialog: showVerifyPswDialog builds it and showPasswordDialog shows
     * it again after an error.
     */
    private InputDialogFragment passwordDialog;


    @Override
    protected void beforeSetContentView() {
        // On M and later, the light-status-bar flag draws dark icons over the white bar; the older
        // branch clears the translucent flag and lets the window draw the bar background so the
        // colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Kept in a field because both the deletion dialog and the 1000007 retry in handleResponse
        // call submitApply on it.
        presenter = new EnterpriseApplyPresenter(this);
        return presenter;
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    protected Messenger getMessenger() {
        // The Handler binds to the looper of the thread that calls this method, so messages sent
        // through the Messenger are handled on that thread.
        Handler handler = new AccountInfoHandler(this);
        return new Messenger(handler);
    }


    @Override
    public void showLoading() {
        try {
            // Closes any earlier progress dialog before opening a new one, so a repeated
            // showLoading leaves only one on screen.
            if (waitingDialog != null && !waitingDialog.isHidden()) {
                waitingDialog.dismissAllowingStateLoss();
            }
            waitingDialog = ProgressDialogFragment.show(getSupportFragmentManager(),
                    getString(R.string.waiting_connecting), "showLoading", forbidScreenShot());
            // Not cancelable, so only hideLoading closes it.
            waitingDialog.setCancelable(false);
        } catch (Exception e) {
            L.i(TAG, "showWaitingDialog, exe : " + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (waitingDialog != null && waitingDialog.isVisible()) {
                waitingDialog.dismissAllowingStateLoss();
            }
            // Cleared even when the dialog was not visible, so the next showLoading starts from
            // nothing.
            waitingDialog = null;
        } catch (Exception e) {
            L.i(TAG, "dismissWaitingDialog, exe : " + e.getMessage());
        }
    }

    private static class AccountInfoHandler extends SafeHandler<AccountInfoActivity> {

        AccountInfoHandler(AccountInfoActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(AccountInfoActivity activity, Message msg) {
            // result of the password check for account deletion
            if (msg.what == 5202) {
                // The loading dialog is closed before the reply is handled, so any error dialog or
                // toast appears without it.
                activity.hideLoading();
                activity.handleResponse(msg);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void initView() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        account = getIntent().getStringExtra(ACCOUNT);
        // For example "86-12345" splits to ["86","12345"] and shows "12345"; "a-b-c" shows "b"; a
        // value without a dash is shown unchanged.
        if (!TextUtils.isEmpty(account) && account.contains("-")) {
            String[] split = account.split("-");
            if (split.length >= 2) {
                account = split[1];
            }
        }
        TextView tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(account);
        bindPhone = findViewById(R.id.bind_phone);
        updatePhone = findViewById(R.id.update_phone);
        iconEntry = findViewById(R.id.icon_entry);
        // Tapping the delete row always opens the deletion password dialog.
        findViewById(R.id.fl_account_delete).setOnClickListener(v -> showCheckPasswordDialog());
        // The flag shows or hides bind_phone and icon_entry. updatePhone stays as it is, but its
        // click handler checks the flag again and does nothing when it is off.
        if (CustomizationPreferences.getInstance().getEnableModifyPhone()) {
            bindPhone.setVisibility(View.VISIBLE);
            iconEntry.setVisibility(View.VISIBLE);
        } else {
            bindPhone.setVisibility(View.GONE);
            iconEntry.setVisibility(View.GONE);
        }
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens only one dialog.
        RxView.clicks(updatePhone).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
            if (CustomizationPreferences.getInstance().getEnableModifyPhone()) {
                showVerifyPswDialog();
            }
        });
        loadUiConfigResource();
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        // The lambda ignores the emitted value and reads ClientConfig.getShowDeleteAccount again
        // on each change, for as long as the activity's lifecycle is active.
        ClientConfig.getLiveUiConfig("showDeleteAccount").observe(this, liveConfig -> {
            findViewById(R.id.fl_account_delete).setVisibility(ClientConfig.getShowDeleteAccount() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initData() {
        // handleResponse reads the login user through this accessor, so it must be set before the
        // first deletion reply arrives.
        databaseAccessor = new DatabaseAccessor();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void release() {

    }

    /**
     * arg1 carries the HTTP status. On success, the login user's cell phone goes to
     * AccountDeleteActivity, and nothing happens if there is no login user. Otherwise, the error
     * code of a RestMessage chooses the message to show.
     */
    private void handleResponse(Message msg) {
        if (msg.arg1 == HttpStatus.SUCCESS_OK.code()) {
            UserProfile user = databaseAccessor.getLoginUser();
            if (user != null) {
                // Cleared so a later key-refresh retry cannot reuse this password.
                tagPassword = "";
                hideInputMethod();
                Intent linkToIntent = new Intent(AccountInfoActivity.this, AccountDeleteActivity.class);
                linkToIntent.putExtra("account", user.getCellPhone());
                startActivity(linkToIntent);
            }
        } else {
            if (msg.obj instanceof RestMessage) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                switch (errorCode) {
                    // 1000017 and 4103 show a notice dialog instead of a toast and do not reopen
                    // the password dialog, so the user has to tap the delete row again.
                    case 1000017:
                        showLoginErrorDialog(getResources().getString(R.string.password_wrong_cross));
                        break;
                    case 4103:
                        showLoginErrorDialog(getResources().getString(R.string.delete_account_4103));
                        break;
                    case 1000007:
                        // Requests a new login key and, once it is stored, resubmits the deletion
                        // check with the kept password and its encryption by formatPublicKey.
                        reGetLoginPublicKey(() -> {
                            String formattedPublicKey = formatPublicKey(tagPassword);
                            presenter.submitApply(UrlManager.getUid(), tagPassword, AppConfigPreference.getInstance()
                                    .getRsaPublicKeyLogin(), formattedPublicKey);
                        });
                        break;
                    // These codes show a toast and reopen the same dialog instance so the password
                    // can be typed again.
                    case 2090:
                        showErrorTips(getString(R.string.text_user_not_exist));
                        showPwdDialog();
                        break;
                    case 2012:
                        showErrorTips(getString(R.string.srt_password_invalid_account));
                        showPwdDialog();
                        break;
                    case 2013:
                        showErrorTips(getString(R.string.prompt_for_check_pwd_failed));
                        showPwdDialog();
                        break;
                    default:
                        showErrorTips(getString(R.string.http_connect_failure_exception));
                        showPwdDialog();
                        break;
                }
            } else {
                // Any reply whose obj is not a RestMessage is treated as a connection failure.
                showErrorTips(getString(R.string.http_connect_failure_exception));
                showPwdDialog();
            }
        }
    }

    private void showLoginErrorDialog(String errorMsg) {
        NoticeDialog.show(getSupportFragmentManager(),
                getResources().getString(R.string.dialog_alert_title),
                errorMsg,
                getString(R.string.sure), null,
                errorMsg,
                forbidScreenShot());
    }

    private void showPwdDialog() {
        // Does nothing if the dialog was never built or is already on screen.
        if (dialog != null && !dialog.isVisible()) {
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void showCheckPasswordDialog() {
        // A new dialog is built on each tap and replaces the one held in the field.
        dialog = new InputDialogFragment.InputDialogBuilder()
                .setTitle(getString(R.string.password_verification))
                .setContentVisible(true)
                .setContent(getString(R.string.delete_account_identity_confim))
                .setInputHint(getString(R.string.delete_account_password))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setForbidScreenShot(forbidScreenShot())
                .build();
        dialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String password) {
                // The trimmed text is kept for retries. The tag is computed as in formatPublicKey:
                // the SHA-512 hash of the trimmed text, encrypted with the stored login key.
                tagPassword = password.trim();
                String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
                String tag = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(password.trim()), publicKey);
                presenter.submitApply(UrlManager.getUid(), password, publicKey, tag);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }

        });
        // Not cancelable, and the secondary button does nothing more than the dialog's own
        // handling.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void showPasswordDialog() {
        // Works like showPwdDialog, but for the phone-change dialog.
        if (passwordDialog != null && !passwordDialog.isVisible()) {
            passwordDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example NEW_PHONE "86-12345" sets account to "12345". A value without a dash leaves
        // account unchanged, although the full value is still written to the profile below.
        if (RESULT_CODE_CHANGE_PHONE == requestCode && data != null) {
            String newPhone = data.getStringExtra("NEW_PHONE");
            if (!TextUtils.isEmpty(newPhone) && newPhone.contains("-")) {
                String[] split = newPhone.split("-");
                if (split.length >= 2) {
                    account = split[1];
                }
            }
            try {
                // The service's cached login profile gets the full NEW_PHONE string. A
                // RemoteException is only printed, and the label is updated anyway.
                getAIDLService().getLoginResponse().getUserProfile().setCellPhone(newPhone);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            TextView tvPhone = findViewById(R.id.tv_phone);
            tvPhone.setText(account);
        }
    }

    /**
     * 弹出密码验证提示框
     */
    private void showVerifyPswDialog() {
        // The input is limited to 40 characters.
        passwordDialog = new InputDialogFragment.InputDialogBuilder()
                .setTitle(getString(R.string.verify_password_title))
                .setInputHint(getString(R.string.verify_password_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setMaxLength(40)
                .setForbidScreenShot(forbidScreenShot())
                .build();
        passwordDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {

            @Override
            public void onPrimaryButtonClicked(Button button, String text) {
                // The text is passed as typed; formatPublicKey trims it before hashing.
                checkPwdApi(text);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        passwordDialog.setCancelable(false);
        passwordDialog.show(getSupportFragmentManager(), TAG);
    }

    private void checkPwdApi(final String password) {
        // Kept so a 1000007 retry can reuse it. formatPublicKey trims it before hashing.
        tagPassword = password;
        AccountApi.getInstance().verifyPassword(UrlManager.getUid(), password, AppConfigPreference.getInstance()
                .getRsaPublicKeyLogin(), formatPublicKey(password), (response) -> {
            // Only an ErrorDataResponse carries a code, including the success code 200. Any other
            // reply is shown as a connection failure, and the dialog is reopened.
            if (!(response instanceof ErrorDataResponse)) {
                showErrorTips(getString(R.string.http_connect_failure_exception));
                showPasswordDialog();
                return null;
            }
            switch (((ErrorDataResponse) response).getErrorCode()) {
                // 700 and 2090 share the connection-failure message.
                case 700:
                case 2090:
                    showErrorTips(getString(R.string.http_connect_failure_exception));
                    showPasswordDialog();
                    break;
                case 1000017:
                    showErrorTips(getString(R.string.password_wrong_cross));
                    showPasswordDialog();
                    break;
                case 2013:
                    showErrorTips(getString(R.string.invalid_password));
                    showPasswordDialog();
                    break;
                case 2012:
                    showErrorTips(getString(R.string.account_not_exist));
                    showPasswordDialog();
                    break;
                case 1000007:
                    // Retries with the same kept password once a new key has been stored.
                    reGetLoginPublicKey(() -> checkPwdApi(tagPassword));
                    break;
                // On 200 the kept password is cleared, the keyboard is hidden, and
                // UpdatePhoneActivity opens.
                case 200:
                    tagPassword = "";
                    hideInputMethod();
                    startActivity(new Intent(AccountInfoActivity.this, UpdatePhoneActivity.class));
                    break;
                default:
                    showErrorTips(getString(R.string.http_connect_failure_exception));
                    showPasswordDialog();
                    break;
            }
            return null;
        });
    }

    @MethodAnnotation
    private String formatPublicKey(String password) {
        String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        return RSAUtil.encryptByPublicKey(CryptoUtils.sha512(password.trim()), publicKey);
    }

    protected void reGetLoginPublicKey(Runnable resend) {
        // Only a non-empty key is stored, and then resend runs. A result that is not a key shows a
        // toast, and an empty one leaves the stored key as it was.
        AccountApi.getInstance().getRsaPublicKey((apiCallback) -> {
            if (apiCallback instanceof String) {
                String publicKey = apiCallback.toString();
                if (!TextUtils.isEmpty(publicKey)) {
                    AppConfigPreference.getInstance().setRsaPublicKeyLogin(publicKey);
                    resend.run();
                }
            } else {
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
            return null;
        });
    }

    @Override
    public void showErrorTips(String text) {
        // All error text in this screen goes through this short toast.
        ToastHelper.showShortToast(this, text);
    }

}
