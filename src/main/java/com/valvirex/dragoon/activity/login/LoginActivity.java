/*
 * Drives the sign-in screen. It fills the form from intent extras, the saved country and the
 * service's last login reply, checks the input, and sends a login request through the bound AIDL
 * service. Replies come back as messages to LoginMessageHandler. It routes errors to dialogs or
 * toasts, turns a LoginResponse into a server-config fetch, and opens the main screen once message
 * 4087 arrives. showLoading switches between the idle and busy states: doLogin turns it on, and
 * doLogin's catch and the Exception, RestMessage and unknown-reply branches of dispatch turn it
 * off. countryCode and account are kept apart and joined as "+code-account" only when a request is
 * built.
 */
package com.valvirex.dragoon.activity.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.ServerSettings;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvirex.android.activity.base.widget.NonScrollScrollView;
import com.valvirex.android.activity.base.widget.ResizeLayout;
import com.valvirex.android.connector.ServiceConnector;
import com.valvirex.android.device.DeviceInfo;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.SetServerActivity;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.dragoon.utils.UpgradeUtil;

import api.IServiceAidl;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends BaseMobileActivity {

    /**
     * Used as the prefix of the log line written in dispatch.
     */
    private static final String logTag = "LoginActivity";

    /**
     * Intent extra holding a kicked-out message; when present, onCreate shows it in an alert
     * dialog before building the form.
     */
    public static final String KICKED_OUT_ALERT_EXTRA = "kicked_out_alert";

    /**
     * Request code checked by onActivityResult; only results carrying it together with RESULT_OK
     * update the country fields.
     */
    public static final int COUNTRY_CODE_REQUEST = 1;

    /**
     * Filled from the intent extras or from the form in attemptLogin; doLogin sends whatever these
     * hold at the time it runs.
     */
    private String account;
    private String password;

    /**
     * countryCode is stored without the leading "+", for example "86"; the views and the login
     * identity add it back.
     */
    private String countryCode;
    private String countryName;
    private String serverAddress;

    /**
     * Passed to ServiceConnector.connect in both onCreate and onResume.
     */
    private ServiceConnector.ServiceCallback statusListener = new StateStatusListener(this);

    // UI references.
    EditText emailView;
    EditText passwordView;
    private EditText areaCodeView;
    private EditText areaNameView;
    /**
     * Views that showLoading disables while a request is pending: email, password and the login,
     * register, forgot-password and set-server buttons. The area code and area name fields are not
     * in it and stay enabled.
     */
    private List<View> inputViews;
    private ImageView signInStatusIcon;
    private ResizeLayout resizeLayout;
    /**
     * Loaded in onCreate with a linear interpolator, so the status icon spins at a constant speed
     * while loading.
     */
    private Animation rotateAnimation;
    NonScrollScrollView scrollView;
    private UpgradeUtil upgradeUtil;
    /**
     * Created lazily by getMessenger; finish hands it to the service only if it was ever created.
     */
    private Messenger messenger;
    /**
     * Main-thread handler used to delay goMainRunnable; created at the end of onCreate.
     */
    private Handler handler;

    /**
     * Prefill extras; when both are non-empty, onViewAndServiceReady logs in at once without a
     * tap.
     */
    public static final String ACCOUNT_EXTRA = "dragoon.android.authenticatordemo.extra.ACCOUNT";
    public static final String PASSWORD_EXTRA = "dragoon.android.authenticatordemo.extra.PASSWORD";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected Messenger getMessenger() {
        if (null==messenger) {
            messenger = new Messenger(new LoginMessageHandler(this));
        }
        return messenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Starts the service connection with statusListener; onResume repeats the call.
        ServiceConnector.connect(this,statusListener);

        setContentView(R.layout.activity_login);
        enableHomeButton(false);

        final String kickOutMessage = getIntent().getStringExtra(KICKED_OUT_ALERT_EXTRA);
        if (kickOutMessage != null) {
            ToastUtils.showAlertDialog(new P2pEndCallClickListener(this), this, kickOutMessage);
        }

        inputViews = new ArrayList<>();
        account = getIntent().getStringExtra(ACCOUNT_EXTRA);
        password = getIntent().getStringExtra(PASSWORD_EXTRA);

        // Set up the login form.
        areaCodeView = (EditText) findViewById(R.id.area_code);
        areaNameView = (EditText) findViewById(R.id.area_name);
        emailView = (EditText) findViewById(R.id.email);
        inputViews.add(emailView);

        // The saved or default country comes from CountryCodeActivity, and the code is shown with
        // a "+" prefix.
        countryCode = CountryCodeActivity
                .getCountryCode(getBaseContext());

        countryName = CountryCodeActivity
                .getCountryName(getBaseContext());

        areaCodeView.setText("+" + countryCode);
        areaNameView.setText(countryName);
        emailView.setOnFocusChangeListener(new P2pSwitchCameraClickListener(this));

        passwordView = (EditText) findViewById(R.id.password);
        inputViews.add(passwordView);
        passwordView.setOnFocusChangeListener(new ObserverEnableVoiceClickListener(this));

        areaCodeView.setOnClickListener(new ObserverRecordingClickListener(this));
        areaNameView.setOnClickListener(new ObserverCaptureClickListener(this));

        signInStatusIcon = (ImageView) findViewById(R.id.sign_in_button_status_icon);

        if(account!=null){
            emailView.setText(account);
        }

        if(password!=null){
            passwordView.setText(password);

        }

        passwordView.setOnEditorActionListener(new SwitchToVerticalClickListener(this));

        View loginButton = findViewById(R.id.sign_in_button);
        loginButton.setOnClickListener(new StopToWatchClickListener(this));
        // The buttons go into inputViews so that showLoading can disable them during a request.
        inputViews.add(loginButton);

        final View registerButton = findViewById(R.id.register_button);
        registerButton.setOnClickListener(new ScrollTalkTriggerListener(this));
        inputViews.add(registerButton);

        final View forgetButton = findViewById(R.id.forget_pwd_button);
        forgetButton.setOnClickListener(new RecordingClickListener(this));
        inputViews.add(forgetButton);

        final View setServer = findViewById(R.id.set_server_address);
        // Bound through a method reference to openSetServerPage.
        setServer.setOnClickListener(this::openSetServerPage);
        inputViews.add(setServer);

        View contentView = findViewById(R.id.login_reg_layout);
        resizeLayout = (ResizeLayout) findViewById(R.id.login_resize_layout);
        scrollView = (NonScrollScrollView) findViewById(R.id.login_scroll_view);

        resizeLayout.setOnResizeListener(new CaptureClickListener(this,contentView));
        scrollView.setScrollListener(new SwitchCameraClickListener(this));

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        // Checks for a new app version on every create; checkUpgrade repeats this when a login
        // reply carries arg1 410.
        upgradeUtil = new UpgradeUtil(this, getFragmentManager());
        upgradeUtil.checkVersion();
        // Must exist before any 4087 message is dispatched, because dispatch posts goMainRunnable
        // on it.
        handler = new Handler();

        findViewById(R.id.login_top_image).setOnLongClickListener(new AudioOnlyClickListener(this));
    }

    /**
     * Opens the server settings screen from the set-server button.
     */
    private void openSetServerPage(View v) {
        Intent i = new Intent(this, SetServerActivity.class);
        startActivity(i);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceConnector.connect(this,statusListener);
    }

    /**
     * The null guard is needed because upgradeUtil is set only in onCreate; dispatch calls this
     * when a login reply has arg1 410.
     */
    public void checkUpgrade() {
        if (upgradeUtil != null) {
            upgradeUtil.checkVersion();
        }
    }

    /**
     * Queues the runnable on the scroll view's message queue instead of running it immediately.
     */
    final void scrollToBottom() {
        scrollView.post(new ShareImageClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COUNTRY_CODE_REQUEST && resultCode == RESULT_OK) {
            String countryCodeDisplay = data.getStringExtra("country_code_param_key");
            if (countryCodeDisplay != null) {
                String array[] = getResources().getStringArray(R.array.CountryCodes);
                for(int i =0; i < array.length;i++) {
                    String array2[] = array[i].split(",");
                    if (array2[1].trim().equals(countryCodeDisplay.trim())) {
                        countryCode = array2[0];
                        countryName = array2[1];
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

        try {
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                doLogin();
            } else {
                LoginResponse response = service.getLoginResponse();
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getIndentity())) {
                        String indentity = response.getIndentity();
                        String[] loginName = indentity.split("-");
                        String areaCode = loginName[0].split("\\+")[1];
                        String displayAreaCode = loginName[0];
                        String displayAreaName = getCountryName(this, areaCode );
                        // Stored without "+" so that a later doLogin rebuilds the same identity.
                        countryCode = displayAreaCode.replace("+", "");
                        countryName = displayAreaName;
                        emailView.setText(loginName[1]);
                        areaCodeView.setText(displayAreaCode);
                        areaNameView.setText(displayAreaName);
                    }

                    // The kicked-out prompt is shown even when the identity is empty.
                    String kickedOutPrompt = response.getKickedOutPrompt();
                    if(!TextUtils.isEmpty(kickedOutPrompt)) {
                        super.alertKickedOut(kickedOutPrompt);
                    }
                }
            }
        } catch (RemoteException e) {
        }
    }


    /**
     * Searches CountryCodes in order by the code before the comma; the entry's code is trimmed,
     * but the argument is not. Returns the name of the first match, or null when none matches.
     */
    public static String getCountryName(Context context,String CountryCode) {
        String countryName = null;
        String array[] = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < array.length; i++) {
            String array2[] = array[i].split(",");
            if (array2[0].trim().equals(CountryCode)) {
                    countryName = array2[1];
                break;
            }
        }
        return countryName;
    }


    /**
     * Attempts to sign in the account specified by the login form.
     * If a field is empty, an error is shown and no login attempt is made.
     */
    public void attemptLogin() {
        // Reset errors.
        emailView.setError(null);
        passwordView.setError(null);

        // Store values at the time of the login attempt.
        account = emailView.getText().toString().trim();
        // An input of the form "account@@server" also sets the server address.
        String[] vals = account.split("@@");
        if (vals != null && vals.length == 2) {
            account = vals[0];
            serverAddress = vals[1];

            if (serverAddress != null) {
                try {
                    // URI.create only checks the syntax; if it throws, neither setting is changed
                    // and no login is attempted.
                    URI uri = URI.create(serverAddress);
                    ApiUris.setServerAddress(serverAddress);
                    ServerSettings.setServerAddress(serverAddress);
                } catch (Exception e) {
                    Toast.makeText(this, "Server address is not valid.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The password is not trimmed, unlike the account.
        password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;
        int errorMessage = 0;


        // Both fields are checked with the account last. When both are empty, the account message
        // wins and the email field gets focus; an empty password alone shows its message without
        // moving focus.
        if (TextUtils.isEmpty(password)) {
            errorMessage = R.string.error_invalid_password;
            cancel = true;
        }
        // Check for a valid email
        if (TextUtils.isEmpty(account)) {
            errorMessage = R.string.error_invalid_email;
            focusView = emailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login.
            if (focusView != null) focusView.requestFocus();

            ToastUtils.showToast(errorMessage);
        } else {
            doLogin();
        }
    }

    /**
     * Sends the identity as "+<code>-<account>". For example, code 86 and account 123 give
     * "+86-123". The loading state is cleared by the reply handler, or here if the call throws.
     */
    private void doLogin() {
        showLoading(true);
        DeviceInfo deviceIdent = new DeviceInfo(this);
        try {
            getAIDLService().loginWithoutFlag(new LoginParams("+" + countryCode + "-" + account, password,
                    deviceIdent.getDeviceId(),deviceIdent.getDeviceModel(),deviceIdent.getDeviceType(),BitmapUtils.getClientInfo(this),1));
        } catch (RemoteException e) {
            e.printStackTrace();
            showLoading(false);
            ToastUtils.showToast(R.string.http_connect_failure_exception);
        }
    }

    /**
     * Returns true only when the top activity of the most recent task has the class name cmdName;
     * a null context or an empty name gives false. getRunningTasks(1) asks for one task, so only
     * the first entry is compared.
     */
    private boolean isTopActivity(Context context,String cmdName) {
        if (context == null || TextUtils.isEmpty(cmdName)) {
            return false;
        } else {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            return runningTaskInfo != null && runningTaskInfo.size() > 0 &&
                    cmdName.equals(runningTaskInfo.get(0).topActivity.getClassName());
        }
    }

    /**
     * Handles the service messages for the login screen.
     */

    private static final class LoginMessageHandler extends SafeHandler {


        /**
         * Passes the activity to SafeHandler, which hands it back as contextHolder in
         * handleMessage. The class is static, so it keeps no implicit reference to the outer
         * activity.
         */
        private LoginMessageHandler(LoginActivity contextHolder) {
            super(contextHolder);
        }


        @Override
        public void handleMessage(Object contextHolder, Message msg) {

            dispatch((LoginActivity)contextHolder, msg);

        }

        /**
         * Handles two message codes and ignores all others. For 4080 the order of checks matters:
         * auto-login replies are dropped first, arg1 410 triggers an upgrade check whatever obj
         * holds, and only then is obj routed by type. A LoginResponse leaves the loading state on
         * while server config is fetched.
         */
        public void dispatch(LoginActivity find, Message msg) {
            if (4080 == msg.what) {
                // Replies flagged autoLogin are skipped entirely, so neither the loading state nor
                // the form is touched.
                if(msg.getData().getBoolean("autoLogin")){
                    return ;
                }
                L.i(logTag+", BS_LOGIN_RESPONSE:" + msg.what + "--" + msg.obj);
                Object response = msg.obj;
                if (msg.arg1 == 410) {
                    find.checkUpgrade();
                } else {
                    if (response instanceof Exception) {
                        find.handleException((Exception) response);
                        find.showLoading(false);
                    } else if (response instanceof RestMessage) {
                        find.handleRestMessage((RestMessage) response);
                        find.showLoading(false);
                    } else if (response instanceof LoginResponse) {
                        // Loading stays on here; the flow goes on with the server-config fetch.
                        find.fetchServerConfig((LoginResponse) response);
                    }else{
                        ToastUtils.showToast(R.string.http_connect_failure_exception);
                        find.showLoading(false);
                    }
                }
            } else if (4087 == msg.what) {
                // Only 4087 messages flagged isFromLoginActivity open the main screen.
                boolean isFromLoginActivity = msg.getData().getBoolean("isFromLoginActivity",false);
                if (isFromLoginActivity) {
                    //wait for db creation.
                    boolean isUserDbCreatedBeforeLogin =
                            find.getSharedPreferences("isUserDbCreatedBeforeLogin",
                                    Context.MODE_PRIVATE)
                            .getBoolean("isUserDbCreatedBeforeLogin",false);
                    if(!isUserDbCreatedBeforeLogin){
                        // Removing before posting keeps at most one pending goMainRunnable.
                        // Repeated 4087 messages within 500 ms therefore lead to one navigation,
                        // 500 ms after the last of them.
                        find.handler.removeCallbacks(find.goMainRunnable);
                        find.handler.postDelayed(find.goMainRunnable,500);
                    } else {
                        find.goMainActivity();
                    }

                }

            }
        }
    }

    /**
     * Kept in a field so that the same instance can be removed from and posted to handler.
     */
    private Runnable goMainRunnable = new Runnable() {
        @Override
        public void run() {
            goMainActivity();
        }
    };



    /**
     * Toggles every view in inputViews (true disables them) and switches the status icon between
     * the spinning loading image and the normal one. On hide, clearAnimation comes before the
     * image reset so the icon stops spinning.
     */
    private void showLoading(final boolean show) {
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

    /**
     * Prompt with the single positive button R.string.sure; -1 is passed for the second button.
     */
    private void showLoginError(String msg) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new WhiteboardClickListener(this), new LoginErrorCancelListener(this),
                getResources().getString(R.string.dialog_alert_title), msg, R.string.sure, -1);
    }

    /**
     * Offers cancel and forgot-password buttons; handleRestMessage uses it for error code 4104.
     */
    private void showForgotPasswordDialog(String msg) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new ForgotPasswordOkListener(this), new SwitchSpeakerClickListener(this),
                getResources().getString(R.string.dialog_alert_title), msg, R.string.cancel,
                R.string.action_forgot_password);
    }


    /**
     * Matches on the text of the exception message. A message containing
     * "ExtCertPathValidatorException" shows a certificate warning dialog; any other, including a
     * null message, is logged and shown as a generic connection-failure toast.
     */
    public void handleException(Exception e) {
        if(e.getMessage() != null && e.getMessage().contains("ExtCertPathValidatorException" )){
            L.i("LoginActivity","Certificate not valid until");
            NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new P2pEnableVoiceClickListener(this), new P2pMuteClickListener(this),
                    getResources().getString(R.string.secrity_warning), getString(R.string.could_not_validate_certificate), R.string.sure, -1);

        }else{
            L.w(e.getMessage());
            ToastUtils.showToast(R.string.http_connect_failure_exception);
        }
    }

    /**
     * Codes 2001 and 4103 show an error dialog, 4104 shows the forgot-password dialog, and any
     * other code shows a generic failure toast.
     */
    public void handleRestMessage(RestMessage restMessage) {
        switch (restMessage.getErrorCode()) {
            case 2001:
                showLoginError(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 4103:
                showLoginError(getResources().getString(R.string.login_failure_4103));
                break;
            case 4104:
                showForgotPasswordDialog(getResources().getString(R.string.login_failure_4104));
                break;
            default:
                ToastUtils.showToast(R.string.http_connect_failure_exception);
                break;
        }
    }

    /**
     * Asks the service to fetch server config with both flags true and leaves the loading state
     * on; only a RemoteException here clears it.
     */
    public void fetchServerConfig(LoginResponse loginResponse) {
        try {
            getAIDLService().fetchServerConfig(true,true);
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure"+e);
            showLoading(false);
        }
    }

    /**
     * Skips when nothing has focus, since the window token comes from the focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }



    @Override
    public void finish() {
        if(messenger!=null){
            try {
                getAIDLService().setMessenger(messenger);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        super.finish();
    }

    /**
     * Starts the post-registration guide, passing the number under the "m_cmr_number" extra.
     */
    public void openGuideAfterRegister(String mCmrNumber) {
        final Intent intent = new Intent(this, GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number",mCmrNumber);
        this.startActivity(intent);
    }
}
