/*
 * Runs the screen where a guest joins a meeting without an account, either by typing a meeting
 * number and name or from intent extras that start the join automatically. Once the bound service
 * is ready, onViewAndServiceReady may call loginWithParams, which starts an anonymous or token
 * login over the AIDL service. Results come back as messages to AnonymousAttendHandler, which goes
 * from the login result to a server-config request and then into makeCall or enterMeetingRunnable.
 * The fields confirmPhoneShown, tryingCall, joinReady and callDisconnectHandled are shared across
 * lifecycle callbacks, and they decide which messages and intents are ignored and whether stored
 * login data is deleted on stop.
 */
package com.valvirex.android.activity.login;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.preferences.VisitorInfoStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import com.jalrovik.analytics.AnalyticsHelper;
import app.server.AppConfigManager;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Predicate;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.core.Observable;

/**
 * 匿名加入会议
 */
public class AnonymousAttendConferenceActivity extends BaseMobileActivity implements View.OnClickListener {

    public static final String USER_NAME_EXTRA = "user_name";
    public static final String MEETING_NUMBER_EXTRA = "meeting_number";
    public static final String VIDEO_MUTE_EXTRA = "video_mute";
    public static final String AUDIO_MUTE_EXTRA = "audio_mute";
    private static final String TAG = AnonymousAttendConferenceActivity.class.getSimpleName();
    private static final String CHARGE_REASON_627 = "CHARGE:627";
    private static final String CHARGE_REASON_628 = "CHARGE:628";
    private static final String CHARGE_REASON_629 = "CHARGE:629";
    private static final String SEPARATOR_COLON = ":";
    private ProgressDialogFragment waitDialog;
    /**
     * Set only by openConfirmPhone. While true, the handler drops every service message and
     * onStop/onDestroy keep the stored login data. onRestart and onNewIntent reset it.
     */
    private boolean confirmPhoneShown = false;
    /**
     * True from makeCall until resetCallState or onStop. While it is set, new intents and
     * service-ready callbacks do not start a second join unless the intent asks to replace the
     * call.
     */
    private boolean tryingCall = false;
    private String roomName;
    private DevicePreferences loginPreferences;
    private VisitorInfoStore visitorNamePreferences;
    /**
     * Read from the intent extras but not consulted anywhere else in this class.
     */
    private boolean anonymousCall;

    private IServiceAidl serviceCallback;

    /**
     * Becomes true the first time enterMeetingRunnable finds no stored loginMode, and nothing here
     * sets it back to false.
     */
    private boolean firstLogin = false;
    private boolean quitWhenCallFinish;

    private Disposable resumeSubscription;

