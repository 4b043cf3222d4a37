/*
 * Lets a user who is registering by phone enter the verification code sent to them, submit it for
 * checking, and move on to the user info screen. Registration parameters arrive as an intent extra
 * and are passed forward with the entered code added. A one-second, self-reposting countdown keeps
 * resend locked and, halfway through, offers a voice-call (ivr) code. Requests go through the AIDL
 * service, and replies come back through onMessage, which turns them into navigation, toasts or
 * dialogs. Leaving the screen asks for confirmation first.
 */
package com.valvirex.android.activity.login;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.analytics.AnalyticsHelper;
import com.jalrovik.common.widget.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivationCodeInputActivity extends BaseMobileActivity {

    private static final String TAG = "ActivationCodeInputActivity";
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Seconds left before resend unlocks. It is reset to 60 on each resend and decremented once
     * per tick by startCountdown.
     */
    private volatile int countdown = COUNTDOWN_SECONDS;

    private TextView resendButton;
    private Button nextButton;
    private TextView codeInput;

    private WeakReference<RegisterParams> registerParamsRef;
    private SmsCodeObserver smsObserver;
    private FragmentManager fragmentManager;
    /**
     * Cleared in onPause and set in onResume, so the halfway voice prompt is not shown while the
     * screen is in the background. It starts true because the first tick comes after onCreate.
     */
    private boolean resumed = true;
    /**
     * Set when the voice-call option is tapped, which suppresses the automatic halfway prompt.
     * Nothing resets it.
     */
    private boolean ivrRequested;
    /**
     * Device serial read in onCreate and sent with every sms and ivr code request.
     */
    static String serialNumber;

    /**
     * Fills the code field from what 1 messages whose obj is the code, which is the form
     * SmsCodeObserver posts. Setting the text also fires the watcher that enables Next.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                codeInput.setText(msg.obj.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code_input);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_blue_back);
        setSupportActionBar(toolbar);

        // The extra is required, because every request uses its phone number, so without it the
        // activity closes before touching any views.
        registerParamsRef = new WeakReference<RegisterParams>((RegisterParams) getIntent().getParcelableExtra("register_param_key"));
        if (registerParamsRef.get() == null) {
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        codeInput = (TextView) findViewById(R.id.text_activation_code);
        nextButton = (Button) findViewById(R.id.next_step_button_acia);
        resendButton = (TextView) findViewById(R.id.resent_button);
        TextView ivrButton = (TextView) findViewById(R.id.IVR_channel);
        TextView descriptionText = (TextView) findViewById(R.id.note_msg_sent);

        serialNumber = CommonUtils.getSerialNumber(this);

        descriptionText.setText(getResources().getString(R.string.note_msg_sent, registerParamsRef.get().getLoginIdentifier()));

        // Next is enabled and drawn white only while the field holds at least one character; an
        // empty field disables it and dims it to white_50.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getResources().getColor(R.color.valvirex_white));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getResources().getColor(R.color.white_50));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextButton.setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(ActivationCodeInputActivity.this, "register_verify_code_next");
            submitVerificationCode();
        });
        resendButton.setEnabled(false);
        // Resend only becomes clickable once the countdown has ended, so restarting it here begins
        // one fresh 60-second chain. The button is dimmed and disabled again until that chain
        // finishes.
        resendButton.setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(ActivationCodeInputActivity.this, "register_verify_code_resend");
            countdown = COUNTDOWN_SECONDS;
            resendButton.setTextColor(getResources().getColor(R.color.nemo_black_20));
            startCountdown();
            resendButton.setEnabled(false);
            try {
                getAIDLService().requestVerificationCode(registerParamsRef.get().getCellPhone(), serialNumber, "sms");
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        });
        // ivrRequested is set before the dialog is confirmed, so cancelling still suppresses the
        // halfway prompt. Confirming asks the service for a voice code.
        ivrButton.setOnClickListener(v -> {
            ivrRequested = true;
            NemoPromptDialog.newInstance(getSupportFragmentManager(), () -> {
                try {
                    AnalyticsHelper.onEvent(ActivationCodeInputActivity.this, "register_verify_code_voice");
                    getAIDLService().requestVerificationCode(registerParamsRef.get().getCellPhone(), serialNumber, "ivr");
                } catch (RemoteException e) {
                    L.e(TAG, e);
                }
            }, () -> {
            }, getResources().getString(R.string.dialog_alert_title), getResources().getString(R.string.IVR_prompt),
                    R.string.sure, R.string.cancel);
        });

        startCountdown();
    }


    private void requestSmsPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rxPermission
                    .request("android.permission.RECEIVE_SMS", "android.permission.READ_SMS")
                    .subscribe(granted -> {
                        if (granted) {
                            L.i("permission allow ");
                        } else {
                            L.i("permission refuse ");
                        }
                    });
        }
    }

    /**
     * Shows the current count, then posts itself again one second later. Example: the text shows
     * 60, then each tick decrements by one. The tick that finds 30 may show the voice prompt
     * before dropping to 29. Once 0 has been shown, the next tick switches to plain resend, turns
     * it blue and enables it, about 61 seconds after the start.
     */
    private void startCountdown() {
        resendButton.setText(getResources().getString(R.string.resend_with_timer, Integer.valueOf(countdown)));
        resendButton.postDelayed(() -> {
            if (countdown > 0) {
                // Halfway through, offer a voice call unless one was already requested
                if (countdown == 30 && !ivrRequested && resumed) {
                    showIvrPrompt();
                }
                countdown--;
                startCountdown();
            } else {
                resendButton.setText(getResources().getString(R.string.resend));
                resendButton.setTextColor(getResources().getColor(R.color.jalrovik_main_blue));
                resendButton.setEnabled(true);
            }
        }, 1000L);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Sends the same ivr request as the voice-call button, but it is triggered by the countdown,
     * uses its own prompt text, and leaves ivrRequested unchanged.
     */
    private void showIvrPrompt() {

        NemoPromptDialog.newInstance(fragmentManager, () -> {
            try {
                getAIDLService().requestVerificationCode(registerParamsRef.get().getCellPhone(), serialNumber, "ivr");
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }, () -> {
        }, getResources().getString(R.string.dialog_alert_title), getResources().getString(R.string.prompt_try_IVR),
                R.string.sure, R.string.cancel);
    }


    /**
     * Routes the toolbar home arrow through onBackPressed so it gets the same confirmation; every
     * item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Replaces the default back behaviour with a prompt: the goback choice finishes the activity,
     * and waiting keeps the user on this screen.
     */
    @Override
    public void onBackPressed() {

        NemoPromptDialog.newInstance(fragmentManager, () -> {
            finish();
        }, () -> {
        }, getResources().getString(R.string.dialog_alert_title), getResources().getString(R.string.prompt_activation_code_tips),
                R.string.goback, R.string.waiting);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a single-button dialog, with -1 in place of the second label, used for error code
     * 2037.
     */
    private void showRegisterFailedDialog() {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), () -> {
        }, null, getString(R.string.title_register_failed), getString(R.string.pwd_reset_error_2037), R.string.OK, -1);
    }

    /**
     * Reads the first row at a changed SMS URI and, if its body holds a run of digits, posts that
     * run as a what 1 message to the given handler.
     */
    public class SmsCodeObserver extends ContentObserver {

        private Context context;
        private String verificationCode;
        private Handler handler;

        public SmsCodeObserver(Context context, Handler handler){
            super(handler);
            this.context = context;
            this.handler = handler;
        }
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            L.i("uri:" + uri);
            if (uri.toString().equals("content://sms/raw")) {
                return;
            }
            try {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Example: for the body "code 482913" the 6-digit pattern matches 482913,
                        // while a body holding only 4821 falls back to the 4-digit match. find
                        // takes the earliest run, so 12345678 yields 123456.
                        String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                        L.i("smsbody:" + smsBody);
                        // Prefer a 6-digit code, fall back to a 4-digit one
                        Pattern pattern = Pattern.compile("(\\d{6})");
                        Pattern pattern2 = Pattern.compile("(\\d{4})");
                        Matcher matcher = pattern.matcher(smsBody);
                        Matcher matcher2 = pattern2.matcher(smsBody);
                        if (matcher.find()) {
                            verificationCode = matcher.group(0);
                            handler.obtainMessage(1, verificationCode).sendToTarget();
                        } else if (matcher2.find()) {
                            verificationCode = matcher2.group(0);
                            handler.obtainMessage(1, verificationCode).sendToTarget();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                L.i("SecurityException" + e.getMessage());
            }

            super.onChange(selfChange);
        }
    }

    /**
     * For what 4082, hideDialog runs first to pair with the popup from submitVerificationCode.
     * Then arg1 200 moves on to user info, and arg1 400 maps the RestMessage error code to a toast
     * (2034) or the failure dialog (2037). Any other arg1 logs obj as an exception. For what 4081,
     * a RestMessage error code picks a toast (2030, 2032 or 2035); other codes and other payloads
     * are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 4082: {
                hideDialog();
                if (msg.arg1 == 200) {
                    nextButton.setEnabled(true);
                    goToFillUserInfo();
                } else if (msg.arg1 == 400) {

                    RestMessage errorRsp = (RestMessage) msg.obj;
                    if (errorRsp != null) {
                        switch (errorRsp.getErrorCode()) {
                            case 2034:
                                ToastUtil.show(this, R.string.invalid_activation_code);
                                break;
                            case 2037:
                                showRegisterFailedDialog();
                                break;
                            default:
                                break;
                        }
                    }
                    nextButton.setEnabled(true);
                } else {
                    L.e("failure with exception, unknown.", (Exception)msg.obj);
                }
                return;
            }
            case 4081: {
                if (msg.obj instanceof RestMessage) {
                    RestMessage errorRsp = (RestMessage) msg.obj;
                    switch (errorRsp.getErrorCode()) {
                        case 2030:
                            ToastUtil.show(this, R.string.invalid_phone_format);
                            break;
                        case 2032:
                            ToastUtil.show(this, R.string.phone_already_reg);
                            break;
                        case 2035:
                            ToastUtil.show(this, R.string.phone_already_toofreq);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows a loading popup, then sends the phone number and typed code to the service; the result
     * arrives later in onMessage.
     */
    private void submitVerificationCode() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().checkVerificationCode(registerParamsRef.get().getCellPhone(), codeInput.getText().toString());
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Writes the accepted code into the same RegisterParams before passing it on, so the next
     * screen gets the earlier registration data plus the code under the same extra key.
     */
    private void goToFillUserInfo() {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        registerParamsRef.get().setVerificationCode(codeInput.getText().toString());
        intent.putExtra("register_param_key", registerParamsRef.get());
        startActivity(intent);
    }

}
