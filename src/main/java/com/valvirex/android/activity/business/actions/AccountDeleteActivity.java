/*
 * Runs a step-by-step account deletion screen. A tap on the delete button asks the presenter for a
 * pre-deletion check. A passing check opens an SMS code dialog, a verified code opens a final
 * confirmation, and confirming asks the presenter to delete the account. Each server reply arrives
 * as a Message to the nested handler, which hides the loading dialog and routes by the message's
 * what code to the matching handle method. The account, the entered code, the input dialog, the
 * resend link and the countdown subscription live in fields that these steps share.
 */
package com.valvirex.android.activity.business.actions;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.presenter.AccountPresenter;
import com.valvirex.android.account.AccountDeleteView;
import com.valvirex.android.rest.model.HttpStatus;
import com.valvirex.android.rest.model.delete.DeleteCheckResponse;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.net.manager.UrlManager;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Screen that carries an account through check, SMS verification, confirmation and deletion, with
 * error dialogs for each failure.
 */
public class AccountDeleteActivity extends JalrovikBaseActivity implements AccountDeleteView {
    public static final String TAG = AccountDeleteActivity.class.getSimpleName();

    /**
     * Serves as both the countdown start value and, plus one, the number of ticks the resend timer
     * takes.
     */
    private static final int RESENT_COUNT = 60; // 重新获取短信验证码间隔时间
    /**
     * Read once from the "account" intent extra and may be null; the SMS send and check steps are
     * skipped when it is empty.
     */
    private String account;
    /**
     * Holds the trimmed code from the input dialog; the confirmation dialog later passes it to
     * deleteAccount, so it must be set before confirmation.
     */
    private String smsCode;
    /**
     * Captured when the send-code link is clicked, so a later successful send knows which view
     * should show the countdown.
     */
    private TextView tvSms;
    private AccountPresenter presenter;
    /**
     * Kept after its first show so the same dialog can be shown again when a code check or
     * deletion fails with a code error.
     */
    private InputDialogFragment inputDialog;
    private ProgressDialogFragment waitingDialog;
    /**
     * Holds the latest resend countdown subscription, so release and the dialog's second button
     * can stop it.
     */
    private Disposable disposable;
    /**
     * Counts consecutive offline taps on the send-code link, which decides whether a toast or the
     * network help dialog appears.
     */
    private int mNetErrorNumber = 0;


    @Override
    protected void beforeSetContentView() {
        // On API 23 and later, the light-status-bar flag gives dark icons on the white bar;
        // earlier versions clear translucency and let the window draw a white bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 设置状态栏为等主体窗口背景颜色一致，不透明。
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        presenter = new AccountPresenter(this);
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
        // Each call wraps a new handler around this activity; server replies are delivered as
        // Messages through this Messenger.
        return new Messenger(new AccountDeleteHandler(this));
    }