    /**
     * Runs after a successful server-config response, posted with a delay by
     * handleServerConfigResponse. With a conference number it goes straight to the main screen.
     * Otherwise a first login, meaning no stored loginMode, may open the guide page for the
     * account's cloud meeting room. A RemoteException from the service is only printed, so no
     * screen is opened.
     */
    private Runnable enterMeetingRunnable = () -> {
        dismissWaitingDialog();
        try {
            DevicePreferences preferences = new DevicePreferences(this);
            CloudMeetingRoom cloudMeetingRoom = getAIDLService().getCmr();
            if (!TextUtils.isEmpty(this.confNumber)) {
                preferences.setNoviceGuidance(false);
                startMainActivity();
            } else {
                if (TextUtils.isEmpty(preferences.getString("loginMode"))) {
                    firstLogin = true;
                    preferences.setNoviceGuidance(true);
                    preferences.saveString("loginMode", "AnonymousLoginMeeting");
                }
                if (cloudMeetingRoom != null && firstLogin && ClientConfig.getShowGuideCallPage()) {
                    openGuideAfterRegister(cloudMeetingRoom.getMeetingNumber());
                } else {
                    startMainActivity();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     * True when the launching intent carried a non-empty roomNumber. Together with joinReady it
     * allows makeCall and the cleanup of login data on stop and destroy.
     */
    private boolean schemaCall = false;

    private MakeCallManager makeCallManager;

    private String confNumber;
    private String roomPassword;
    private EditText meetingNumberInput;
    private EditText nameInput;
    private EditText serverAddressInput;

    private ImageView clearNumberButton;
    private ImageView clearNameButton;
    private Switch videoSwitch;
    private Switch audioSwitch;
    private ButtonStyle joinButton;
    private TextView registerText;
    /**
     * Set when the intent asks for a fixed meeting number. The number field is then locked and its
     * clear button stays hidden.
     */
    private boolean uiConfigCall;
    /**
     * Kept as strings rather than booleans: null means "use the meeting defaults", and any other
     * value goes through Boolean.parseBoolean. makeCall sets both to "false" once a call starts.
     */
    private String autoVideoMute;
    private String autoAudioMute;

    private LinearLayout serverAddressLayout;
    private View titleView;
    /**
     * Turned on only by three taps on the title within ten seconds (see onResume). It sends the
     * join button to attemptAnonymousLogin instead of the confirm-phone screen.
     */
    private boolean joinReady = false;
    /**
     * Ensures resetCallState asks the service to log out only once for each login attempt.
     * loginWithParams clears it, and openConfirmPhone does nothing while it is set.
     */
    private boolean callDisconnectHandled;

    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    private MeetingPreferences meetingConfig;

    private Messenger messenger;

    /**
     * Built by setupNameFilters. emojiFilter dereferences it, so that method must run before the
     * user can type into the name field.
     */
    private Pattern nameFilterPattern;

    private String username;
    private String userPassword;

    private String loginToken;
    private String loginPath;
    private String withMcuDetect;
    private String loginType;

    private Handler handler;

    private boolean callReplace;
    private String uid;
    private String scheduleMeetingId;
    /**
     * Scratch list used only to build the array for setFilters, and cleared right after so
     * repeated calls do not pile up duplicate filters.
     */
    private List<InputFilter> inputFilters = new ArrayList<>();
    /**
     * Rejects each typed or pasted chunk that is not made up wholly of allowed name characters: it
     * returns "" to drop the chunk and shows a toast. Deletions reach it with an empty source and
     * are let through by returning null.
     */
    private final InputFilter emojiFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.toString().isEmpty()) {
                return null;
            }

            Matcher matcher = nameFilterPattern.matcher(source);
            if (!matcher.matches()) {
                ToastHelper.showShortToast(AnonymousAttendConferenceActivity.this, R.string.no_support_emotion);
                return "";
            }
            return null;
        }
    };

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fills the name field from the saved visitor name. When none is saved, it shows device brand
     * plus model as a hint, which attemptAnonymousLogin falls back to. Intent extras are loaded
     * only for launches that do not come from the recent-apps history, so an old join request is
     * not replayed.
     */
    private void initData() {
        String name = visitorNamePreferences.getVisitorName();
        L.i(TAG, "保存的name:" + name);
        if (TextUtils.isEmpty(name)) {
            nameInput.setHint(android.os.Build.BRAND + android.os.Build.MODEL);
        } else {
            nameInput.setText(name);
        }

        // When the activity is reopened from recents it still holds its original intent, and this
        // flag stops that intent from being processed again.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (tryingCall && !callReplace) {
                L.i(TAG, "ignore new call because the old one is trying");
                return;
            }
            loadIntentExtras();
        }
    }

    private void initView() {
        meetingNumberInput = findViewById(R.id.et_meeting_number);
        nameInput = findViewById(R.id.et_name);
        clearNameButton = findViewById(R.id.iv_clear_name);

        videoSwitch = findViewById(R.id.check_video);
        audioSwitch = findViewById(R.id.check_audio);
        joinButton = findViewById(R.id.bt_jonin_meeting);
        serverAddressInput = findViewById(R.id.et_server_address);
        serverAddressLayout = findViewById(R.id.linear_server_address);
        registerText = findViewById(R.id.tv_login_regist);

        clearNumberButton = findViewById(R.id.iv_clear);
        clearNumberButton.setOnClickListener(this);
        serverAddressLayout.setVisibility(View.GONE);

        meetingNumberInput.setOnClickListener(this);
        nameInput.setOnClickListener(this);

        clearNameButton.setOnClickListener(v -> {
            nameInput.setText("");
            clearNameButton.setVisibility(View.GONE);
        });

        videoSwitch.setOnClickListener(this);
        audioSwitch.setOnClickListener(this);
        registerText.setOnClickListener(this);

        // Enables the join button only when both fields are non-blank after trimming. For example,
        // a number of "123" with a name of "   " leaves it disabled. RxBinding text streams emit
        // the current text on subscribe, so combineLatest produces a value straight away. The
        // combiner also keeps confNumber in step with the number field.
        Observable.combineLatest(RxTextView.textChanges(meetingNumberInput), RxTextView.textChanges(nameInput),
                new BiFunction<CharSequence, CharSequence, Boolean>() {

                    @Override
                    public Boolean apply(CharSequence meetingNumber, CharSequence name) throws Exception {
                        confNumber = meetingNumberInput.getText().toString().trim();
                        return StringUtil.isNotBlank(meetingNumber.toString().trim()) && StringUtil.isNotBlank(name.toString().trim());
                    }
                })
                .subscribe(enable -> joinButton.setEnabled(enable));

        RxTextView.textChanges(meetingNumberInput).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if ((s.toString().length() > 0) && !uiConfigCall) {
                clearNumberButton.setVisibility(View.VISIBLE);
            } else {
                clearNumberButton.setVisibility(View.GONE);
            }
        });

        // The clear button appears only when the field has focus, holds text and is not locked by
        // a ui-config call. The text-change subscription above applies the same rule except for
        // focus.
        meetingNumberInput.setOnFocusChangeListener((v, hasFocus) -> {
            clearNumberButton.setVisibility(hasFocus && meetingNumberInput.getText().toString().trim().length() > 0 && !uiConfigCall ? View.VISIBLE : View.GONE);
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, hasFocus + "etName");

                clearNameButton.setVisibility(hasFocus && nameInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        RxTextView.textChanges(nameInput).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            if (charSequence != null) {
                clearNameButton.setVisibility(charSequence.toString().trim().length() > 0 && nameInput.isFocused() ? View.VISIBLE : View.GONE);
            }
        });

        titleView = findViewById(R.id.title_tv);

        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap cannot start two logins. Disposing resumeSubscription stops further title taps from
        // switching modes once a join has begun.
        RxView.clicks(joinButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            if (resumeSubscription != null && !resumeSubscription.isDisposed()) {
                resumeSubscription.dispose();
            }
            L.i(TAG, "permission grant, go ConfirmPhoneActivity or meeting");
            if (this.joinReady) {
                attemptAnonymousLogin();
                hideSoftKeyboard();
            } else {
                openConfirmPhone(false);
            }
        });

        loadUiConfigResource();
    }

    /**
     * Clears everything tied to the current session: the cached contacts and their sync version,
     * the REST uid and security key, the customization, user and enterprise preferences, pending
     * HTTP observers and the local camera preview. The contact sync version is reset before the
     * uid is set to -1, so that it is cleared for the uid of the session being ended.
     */
    private void logout() {
        dbAccessor.cleanContactTable();
        FileManager2.getInstance().clearContactDir();
        ContactSyncPreferences.getInstance().setVersion(UrlManager.getUid(), -1);
        UrlManager.resetToDefaults();
        UrlManager.setUid(-1);
        RestManager.setSecurityKey(null);
        dbAccessor.saveUserLogout();
        CustomizationPreferences.getInstance().clearAll();
        UserConfigStore.getInstance().clearAll();
        EnterprisePreferences.getInstance().clear();
        BaseHttpObserver.removeAndDisposeAll();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
    }

    /**
     * 建立呼叫
     */
    private void makeCall() {
        // Only the hidden quick-join mode or an intent-driven join may place the call directly.
        // The switch states are passed as mute flags, so a checked video switch means video starts
        // muted.
        if (joinReady || schemaCall) {
            tryingCall = true;
            dismissWaitDialog();
            L.i(TAG, "try to make call, conf number is " + confNumber + ", audio mute " + audioSwitch.isChecked() + ",video mute," + videoSwitch.isChecked());
            makeCallManager = new MakeCallManager(this);
            makeCallManager.anonymousCall(confNumber, roomPassword, audioSwitch.isChecked(), videoSwitch.isChecked(), true, quitWhenCallFinish, scheduleMeetingId);
            // Resetting these makes any later startMainActivity send "false" rather than repeating
            // the auto-mute request from the launching intent.
            autoVideoMute = "false";
            autoAudioMute = "false";
        }
    }

    /**
     * 保存用户的服务器地址
     */
    private void saveServerAddress() {
        // Splits the input at its first colon into host and port, so "host:8443" gives host "host"
        // and port "8443". Input with no colon uses the configured HTTPS port, or 443 when none is
        // configured. Host and port are stored only if the host passes the domain-name or IPv4
        // check.
        String ipOrAddress = serverAddressInput.getText().toString();
        int port = 443;
        String portString;
        String address;

        if (ipOrAddress.contains(":")) {
            int position_port = ipOrAddress.indexOf(":");
            address = ipOrAddress.substring(0, position_port);
            portString = ipOrAddress.substring(position_port + 1, ipOrAddress.length());
        } else {
            address = ipOrAddress;
            if (TextUtils.isEmpty(ServerAddressUtil.getHttpsPort())) {
                portString = String.valueOf(port);
            } else {
                portString = ServerAddressUtil.getHttpsPort();
            }
        }

        serverAddressInput.setSelection(serverAddressInput.getText().length());

        if (!isDomainName(address) && !isIpAddress(address)) {
            ToastHelper.showToast(getBaseContext(), getString(R.string.illegal_server_input), Toast.LENGTH_SHORT);
        } else {
            if (!TextUtils.isEmpty(address)) {
                ServerAddressUtil.setHost(address);
            }
            if (!TextUtils.isEmpty(portString)) {
                ServerAddressUtil.setHttpsPort(portString);
            }
        }
    }

    /**
     * Builds one character class from the semicolon-separated ranges in the meeting config. For
     * example, "a-z;0-9" becomes "[a-z0-9]+$". When the config has none, a built-in class is used.
     * The name field then gets the character filter and a 40-character length limit, and
     * setFilters replaces any filters set before.
     */
    private void setupNameFilters() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        String supportCharacters = meetingConfig.getDisplayNameSupportCharacters();
        if (!TextUtils.isEmpty(supportCharacters)) {
            String[] items = supportCharacters.split(";");
            for (int i = 0; i < items.length; i++) {
                sb.append(items[i]);
            }
            sb.append("]+$");
            nameFilterPattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } else {
            nameFilterPattern = Pattern.compile("[\\u0041-\\u005A\\u0061-\\u007A\\u0030-\\u0039\\u4E00-\\u9FA5\\u002e\\u002d\\u005F\\u00e4\\u00d6\\u00f6\\u00dc\\u00fc\\u1e9e\\u00df\\u00d1\\u00f1\\u0020\\u0030\\u00A0]+$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        inputFilters.add(emojiFilter);
        inputFilters.add(new InputFilter.LengthFilter(40));
        InputFilter[] strings = new InputFilter[inputFilters.size()];
        nameInput.setFilters(inputFilters.toArray(strings));
        inputFilters.clear();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and anything under it from the back
        // stack, so Back from the main screen does not return to the join form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The meeting extras are added only when a conference number is known. Otherwise the main
        // screen opens with no join request.
        if (!TextUtils.isEmpty(confNumber)) {
            intent.putExtra(USER_NAME_EXTRA, roomName);
            intent.putExtra(MEETING_NUMBER_EXTRA, confNumber);
            intent.putExtra(VIDEO_MUTE_EXTRA, autoVideoMute);
            intent.putExtra(AUDIO_MUTE_EXTRA, autoAudioMute);
            intent.putExtra("roomPwd", roomPassword);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * Returns the form to its defaults after a call disconnects: it clears the number and sets the
     * switches back to the configured camera and mic defaults. The remote anonymous logout is sent
     * at most once, guarded by callDisconnectHandled.
     */
    private void resetCallState() {
        dismissWaitDialog();
        tryingCall = false;
        meetingNumberInput.setText("");
        videoSwitch.setChecked(meetingConfig.isEnableCloseCamera());
        audioSwitch.setChecked(meetingConfig.isEnableMuteMic());
        if (callDisconnectHandled) {
            return;
        }
        if (serviceCallback != null) {
            L.i(TAG, "handleCallDisconnected");
            try {
                serviceCallback.anonymousRemoteLogout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callDisconnectHandled = true;
    }

    /**
     * Starts the login for a manual join. When the name field is empty it uses the hint (brand
     * plus model), and it stops if both are empty. Username and password from the intent take
     * priority, with the final flag true. Otherwise the visitor name and room password are sent
     * with the flag false. The result arrives later as handler message 4089.
     */
    private void attemptAnonymousLogin() {
        if (this.getAIDLService() != null) {
            try {
                confNumber = meetingNumberInput.getText().toString().trim();
                L.i(TAG, "attempt to anonymous login");
                String name = TextUtils.isEmpty(nameInput.getText().toString()) ? nameInput.getHint().toString() : nameInput.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    return;
                }
                L.i(TAG, "saveVisitorName:" + name);
                visitorNamePreferences.setVisitorName(name);

                showWaitDialog();
                Map<String, String> joinParam = new HashMap<>();
                joinParam.put("mute_video", String.valueOf(videoSwitch.isChecked()));
                joinParam.put("mute_audio", String.valueOf(audioSwitch.isChecked()));
                AnalyticsHelper.onEvent(this, "anonymous_meeting_join", joinParam);
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userPassword)) {
                    this.getAIDLService().anonymousLogin(new LoginParams(username, userPassword, loginPreferences.getCpuFrequency(),
                            loginPreferences.getCpuCoreCount(), loginPreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1), true);
                } else {
                    this.getAIDLService().anonymousLogin(new LoginParams(name, roomPassword, loginPreferences.getCpuFrequency(),
                            loginPreferences.getCpuCoreCount(), loginPreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1), false);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the confirm button and the close icon log out and finish the activity, so every path
     * through this dialog ends the screen with the session cleared.
     */
    private void showLoginErrorDialog(String string) {

        NoticeDialog.show(this.getSupportFragmentManager(), false,
                getResources().getString(R.string.dialog_alert_title), string, getString(R.string.sure), new NoticeDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClicked(Button button) {
                        logout();
                        AnonymousAttendConferenceActivity.this.finish();
                    }

                    @Override
                    public void onCloseClicked(ImageView v) {
                        logout();
                        AnonymousAttendConferenceActivity.this.finish();
                    }
                }, string, forbidScreenShot());
    }

    /**
     * The dialog is created once and reused, and it cannot be cancelled. The isAdded check stops
     * the same fragment from being added twice. commitAllowingStateLoss lets it be shown even
     * after the activity state has been saved.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, "AnonymousAttendConference").commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        }
    }

    /**
     * dismiss wait dialog
     */
    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        if (waitDialog != null) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Created lazily and then reused, so every message sent to this messenger reaches the same
     * AnonymousAttendHandler bound to this activity.
     */
    @Override
    public Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new AnonymousAttendHandler(this));
        }
        return messenger;
    }

    /**
     * Copies the join request from the current intent into fields and widgets. It uses
     * meetingNumberInput and clearNumberButton without null checks, so initView must have run
     * first. roomName falls back to the saved visitor name, and then to brand plus model. A
     * non-empty roomNumber is what sets schemaCall.
     */
    public void loadIntentExtras() {
        callReplace = getIntent().getBooleanExtra("callReplace", false);
        confNumber = getIntent().getStringExtra("roomNumber");
        schemaCall = !TextUtils.isEmpty(confNumber);
        roomPassword = getIntent().getStringExtra("roomPwd");
        roomName = getIntent().getStringExtra("virtualConferenceName");
        username = getIntent().getStringExtra("username");
        userPassword = getIntent().getStringExtra("userpwd");
        loginToken = getIntent().getStringExtra("loginToken");
        loginPath = getIntent().getStringExtra("loginPath");
        withMcuDetect = getIntent().getStringExtra("withMcuDetect");
        loginType = getIntent().getStringExtra("loginType");
        if (TextUtils.isEmpty(roomName)) {
            String name = visitorNamePreferences.getVisitorName();
            if (TextUtils.isEmpty(name)) {
                roomName = android.os.Build.BRAND + android.os.Build.MODEL;
            } else {
                roomName = name;
            }
        }

        autoVideoMute = getIntent().getStringExtra("autoVideoMute");
        autoAudioMute = getIntent().getStringExtra("autoAudioMute");
        anonymousCall = getIntent().getBooleanExtra("anonymousCall", false);
        uid = getIntent().getStringExtra("uid");
        scheduleMeetingId = getIntent().getStringExtra("scheduleMeetingId");
        L.i(TAG, "onViewAndServiceReady: roomAuoVideoMute:" + autoVideoMute + ":roomAutoAudioMute:" + autoAudioMute);
        if (StringUtil.isNotBlank(confNumber)) {
            meetingNumberInput.setText(confNumber);
        }
        if (nameInput != null) {
            nameInput.setText(roomName);
        }
        // Any non-null auto-mute string overrides the configured default. Boolean.parseBoolean
        // accepts "true" in any letter case, and every other string, such as "1", counts as false.
        if (videoSwitch != null) {
            if (autoVideoMute != null) {
                boolean isAutoVideoMute = Boolean.parseBoolean(autoVideoMute);
                videoSwitch.setChecked(isAutoVideoMute);
            } else {
                videoSwitch.setChecked(meetingConfig.isEnableCloseCamera());
            }
        }

        if (audioSwitch != null) {
            if (autoAudioMute != null) {
                boolean isAudioMute = Boolean.parseBoolean(autoAudioMute);
                audioSwitch.setChecked(isAudioMute);
            } else {
                audioSwitch.setChecked(meetingConfig.isEnableMuteMic());
            }
        }

        // Kept from the previous value when the extra is absent or empty, so an earlier intent's
        // setting can carry over.
        String tmpquitWhenCallFinish = getIntent().getStringExtra("quitWhenCallFinish");
        if (!TextUtils.isEmpty(tmpquitWhenCallFinish)) {
            try {
                quitWhenCallFinish = Boolean.parseBoolean(tmpquitWhenCallFinish);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        uiConfigCall = getIntent().getBooleanExtra("ui_config_call", false);
        if (uiConfigCall) {
            String number = getIntent().getStringExtra("ui_config_call_number");
            meetingNumberInput.setText(number);
            meetingNumberInput.setEnabled(false);
            meetingNumberInput.setFocusable(false);
            clearNumberButton.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a login path from the loaded extras. A token with a path and loginType "login" does
     * a token login with no meeting number. With a room name and number, it uses the token (as
     * type "meeting"), then a username and password, and last the room name and password. If
     * neither branch matches, nothing is sent and no wait dialog is shown.
     */
    public void loginWithParams() {
        // Resetting this lets resetCallState and openConfirmPhone act again for the new attempt.
        callDisconnectHandled = false;
        if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginPath) && !TextUtils.isEmpty(loginType) && "login".equals(loginType)) {
            L.i(TAG, "do token login");
            DevicePreferences loginPreferences = new DevicePreferences(this);
            OauthLoginParams loginParams = new OauthLoginParams(loginToken, "", "", CommonUtils.getSerialNumber(AnonymousAttendConferenceActivity.this), "", RemoteType.SOFT.getValue(), "",
                    loginPreferences.getCpuName(), loginPreferences.getCpuCoreCount(), loginPreferences.getCpuFrequency(), null, "3.8.0-15765", "", "com.valvirex.dragoon", "");
            try {
                showWaitDialog();
                // The string extra is parsed, so a missing withMcuDetect (null) becomes false. The
                // result comes back as handler message 4080.
                this.getAIDLService().schemaTokenLogin(loginPath, loginParams, Boolean.parseBoolean(withMcuDetect), loginType);
            } catch (RemoteException e) {
                e.printStackTrace();
                // The service call failed, so no reply will arrive to close the dialog. It is
                // closed here.
                dismissWaitDialog();
            }
            return;
        }
        if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(confNumber)) {
            L.i(TAG, "anonymousLogin:roomName" + roomName + "   confNumber:" + confNumber);
            try {
                showWaitDialog();
                if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginPath)) {
                    L.i(TAG, "schema token login, withMcuDetect: " + withMcuDetect);
                    OauthLoginParams loginParams = new OauthLoginParams(loginToken, "", "", CommonUtils.getSerialNumber(AnonymousAttendConferenceActivity.this), "", RemoteType.SOFT.getValue(), "",
                            loginPreferences.getCpuName(), loginPreferences.getCpuCoreCount(), loginPreferences.getCpuFrequency(), null, "3.8.0-15765", "", "com.valvirex.dragoon", "");
                    this.getAIDLService().schemaTokenLogin(loginPath, loginParams, Boolean.parseBoolean(withMcuDetect), "meeting");
                } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userPassword)) {
                    L.i(TAG, "anonymous login with user name and pwd do net test and then make call");
                    this.getAIDLService().anonymousLogin(new LoginParams(username, userPassword, loginPreferences.getCpuFrequency(),
                            loginPreferences.getCpuCoreCount(), loginPreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1), true);
                } else {
                    this.getAIDLService().anonymousLogin(new LoginParams(roomName, roomPassword, loginPreferences.getCpuFrequency(),
                            loginPreferences.getCpuCoreCount(), loginPreferences.getCpuName(), CommonUtils.getSerialNumber(this), 1), false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                dismissWaitDialog();
            }
        }
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        registerText.setVisibility(ClientConfig.getAllowRegisterAccount() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                meetingNumberInput.setText("");
                break;
            case R.id.tv_login_regist:
                // Opens the login screen on top and keeps this activity running below it.
                startActivity(new Intent(this,LoginActivity.class));
        }
    }

    /**
     * setStatusBarColor needs API 21, hence the annotation. From API 23 the light-status-bar flag
     * gives dark icons that stay readable on the white bar. Below API 23 the translucent flag is
     * cleared and the app draws the bar background so the color takes effect.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate================ " + getIntent().getData());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        setContentView(R.layout.jalrovik_activity_anonymous_conference);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            hideInputMethod();
            finish();
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        confirmPhoneShown = false;
        // initView must run before initData, which calls loadIntentExtras and needs the widgets.
        // The preference objects are created in between because initData reads the visitor name
        // and meeting defaults.
        initView();
        loginPreferences = new DevicePreferences(this);
        visitorNamePreferences = new VisitorInfoStore(this);
        meetingConfig = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        handler = new Handler();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Restores the original server address whenever the screen is destroyed. Stored login data
        // is dropped as well for direct joins, unless the flow moved on to the confirm-phone
        // screen.
        AppConfigManager.getInstance().recoverOrigServer();
        if (joinReady || schemaCall) {
            if (!confirmPhoneShown) {
                dbAccessor.deleteLoginData();
            }
            AppConfigManager.getInstance().recoverOrigServer();
        }
        L.i(TAG, "anonymous attend conference activity destroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent and loadIntentExtras read the new request.
        // callReplace still holds the value from the intent loaded earlier, because extras are
        // reloaded only after this check.
        setIntent(intent);
        L.i(TAG, "onNewIntent================ " + (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (tryingCall && !callReplace && confirmPhoneShown) {
                L.i(TAG, "ignore new call because the old one is trying");
                confirmPhoneShown = false;
                return;
            }
            loadIntentExtras();
            // Unlike onCreate, which waits for onViewAndServiceReady, a new intent logs in right
            // away, since the service is expected to be bound already.
            loginWithParams();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the stored state says a login is needed again, the confirm-phone hand-off is treated
        // as over, so the handler goes back to processing service messages.
        if (dbAccessor.checkNeedLogin()) {
            confirmPhoneShown = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // buffer emits a list when three clicks arrive or when ten seconds pass, whichever comes
        // first. The filter keeps only full lists, so three taps within ten seconds turn on
        // joinReady. A new subscription is made on each resume, and the join button disposes it.
        resumeSubscription = RxView.clicks(titleView).buffer(10, TimeUnit.SECONDS, 3).filter((Predicate<List<Unit>>) list -> list.size() == 3).observeOn(AndroidSchedulers.mainThread())
                .subscribe(clicks -> {
                    joinReady = true;
                    ToastHelper.showShortToast(AnonymousAttendConferenceActivity.this, "点击立即加入会议 ");
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.i(TAG, "anonymous attend conference activity onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the field again because its text may have changed while the activity was stopped.
        if (meetingNumberInput != null) {
            confNumber = meetingNumberInput.getText().toString().trim();
        }
    }

    @Override
    protected void onStop() {
        if (joinReady || schemaCall) {
            // Login data from a direct join is deleted when the screen stops, but not during an
            // active call or when the user was handed to the confirm-phone screen. tryingCall is
            // cleared in every case so a later intent can start a new join.
            if (!XYRTCEngineFactory.getEngine().isInCall() && !confirmPhoneShown) {
                dbAccessor.deleteLoginData();
            }
            tryingCall = false;
        }
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        this.serviceCallback = service;
        L.i(TAG, "onViewAndServiceReady: " + service + ", isTryCalling: " + tryingCall + ", isSchemaCall: " + schemaCall);
        if (tryingCall && !schemaCall) {
            L.i(TAG, "ignore: " + tryingCall + " isSchemaCall: " + schemaCall);
            return;
        }
        try {
            service.getDefaultServerConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (schemaCall || !TextUtils.isEmpty(loginToken)) {
            loginWithParams();
        }
    }

    public static boolean isIpAddress(String value) {
        Pattern ipaddrPattern = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        return ipaddrPattern.matcher(value).matches();
    }

    private boolean isDomainName(CharSequence input) {
        // An empty or null host is rejected before the platform domain pattern is applied.
        if(TextUtils.isEmpty(input)){
            return false;
        }
        return Patterns.DOMAIN_NAME.matcher(input).matches();
    }

    public void openGuideAfterRegister(String cmr) {
        Intent intent = new Intent(this, GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number", cmr);
        startActivity(intent);
    }

    /**
     * Receives the service's replies on the activity through getMessenger and sends each message
     * code to the matching step. Login results go to handleLoginResult, server-config replies to
     * handleServerConfigResponse, meeting-state changes to the disconnect handling, and code 5210
     * to setupNameFilters.
     */
    private static final class AnonymousAttendHandler extends SafeHandler<AnonymousAttendConferenceActivity> {

        private AnonymousAttendHandler(AnonymousAttendConferenceActivity host) {
            super(host);
        }

        @Override
        public void handleMessage(AnonymousAttendConferenceActivity host, Message msg) {
            L.i(TAG, "handleMessage: " + msg.what);
            // After the confirm-phone screen has been opened, this activity no longer reacts to
            // any service reply, including login results and disconnect notices.
            if(host.confirmPhoneShown){
                return;
            }
            if (4089 == msg.what) {
                Object data = msg.obj;
                // arg1 carries a status code, and only 200 is treated as success. On failure the
                // number field is cleared, and the toast depends on whether the payload is a
                // server RestMessage or some other failure.
                if (msg.arg1 == 200) {
                    L.i(TAG, "anonymous login success");
                    host.handleLoginResult(msg.obj, false);

                } else {
                    L.i(TAG, "anonymous login failure, error Code : " + msg.arg1);
                    host.dismissWaitDialog();
                    if (data instanceof RestMessage) {
                        L.e(TAG, data.toString());
                        ToastHelper.showShortToast(host, host.getString(R.string.call_error_code));
                    } else {
                        ToastHelper.showShortToast(host, host.getString(R.string.http_connect_failure_exception));
                    }
                    host.meetingNumberInput.setText("");
                }
            } else if (3003 == msg.what) {
                MeetingStateInfo info = (MeetingStateInfo) msg.obj;
                if ("CALL_STATE_DISCONNECTED".equals(info.meetingState)) {
                    String reason = info.reason;
                    L.i(TAG, "call disconnected reason: " + reason);

                    // openConfirmPhone runs before resetCallState because resetCallState sets
                    // callDisconnectHandled, which would make openConfirmPhone return without
                    // doing anything.
                    if (CHARGE_REASON_627.equals(reason) || CHARGE_REASON_628.equals(reason) || CHARGE_REASON_629.equals(reason)) {
                        host.openConfirmPhone(true);
                    }

                    L.i(TAG, "on call disconnected, clear cached data");
                    host.resetCallState();
                }
            } else if (4087 == msg.what) {
                host.handleServerConfigResponse(msg);
            } else if (4080 == msg.what) {
                L.i(TAG, "TOKEN LOGIN BS_LOGIN_RESPONSE:" + msg.what + "--" + msg.obj);
                host.handleLoginResult(msg.obj, true);
            } else if (msg.what == 5210) {
                host.setupNameFilters();
            }
        }


    }

    /**
     * Sorts the login result by its runtime type. null, an unknown type or a failed config fetch
     * shows the error dialog, which logs out and finishes. An Exception or a server RestMessage is
     * passed to its own handler. A LoginResponse records the anonymous login mode. A token login
     * then requests the server config, whose reply (message 4087) drives entry into the meeting.
     * For a plain anonymous login only the wait dialog is closed here.
     */
    private void handleLoginResult(Object loginResult, boolean isTokenLogin) {
        if (loginResult == null) {
            dismissWaitingDialog();
            showLoginErrorDialog(getString(R.string.http_connect_failure_exception));
        } else {
            // Handle exceptions
            if (loginResult instanceof Exception) {
                dismissWaitingDialog();
                handleLoginException((Exception) loginResult);
                return;
            }

            if (loginResult instanceof RestMessage) {
                // Handle errors returned by the server
                dismissWaitingDialog();
                handleRestError((RestMessage) loginResult);
                return;
            }

            if (loginResult instanceof LoginResponse) {
                DevicePreferences loginPreferences = new DevicePreferences(this);
                loginPreferences.saveString("loginMode", "AnonymousLoginMeeting");
                if (isTokenLogin) {
                    try {
                        if (this.getAIDLService() != null) {
                            this.getAIDLService().fetchServerConfig(true, true);
                        }
                    } catch (RemoteException e) {
                        L.e("fetchServerConfig failure" + e);
                        dismissWaitingDialog();
                        showLoginErrorDialog(getString(R.string.http_connect_failure_exception));
                    }
                } else {
                    // Otherwise - success
                    dismissWaitDialog();
                }
            } else {
                // We do not know such type of result
                dismissWaitingDialog();
                showLoginErrorDialog(getString(R.string.http_connect_failure_exception));
            }
        }
    }

    /**
     * Chooses the message by searching the exception text. The certificate case shows a dialog
     * with no listener, so unlike the other cases it neither logs out nor closes the screen.
     */
    public void handleLoginException(Exception e) {
        if (e.getMessage().contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            NoticeDialog.show(this.getSupportFragmentManager(),
                    getResources().getString(R.string.secrity_warning), getResources().getString(R.string.could_not_validate_certificate), getString(R.string.sure),
                    null, "ExtCertPathValidatorException", forbidScreenShot());
        } else if (e.getMessage().contains("SOCKS : authentication failed")) {
            showLoginErrorDialog(getString(R.string.socket_agent) + " " + getString(R.string.sock_error_user_password));
        } else {
            L.w(e.getMessage());
            showLoginErrorDialog(getString(R.string.http_connect_failure_exception));
        }
    }

    /**
     * Maps server error codes to messages. Most codes, including unknown ones, go through
     * showLoginErrorDialog, which logs out and finishes. Code 2016 only shows a toast and keeps
     * the screen open. Codes 2001, 2004 and 4104 all show the account/password mismatch message.
     */
    public void handleRestError(RestMessage message) {
        int code = message.getErrorCode();
        switch (code) {
            case 2001:
            case 2004:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 2037:
                showLoginErrorDialog(getString(R.string.invalid_activation_code));
                break;
            case 2040:
                showLoginErrorDialog(getString(R.string.jalrovik_custom_password_invalid));
                break;
            case 10300:
                showLoginErrorDialog(getString(R.string.text_user_not_exist));
                break;
            case 10501:
                showLoginErrorDialog(getString(R.string.tip_wechat_has_bound));
                break;
            case 4103:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_4103));
                break;
            case 4104:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 2016:
                ToastHelper.showShortToast(this, R.string.str_login_dark_tip);
                break;
            default:
                showLoginErrorDialog(getString(R.string.http_connect_failure_exception));
                break;
        }
    }

    /**
     * Finishes a join once the server config arrives. Token logins and username/password joins
     * post enterMeetingRunnable after 500 ms on success. Plain anonymous joins place the call only
     * when the reply's bundle has isFromLoginActivity set, and on failure they log out of the
     * anonymous session.
     */
    private void handleServerConfigResponse(Message msg) {
        Object data = msg.obj;

        // Same condition as the first branch of loginWithParams. For example, token "t", path "p"
        // and type "meeting" give false here, so the result depends on needTokenLoginMeeting.
        boolean isTokenLogin = !(TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(loginPath) || TextUtils.isEmpty(loginType) || !"login".equals(loginType));
        L.i(TAG, "on server config response");
        boolean needTokenLoginMeeting = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(userPassword);
        if (isTokenLogin || needTokenLoginMeeting) {
            if (msg.arg1 == 200) {
                UserConfigStore.getInstance().setSchemaTokenLogin(true);
                // Removing any pending copy first means repeated successful replies still open the
                // next screen only once, 500 ms after the latest reply.
                handler.removeCallbacks(enterMeetingRunnable);
                handler.postDelayed(enterMeetingRunnable, 500);
            } else {
                L.i(TAG, "server config failure, error Code : " + msg.arg1);
                dismissWaitDialog();
                ToastHelper.showShortToast(this, this.getString(R.string.http_connect_failure_exception));
                if (data instanceof RestMessage) {
                    RestMessage rErrorMessage = (RestMessage) data;
                    L.e(TAG, rErrorMessage.toString());
                }
            }
        } else {
            dismissWaitDialog();
            if (msg.arg1 == 200) {
                if (msg.getData().getBoolean("isFromLoginActivity", false)) {
                    makeCall();
                }
            } else {
                L.i(TAG, "server config failure, error Code : " + msg.arg1);
                if (data instanceof RestMessage) {
                    RestMessage rErrorMessage = (RestMessage) data;
                    L.e(TAG, rErrorMessage.toString());
                }
                try {
                    if (getAIDLService() != null) {
                        getAIDLService().anonymousLogout();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    // In the finally block, so the error toast appears even when the logout call
                    // throws.
                    ToastHelper.showShortToast(this, this.getString(R.string.call_error_code));
                }
            }
        }

    }

    //中间加会页面
    private void openConfirmPhone(boolean notAllowCall) {
        // Once a disconnect has been handled for this login attempt, the screen is not opened
        // again. The 3003 branch of the handler relies on this order.
        if (callDisconnectHandled) {
            return;
        }
        // Switches back to the original server before handing off, so the next screen does not
        // keep using a server picked for this join.
        AppConfigManager.getInstance().recoverOrigServer();
        Intent intent = new Intent(this, ConfirmPhoneActivity.class);
        intent.putExtra(USER_NAME_EXTRA, nameInput.getText().toString().trim());
        intent.putExtra(MEETING_NUMBER_EXTRA, meetingNumberInput.getText().toString().trim());
        intent.putExtra(VIDEO_MUTE_EXTRA, videoSwitch.isChecked());
        intent.putExtra(AUDIO_MUTE_EXTRA, audioSwitch.isChecked());
        String pwd = roomPassword;
        // Falls back to the password MakeCallManager holds for the attempted call when no room
        // password came with the intent.
        if (TextUtils.isEmpty(roomPassword) && makeCallManager != null) {
            pwd = makeCallManager.getPwd();
        }
        intent.putExtra("roomPwd", pwd);
        intent.putExtra("anonymous_from", TAG);
        intent.putExtra("NOT_ALLOW_CONFERENCE_CALL", notAllowCall);
        // Set before the new activity starts so that any service reply arriving meanwhile is
        // already ignored by the handler.
        confirmPhoneShown = true;
        startActivity(intent);
    }
}