    @Override
    public void hideLoading() {
        // Dismisses only a visible dialog but always clears the field, so the next showLoading
        // starts fresh; failures are logged, not rethrown.
        try {
            if (waitingDialog != null && waitingDialog.isVisible()) {
                waitingDialog.dismissAllowingStateLoss();
            }
            waitingDialog = null;
        } catch (Exception e) {
            L.i(TAG, "dismissWaitingDialog, exe : " + e.getMessage());
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_delete;
    }

    @Override
    protected void initData() {

        // A missing extra leaves the account null rather than failing here.
        account = getIntent().getStringExtra("account");
    }

    @Override
    protected void initView() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // throttleFirst passes the first click and drops others within one second, so a quick
        // double tap sends a single check request.
        RxView.clicks(findViewById(R.id.bt_delete))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        unit -> {
                            presenter.checkAccountDelete();
                        }
                        , e -> {
                            L.i(TAG, "error: " + e.getMessage());
                        });


    }

    @Override
    protected void release() {
        // Stops the resend countdown so it no longer updates the link after the screen is
        // released.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void updateView() {
    }

    @Override
    public void showAccountDeleteConfirm() {
        // Final step, shown after a correct SMS code; only the primary button acts, and the dialog
        // cannot be cancelled by back.
        DoubleButtonDialog2 accountFailDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setSureButtonBg(R.drawable.uikit_bg_red_style_button)
                .setTitle(getString(R.string.delete_account))
                .setContent(getString(R.string.delete_account_confirm))
                .setPrimaryButton(getString(R.string.delete_account_now))
                .setTag("showAccountDeleteConfirm")
                .setForbidScreenshot(this.forbidScreenShot())
                .build();
        accountFailDialog
                .setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        // Sends the stored SMS code together with the current uid and account; the
                        // reply comes back as message 5203.
                        presenter
                                .deleteAccount(smsCode, UrlManager.getUid(), account);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                });
        accountFailDialog.setCancelable(false);
        accountFailDialog.show(this);
    }

    @Override
    public void showAccountDeleteFailure(DeleteCheckResponse response) {
        // The service number chooses the dialog: a non-blank number gets a call button, otherwise
        // a single-button notice is shown.
        String phone = ClientConfig.getDeleteAccountServiceNumber();
        boolean availablePhone = StringUtil.isNotBlank(phone);
        String description = availablePhone ? getString(R.string.delete_account_fail, phone) :
                getString(R.string.delete_account_fail_no_service);
        DeleteCheckResponse.BindNemo nemo = response.bindNemo;
        // A failed bind check replaces the generic text; if only the enterprise check failed, the
        // generic text stays.
        if (!nemo.isPassed()) {
            description = availablePhone ? getString(R.string.delete_account_fail_bind_nemo, phone) :
                    getString(R.string.delete_account_fail_bind_nemo_no_service);
        }
        if (availablePhone) {
            DoubleButtonDialog2 accountFailDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                    .setSureButtonBg(R.drawable.uikit_bg_dialog_button_style)
                    .setTitle(getString(R.string.account_deletion_failed))
                    .setContent(description)
                    .setPrimaryButton(getString(R.string.call_customer_service))
                    .setTag("showAccountDeleteConfirm")
                    .setForbidScreenshot(this.forbidScreenShot())
                    .build();
            accountFailDialog
                    .setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            try {
                                // Hyphens are removed before dialing, so "12-34" becomes "1234";
                                // the toast appears when no activity can handle the dial intent or
                                // the call is refused.
                                final Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phone.replace("-", "")));
                                if (getPackageManager().resolveActivity(i, 0) != null) {
                                    startActivity(i);
                                } else {
                                    ToastHelper.showToast(AccountDeleteActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                                }
                            } catch (SecurityException se) {
                                ToastHelper.showToast(AccountDeleteActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {

                        }
                    });
            accountFailDialog.setCancelable(false);
            accountFailDialog.show(this);
        } else {
            NoticeDialog accountFailDialog = new NoticeDialog.NoticeDialogBuilder()
                    .setTitle(getString(R.string.account_deletion_failed))
                    .setContent(description)
                    .setCancelableOnTouchOutside(false)
                    .setButtonText(getString(R.string.string_dialog_cancel))
                    .setForbidScreenshot(this.forbidScreenShot())
                    .build();
            accountFailDialog.setCancelable(false);
            accountFailDialog.show(getSupportFragmentManager(), "showAccountDeleteConfirm");
        }
    }

    @Override
    public void showAuthentication() {
        // Builds the SMS code dialog with a send-code link; the input uses a password input type.
        inputDialog = new InputDialogFragment.InputDialogBuilder()
                .setTitle(getString(R.string.delete_account_identity)) //设置Title文本。
                .setShowSmsSend(true)
                .setStyle(1)
                .setMessage(getString(R.string.delete_account_sms_confim, account)) // 设置提示信息文本。
                .setInputHint(getString(R.string.jalrovik_login_verify_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setForbidScreenShot(this.forbidScreenShot())
                .build();
        inputDialog.setCancelable(false);
        inputDialog
                .setListener(new InputDialogFragment.EmptyInputDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button, String text) {
                        // The keyboard is hidden before the check starts; the reply arrives as
                        // message 4082.
                        hideInputMethod();

                        smsCode = text.trim();
                        if (!TextUtils.isEmpty(account)) {
                            presenter.checkSmsCode(account, smsCode);
                        }
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                        // Cancelling the dialog also stops any running resend countdown.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }

                    }

                    @Override
                    public void onSmsSendOnClicked(TextView textView) {
                        // The link view is stored before verification so a successful send can
                        // start its countdown.
                        tvSms = textView;
                        showVerifyFragment();

                    }
                });

        inputDialog.setCancelable(false);
        inputDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Receives the server replies for this screen; each case hides the loading dialog before
     * acting on the result.
     */
    private static class AccountDeleteHandler extends SafeHandler<AccountDeleteActivity> {
        AccountDeleteHandler(AccountDeleteActivity cls) {
            super(cls);
        }

        @Override
        public void handleMessage(AccountDeleteActivity cls, Message msg) {
            switch (msg.what) {
                // Result of sending an SMS code.
                case 4081: {
                    // 获取短信验证码响应
                    cls.hideLoading();
                    cls.handleSmsResponse(msg);
                }
                break;
                // Result of checking the entered SMS code.
                case 4082: {
                    // 验证是否正确短信验证码响应
                    cls.hideLoading();
                    cls.handleSmsCheckResponse(msg);
                }
                break;
                // Result of the deletion request.
                case 5203: {
                    // 账号注销响应
                    cls.hideLoading();
                    cls.handleAccountDeleteResopnse(msg);
                }
                break;
                // Result of the pre-deletion check; deletion continues to SMS verification only
                // when both the bind and enterprise checks pass.
                case 5201: {
                    // 注销前检查响应
                    cls.hideLoading();

                    final Object response = msg.obj;
                    if (response instanceof DeleteCheckResponse) {

                        DeleteCheckResponse deleteCheckResponse = (DeleteCheckResponse) msg.obj;
                        DeleteCheckResponse.BindNemo nemo = deleteCheckResponse.bindNemo;
                        DeleteCheckResponse.InEnterprise ent = deleteCheckResponse.inEnterprise;
                        if (!nemo.isPassed() || !ent.isPassed()) {
                            cls.showAccountDeleteFailure(deleteCheckResponse);
                        } else {
                            cls.showAuthentication();
                        }
                    } else {
                        // A reply that is not a check response counts as a connection failure.
                        String errorMsg = cls.getString(R.string.http_connect_failure_exception);
                        cls.showErrorTips(errorMsg);
                    }
                }
            }
        }
    }

    private void handleAccountDeleteResopnse(Message msg) {
        // Success logs out and opens login with NEW_TASK and CLEAR_TASK, so the old back stack,
        // including this screen, is cleared.
        if (msg.arg1 == HttpStatus.SUCCESS_OK.code()) {
            //注销成功，跳转到登录页面
            presenter.logout();
            Intent intent = new Intent(AccountDeleteActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("intent_flag_out_from", false);
            startActivity(intent);
            String errorMsg = getString(R.string.account_has_been_deleted);
            showErrorTips(errorMsg);
        } else {
            final Object response = msg.obj;
            // Failure codes map to user tips, and only code errors reopen the input dialog for
            // another try. Codes 1000001 and 1000002 both show the generic deletion-failed text,
            // and unknown codes or non-RestMessage replies show a connection failure.
            if (response instanceof RestMessage) {
                int code = ((RestMessage) response).getErrorCode();
                switch (code) {
                    case 2012:
                        String errorMsg = getString(R.string.srt_password_invalid_account);
                        showErrorTips(errorMsg);
                        break;
                    case 2090:
                        String errorTips = getString(R.string.text_user_not_exist);
                        showErrorTips(errorTips);
                        break;
                    case 2034:
                    case 2037:
                        String error2034Tip = getString(R.string.string_vertification_code_error);
                        showErrorTips(error2034Tip);
                        // The kept dialog is shown again only if it is not already visible, which
                        // avoids a second copy.
                        if (this.inputDialog != null && !this.inputDialog.isVisible()) {
                            inputDialog.show(getSupportFragmentManager(), TAG);
                        }
                        break;
                    case 2013: //注销失败，密码错误

                        String error2013Tip = getString(R.string.prompt_for_check_pwd_failed);
                        showErrorTips(error2013Tip);

                        break;
                    case 1000002:
                        String error1000002Tip = getString(R.string.account_deletion_failed);
                        showErrorTips(error1000002Tip);
                        break;
                    case 1000001:
                        String error1000001Tip = getString(R.string.account_deletion_failed);
                        showErrorTips(error1000001Tip);
                        break;
                    default:
                        String errorFailureTip = getString(R.string.http_connect_failure_exception);
                        showErrorTips(errorFailureTip);
                        break;
                }
            } else {
                String errorFailureTip = getString(R.string.http_connect_failure_exception);
                showErrorTips(errorFailureTip);
            }
        }
    }

    private void handleSmsCheckResponse(Message msg) {
        // Success moves on to the final confirmation. On failure, only codes 2034 and 2037 give a
        // toast, other RestMessage codes stay silent, and the input dialog is always reshown for
        // another try.
        if (msg.arg1 == HttpStatus.SUCCESS_OK.code()) {
            showAccountDeleteConfirm();
        } else {
            final Object response = msg.obj;
            if (response instanceof RestMessage) {
                int code = ((RestMessage) response).getErrorCode();
                switch (code) {
                    case 2034:
                    case 2037:
                        ToastHelper.showShortToast(this, R.string.string_vertification_code_error);
                        break;
                    default:
                }
            } else {
                String errorFailureTip = getString(R.string.http_connect_failure_exception);
                showErrorTips(errorFailureTip);
            }
            if (this.inputDialog != null && !this.inputDialog.isVisible()) {
                inputDialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }

    private void handleSmsResponse(Message msg) {
        final Object response = msg.obj;

        // A null payload means the code was sent; the countdown starts only if the stored link is
        // visible, and a toast names the account.
        if (response == null) {
            if (tvSms != null && tvSms.getVisibility() == View.VISIBLE) {
                startResentTimer(tvSms);
            }
            ToastHelper.showShortToast(this, getString(R.string.note_msg_sent, account));
        } else if (response instanceof RestMessage) {
            RestMessage message = (RestMessage) response;

            L.i(TAG, "message.getErrorCode()=" + message.getErrorCode());
            int code = message.getErrorCode();
            // Each known error code maps to a toast or alert, and 4100 and 4102 share the same
            // alert. Unknown codes, and payloads that are neither RestMessage nor Exception with
            // an arg1 other than 403, show nothing.
            switch (code) {
                case 2032: // is existed
                    ToastHelper.showShortToast(this, R.string.phone_already_reg);
                    break;
                case 2031:// phone already sent
                    ToastHelper.showShortToast(this, R.string.phone_code_already_sent);
                    break;
                case 2030:// Invalid phone
                    ToastHelper.showShortToast(this, R.string.invalid_phone_format);
                    break;
                case 2050:// 账号缺少国家区号0
                    ToastHelper.showShortToast(this, R.string.reg_error_phonenumber_lack_0);
                    break;
                case 4100:
                case 4102:
                    show4102ErrorAlert();
                    break;
                case 2037:// 账号或者密码错误
                    ToastHelper.showShortToast(this, R.string.string_vertification_login_fail);
                    break;

                case 2035:
                    show2035ErrorAlert();
                    break;
                case 2009:
                    ToastHelper.showShortToast(this, R.string.conflict_login_text);
                    break;
                default:
                    break;
            }
        } else if (response instanceof Exception) {
            L.e("failure with exception", ((Exception) response).getMessage());
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        } else if (msg.arg1 == 403) {
            show4101ErrorAlert();
        }
    }

    private void show2035ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035), getString(R.string.OK), null, "show2035ErrorAlert", forbidScreenShot());
    }

    private void show4101ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_4101), getString(R.string.OK), null, "show4101ErrorAlert", forbidScreenShot());
    }

    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {
        }, null, getString(R.string.dialog_alert_title),
                getString(R.string.register_error_4102), R.string.OK, -1);
    }

    private void showVerifyFragment() {
        // Offline taps with a counter of 0, 1 and 2 each show a toast and add one. The fourth tap
        // sees 3, which is more than 2, so it shows the help dialog and resets the counter to 0.
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getInstance())) {
            if (mNetErrorNumber > 2) {
                showNetHelpDialog();
                mNetErrorNumber = 0;
            } else {
                ToastHelper.showShortToast(this, R.string.str_verify_tip_6);
                mNetErrorNumber++;
            }
            return;
        }
        // The SMS code is requested only after RobotVerifyDialog reports success; a verification
        // error offers the network help dialog instead.
        RobotVerifyDialog.showDialog(getSupportFragmentManager(), new RobotVerifyDialog.VerifyCallback() {
            @Override
            public void onVerifyCheckError() {
                showNetHelpDialog();
            }

            @Override
            public void onVerifyCheckSuccess() {
                // go here to do something of validate success.
                if (!TextUtils.isEmpty(account)) {
                    presenter.sendSmsCode(account);
                }
            }
        }, "showVerifyDialog");
    }

    @Override
    public void showErrorTips(String s) {
        ToastHelper.showShortToast(this, s);
    }

    @Override
    public void showLoading() {
        try {
            // Any earlier dialog that is not hidden is dismissed first, so a single progress
            // dialog is on screen; the new one cannot be cancelled.
            if (waitingDialog != null && !waitingDialog.isHidden()) {
                waitingDialog.dismissAllowingStateLoss();
            }
            waitingDialog = ProgressDialogFragment.show(getSupportFragmentManager(),
                    getString(R.string.waiting_connecting), TAG + "showLoading", forbidScreenShot());
            waitingDialog.setCancelable(false);
        } catch (Exception e) {
            L.i(TAG, "showWaitingDialog, exe : " + e.getMessage());
        }
    }

    private void startResentTimer(TextView textView) {
        // The interval emits 0, 1, 2 and so on from the start. take(61) keeps 0 to 60, and the map
        // turns them into 60 down to 0. The link therefore shows 60 to 0 over about a minute while
        // it stays unclickable.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(RESENT_COUNT + 1)
                .map(l -> RESENT_COUNT - l)
                .doOnSubscribe(integer -> {
                    textView.setTextColor(Color.parseColor("#cc393946"));
                    textView.setClickable(false);
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so release and the dialog's cancel button can stop the countdown
                        // early.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        textView.setText(String.format(getString(R.string.resend_sms_tip), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After the last tick the link shows the resend text again and becomes
                        // clickable.
                        textView.setText(getResources().getString(R.string.resend));
                        textView.setTextColor(Color.parseColor("#ff3876ff"));
                        textView.setClickable(true);
                    }

                });
    }


    /**
     * Offers to open the network help screen; the cancel button does nothing further.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(), "", getString(R.string.str_verify_tip_7)
                , getString(R.string.str_verify_error_btn), getString(R.string.button_text_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(AccountDeleteActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "accept_net_error");
    }
}
