/*
 * Lets the user type a meeting number, email or phone, pick from recent call records, and start a
 * call with chosen mute and camera settings. Each edit of the number field passes through a
 * debounced Rx stream that filters the search popup and enables the join button. The call-state
 * broadcast and onResume reload records from the database into both the list adapter and
 * mCallRecordList, which the popup searches. Keyboard, mute, effects and dial choices collect in
 * eventReportSettingMap and go out as JSON with the click report when joining or dialing. The
 * receiver registered in onCreate is removed in onDestroy.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.business.EffectSettingActivity;
import com.valvirex.android.activity.business.dialog.SearchCallRecordPopupWindow;
import com.valvirex.android.adapter.CallRecordAdapter;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.DialogUtil;
import com.valvirex.android.utils.MeetingNumberFormater;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.edittext.JalrovikEditText;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.utils.ViewUtils;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import app.meetingkit.MeetingKitHelper;


import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

public class JoinMeetingActivity extends BaseMobileActivity{

    /**
     * Intent extra key for the user's own CloudMeetingRoom. It is read in onCreate, and
     * onViewAndServiceReady may replace it with the room held by the service.
     */
    public static final String KEY_MY_CMR = "myCmr";

    private ImageView imageBackClose;
    private TextView titleCenter;

    private ListView recentListView;
    private JalrovikEditText callNumberView;
    private TextView tvEffectsSetting;
    private ConstraintLayout cslEffectsSetting;

    private LinearLayout llInputContainer;
    private CallRecordAdapter recentListAdapter;
    /**
     * Latest sorted records, which search() filters. It starts empty so a search before the first
     * query finds nothing. queryUpdateCallRecord replaces it with a new list instead of changing
     * it in place.
     */
    private List<NewCallRecord> mCallRecordList = new ArrayList<>();

    /**
     * The user's own room, which may be null. While it is null, long-pressing a record does
     * nothing.
     */
    private CloudMeetingRoom myCmr;

    private TextView switch_keyboard;
    private InputMethodManager inputMethodManager;
    
    private ImageView ivClear;
    /**
     * Set after a record is picked so the text change this causes does not open the search popup
     * again. search() clears it after one call.
     */
    private boolean isIgnoreKeyword = false;
    /**
     * Set by the keyboard toggle so the next debounced text emission skips the search. The Rx
     * subscriber resets it.
     */
    private boolean isSwitchKeyboard = false;
    /**
     * Mute choices passed to the call. They start from MeetingPreferences and follow the two
     * switches.
     */
    private boolean isAudioMute, isVideoMute;
    private NoticePermissionView mPermissionView;

    private Switch switch_video, switch_audio;
    
    private static final String TAG = "JoinMeetingActivity";
    
    private EmojiKeyboard keyboard;

    /**
     * Characters the number field accepts: digits, letters and the symbols used in addresses and
     * extensions. Switching back to the number type applies them again, because setInputType
     * installs its own key listener.
     */
    private static final String DIGITS = "1234567890.@+-*/#abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String EVEN_TYPE="joinMeeting";

    /**
     * Used by finish() for its window token and by dispatchTouchEvent as the area where a touch
     * hides the keyboard.
     */
    private View rootView;

    // 记录-进入此页面的clickSeqId
    private String clickSqeId;
    // 上报数据
    private final HashMap<String,String> eventReportMap=new HashMap<>();
    // 配置-setting 上报数据
    private final HashMap<String,String> eventReportSettingMap=new HashMap<>();
    /**
     * Preferences scoped to the current uid. They give the default mute states and are read again
     * on resume after a join.
     */
    private MeetingPreferences meetingPreference;
    // mainViewModel
    private HomeViewModel mainViewModel;
    /**
     * Request code for EffectSettingActivity; onActivityResult matches on it.
     */
    public static final int START_EffECT_SETTING_CODE=1;
    public static final String COMMA = ",";
    /**
     * Separators isSelf uses: text containing "@" is compared as an email, and "-" splits a
     * country code from a phone number.
     */
    public static final String AT = "@";
    public static final String HYPHEN = "-";
    // 呼叫特效接口
    private EffectEngine effectEngine;
    // 是否点击加入会议
    private boolean isClickJoinMeeting = false;


    /**
     * Built lazily by the first search and reused afterwards.
     */
    private SearchCallRecordPopupWindow scrPopupWindow;
    // 会议号码格式化
    private final MeetingNumberFormater meetingNumberFormater = new MeetingNumberFormater();
    
    
    /**
     * A call-state change reloads the record list. The "show_prompt_dialog" action shows the
     * meeting-end dialog with the intent's "reason" extra.
     */
    private BroadcastReceiver updateCallListBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (IntentActions.Receiver.CALL_STATE_CHANGE.equals(action)) {
                queryUpdateCallRecord();
            } else if ("show_prompt_dialog".equals(action)) {
                DialogUtil.showMeetingEndPromptDialog(JoinMeetingActivity.this,
                        intent.getExtras().getString("reason"));
            }
        }
    };

    /**
     * 事件上报recentRecord
     */
    private void eventReportRecentRecord(boolean isMySelf) {
        // Each recent-record report gets a fresh random clickSqeId. Join reports instead reuse the
        // id passed in by the launching intent.
        Map<String, String> eventRecentReportMap = new HashMap<>();
        eventRecentReportMap.put("clickType", "recentCallRecord");
        eventRecentReportMap.put("clickSqeId", UuidUtil.randomUuid());
        eventRecentReportMap.put("click", "button");
        eventRecentReportMap.put("source", EVEN_TYPE);
        // isMySelf is true when the picked record's number equals the stored own meeting number.
        eventRecentReportMap.put("recordType", isMySelf ? "personal" : "other");
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport("oper-click",
                "recentCallRecord", JsonUtil.toJson(eventRecentReportMap));
    }

    /**
     * Reports whether the typed text is the logged-in user's own email or phone. Text with "@"
     * must equal the email exactly. Otherwise the profile phone and the input are each split on
     * "-" into a code and a number; without "-" the whole string is the number. Input without a
     * code matches on the number only, so "5551234" matches profile "1-5551234". Input
     * "44-5551234" also needs codes to match, so it fails. Empty text, no service, no profile or a
     * RemoteException all give false.
     */
    private boolean isSelf() {
        String text = callNumberView.getText().toString().trim();
        if (text.length() == 0) {
            return false;
        }

        if (getAIDLService() != null) {
            try {
                LoginResponse response = getAIDLService().getLoginResponse();
                if (response == null || response.getUserProfile() == null) {
                    return false;
                }

                String email = response.getUserProfile().getEmail();
                String cellPhone = response.getUserProfile().getCellPhone();

                if (text.contains(AT)) {
                    return email != null && email.equals(text);
                } else {
                    String phone = null;
                    String phoneCountryCode = null;
                    if (cellPhone != null) {
                        if (cellPhone.contains(HYPHEN)) {
                            String[] phoneArray = cellPhone.split(HYPHEN);
                            // A value like "1-" splits into a single element because split drops
                            // trailing empty strings. Only the code is set and the phone stays
                            // null.
                            if (phoneArray.length == 1) {
                                phoneCountryCode = phoneArray[0];
                            }

                            if (phoneArray.length >= 2) {
                                phoneCountryCode = phoneArray[0];
                                phone = phoneArray[1];
                            }
                        } else {
                            phone = cellPhone;
                        }
                    }


                    String inputCountryCode = null;
                    String inputPhone = null;

                    if (text.contains(HYPHEN)) {
                        String[] textArray = text.split(HYPHEN);
                        if (textArray.length == 1) {
                            inputCountryCode = textArray[0];
                        }

                        if (textArray.length >= 2) {
                            inputCountryCode = textArray[0];
                            inputPhone = textArray[1];
                        }
                    } else {
                        inputPhone = text;
                    }

                    if (inputCountryCode == null) {
                        // With no country code typed, a missing profile phone (null) never
                        // matches, since inputPhone.equals(null) is false.
                        return inputPhone != null && inputPhone.equals(phone);
                    } else {
                        return inputCountryCode.equals(phoneCountryCode) && inputPhone != null && inputPhone.equals(phone);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    /**
     * No handler messages are used on this screen, so the override is empty.
     */
    @Override
    protected void onMessage(Message msg) {

    }

    /**
     * The broadcast receiver is registered before setContentView, while every findViewById lookup
     * comes after it. Listeners are attached once the views exist, and the UI config observer is
     * added last.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        // Used by the pin and delete popups to change local records on a background executor.
        mainViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        effectEngine = new EffectEngineProvider().provide(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        intentFilter.addAction("show_prompt_dialog");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, updateCallListBroadcast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        setContentView(R.layout.activity_join_meeting);

        imageBackClose = findViewById(R.id.image_back_close);
        imageBackClose.setOnClickListener(v -> finish());

        mPermissionView = findViewById(R.id.notice_permission);

        titleCenter = findViewById(R.id.tv_centet_title);
        titleCenter.setText(getString(R.string.join_meeting));


        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null when the launching intent has no such extra.
        myCmr = (CloudMeetingRoom)this.getIntent().getParcelableExtra(KEY_MY_CMR);
        // Forwarded in the join and dial reports to link them with the click that opened this
        // screen.
        clickSqeId = getIntent().getStringExtra("clickSqeId");
        keyboard = new EmojiKeyboard(this);
        rootView = findViewById(R.id.join_meeting_root);

        ivClear = findViewById(R.id.iv_clear);

        llInputContainer = findViewById(R.id.ll_input_container);

        callNumberView = findViewById(R.id.call_number);
        cslEffectsSetting=findViewById(R.id.csl_effects_setting);
        tvEffectsSetting = findViewById(R.id.tv_effects_setting);
        callNumberView.setShowSoftInputOnFocus(true);
        // Focus is requested first so the forced soft input opens on the number field straight
        // away.
        callNumberView.requestFocus();
        inputMethodManager.showSoftInput(callNumberView, InputMethodManager.SHOW_FORCED);

        // Installs the display formatting on the field. onClickJoinMeeting reads the plain number
        // back through the same formatter.
        meetingNumberFormater.formatCallMeetingNumber(callNumberView);

        callNumberView.setKeyListener(DigitsKeyListener.getInstance(DIGITS));

        switch_keyboard = findViewById(R.id.switch_keyboard);
        // Toggles between the number and full text keyboards. It hides the soft input, swaps the
        // input type, then refocuses the field and shows the soft input again so the new layout
        // takes effect. The new keyboard choice is also recorded in the settings report.
        switch_keyboard.setOnClickListener(v -> {
           isSwitchKeyboard = true;
           if (inputMethodManager.isActive()) {
               inputMethodManager.hideSoftInputFromWindow(callNumberView.getWindowToken(), 0);
           }
           if (callNumberView.getInputType() == InputType.TYPE_CLASS_NUMBER) {
               switch_keyboard.setText(R.string.switch_keyboard_number);
               callNumberView.setInputType(InputType.TYPE_CLASS_TEXT);
               eventReportSettingMap.put("switchKeyboard","numberKeyboard");
           } else {
               switch_keyboard.setText(R.string.switch_keyboard_text);
               callNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
               callNumberView.setKeyListener(DigitsKeyListener.getInstance(DIGITS));
               eventReportSettingMap.put("switchKeyboard","fullKeyboard");
           }
           callNumberView.setFocusable(true);
           callNumberView.requestFocus();
           callNumberView.invalidate();
           inputMethodManager.showSoftInput(callNumberView, InputMethodManager.SHOW_FORCED);
           keyboard.measureKeyboardLater();
        });

        ivClear.setOnClickListener(v -> {
            callNumberView.setText("");
        });

        // The clear icon shows only while the field has focus and holds non-blank text. The Rx
        // subscriber applies the same rule after each edit.
        callNumberView.setOnFocusChangeListener((v, hasFocus) -> {
            ivClear.setVisibility(hasFocus && callNumberView.getText().toString().trim().length() > 0 ?
                    View.VISIBLE : View.INVISIBLE);
        });

        TextView phoneView = findViewById(R.id.voice_phone);
        // The phone-dial entry starts visible only for three fixed server hosts.
        // loadUiConfigResource can later override this from the allowPstnCall setting.
        if (!"cloud.vendor.example".equals(ServerAddressUtil.getHost()) && !"testqa.vendor.example".equals(ServerAddressUtil.getHost())
                && !"precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
            phoneView.setVisibility(View.INVISIBLE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }

        phoneView.setOnClickListener(v -> {
            String gatewayNumber = "";

            if (UrlManager.getServerConfig() == null) {
                gatewayNumber = "";
            } else {
                gatewayNumber = UrlManager.getServerConfig().getPstnOutNumbers();
            }

            // The configured PSTN numbers may be comma-separated, and only the first is used:
            // "A,B" becomes "A". An empty result shows no dialog.
            if (gatewayNumber.contains(",")) {
                gatewayNumber = gatewayNumber.split(",")[0];
            }

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(callNumberView.getWindowToken(), 0);
            }
            if (StringUtil.isNotEmpty(gatewayNumber)) {
                // The phone_tips format gets the gateway number and an empty second argument.
                showDialPhoneDialog(String.format(getString(R.string.phone_tips), gatewayNumber, ""), gatewayNumber);
            }
        });

        final ButtonStyle joinMeeting = findViewById(R.id.join_meeting);
        // Text changes are debounced by 100 ms, so fast typing triggers one search and one button
        // update, handled on the main thread. RxBinding also emits the current text on subscribe,
        // so the join button starts disabled for an empty field.
        RxTextView.textChanges(callNumberView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CharSequence>) charSequence -> {
                    if (isFinishing()) return;
                    // All whitespace is removed, so "123 456" is searched and reported as
                    // "123456".
                    String number = charSequence.toString().trim().replaceAll("\\s+", "");
                    if (!isSwitchKeyboard) {
                        search(number, true);
                    }

                    if (number != null) {
                        ivClear.setVisibility(number.length() > 0 && callNumberView.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                        eventReportSettingMap.put("ConferenceNo",number);
                    }
                    
                    boolean isEnable;
                    // Reset here so only the single emission after a keyboard toggle skips the
                    // search.
                    isSwitchKeyboard = false;
                    callNumberView.setCursorVisible(true);
                    isEnable = !TextUtils.isEmpty(number);

                    if (number != null) {
                        ivClear.setVisibility(number.length() > 0 && callNumberView.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                        // Join is enabled only for non-empty text with no character in
                        // U+4E00–U+9FA5. For example, "123" enables the button, while "" or text
                        // with such a character disables it. The pattern is compiled on every
                        // emission.
                        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                        isEnable =  !p.matcher(number).find() && number.length() != 0;

                    }
                    joinMeeting.setEnabled(isEnable);
                });

        // Runs once for the initial empty text. After that, afterTextChanged runs it on every
        // edit, without the Rx stream's debounce.
        updateCursorLocation();

        callNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCursorLocation();
            }

        });

        // DebouncedClickListener stops fast repeat taps from starting two calls. The clear icon
        // and cursor are hidden before joining.
        joinMeeting.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                ivClear.setVisibility(View.INVISIBLE);
                callNumberView.setCursorVisible(false);
                onClickJoinMeeting();
            }
        });
        // Effects settings need camera permission. Without it, a notice banner shows while the
        // request runs and hides on the answer; the settings screen opens only if permission is
        // granted. The result comes back in onActivityResult.
        tvEffectsSetting.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                //检查相机权限
                if (!PermissionUtils.isCameraPermission(JoinMeetingActivity.this)) {
                    mPermissionView.setTitleAndContent(getString(R.string.str_camera_permission_tip), PermissionUtils.getVideoInfoDescribe(JoinMeetingActivity.this));
                    mPermissionView.setNoticeVisible(true, new String[]{Manifest.permission.CAMERA});
                    PermissionUtils.requestCamera(JoinMeetingActivity.this, isGranted -> {
                        mPermissionView.setNoticeVisible(false, new String[]{Manifest.permission.CAMERA});
                        if (isGranted) {
                            Intent intentEffectSetting = new Intent(JoinMeetingActivity.this,
                                    EffectSettingActivity.class);
                            intentEffectSetting.putExtra("intent_effect_type", "effect_virtual_bg&beauty");
                            startActivityForResult(intentEffectSetting, START_EffECT_SETTING_CODE);
                        }
                    });
                    return;
                }
                Intent intentEffectSetting = new Intent(JoinMeetingActivity.this,
                        EffectSettingActivity.class);
                intentEffectSetting.putExtra("intent_effect_type", "effect_virtual_bg&beauty");
                startActivityForResult(intentEffectSetting, START_EffECT_SETTING_CODE);
            }
        });
        recentListView = findViewById(R.id.listView);
        // Not focusable, so tapping a row does not take focus from the number field.
        recentListView.setFocusable(false);
        recentListAdapter = new CallRecordAdapter(this);

        recentListView.setAdapter(recentListAdapter);
        // Picking a row fills the field and puts the cursor at the end. isIgnoreKeyword keeps the
        // resulting text change from reopening the search popup. The position check guards against
        // a click arriving after the list changed.
        recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<NewCallRecord> records = recentListAdapter.getRecords();
                if (position >=0 && position < records.size()) {
                    NewCallRecord record = records.get(position);
                    callNumberView.setText(record.getNumber());
                    callNumberView.setSelection(callNumberView.getText().toString().trim().length());
                    isIgnoreKeyword = true;
                    //点击最近通话记录埋点
                    String myMeetingNumber = UserConfigStore.getInstance().getPreference("_key_my_meeting_number");
                    eventReportRecentRecord(Objects.equals(myMeetingNumber, record.getNumber()));
                }
            }
        });
        // Acts only when the own room is known and records exist. The own meeting number gets a
        // popup without delete, the two fixed numbers get no popup, and any other number gets pin
        // and delete. Returning true consumes the long press.
        recentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<NewCallRecord> records = recentListAdapter.getRecords();
                if (myCmr != null && records != null && records.size() > 0) {
                    final NewCallRecord callRecord = records.get(position);
                    if (!myCmr.getMeetingNumber().equals(callRecord.getNumber())
                            && !"188188".equals(callRecord.getNumber())
                            && !"288288".equals(callRecord.getNumber())) {
                        showDeleteDialog(callRecord, position, view, false);
                    } else if (myCmr.getMeetingNumber().equals(callRecord.getNumber())){
                        showDeleteDialog(callRecord, position, view, true);
                    }
                }
               return true;
            }
        });

        switch_audio = findViewById(R.id.swithc_aduio);
        switch_video = findViewById(R.id.swithc_video);

        // The uid scoping gives each account its own mute defaults.
        meetingPreference = new MeetingPreferences(this,String.valueOf( UrlManager.getUid()));
        switch_video.setChecked(meetingPreference.isEnableCloseCamera());
        switch_audio.setChecked(meetingPreference.isEnableMuteMic());

        isAudioMute = meetingPreference.isEnableMuteMic();
        isVideoMute = meetingPreference.isEnableCloseCamera();

        // The switches update only the local flags and the report map, not the stored preferences.
        switch_audio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAudioMute = isChecked;
            eventReportSettingMap.put("audioMute",String.valueOf(isChecked));
        });

        switch_video.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isVideoMute = isChecked;
            eventReportSettingMap.put("videoMute",String.valueOf(isChecked));
        });
        
        keyboard.measureKeyboardLater();
        
        // A tap shows the clear icon for non-blank text and searches with onlyShowMatching false,
        // unlike the typing path, which passes true. The raw text is used without removing
        // whitespace.
        callNumberView.setOnClickListener(v -> {
            String et = callNumberView.getText().toString().trim();
            if (!(et == null || et.length() <= 0)) {
                ivClear.setVisibility(View.VISIBLE);
            }
            callNumberView.setCursorVisible(true);
            keyboard.measureKeyboardLater();

            search(callNumberView.getText(), false);
        });

        // The effects row is hidden on devices the engine reports as unsupported.
        if (effectEngine.deviceNotSupportEffect()) {
            cslEffectsSetting.setVisibility(View.GONE);
        }

        loadUiConfigResource();

    }
    /**
     * Observes the allowPstnCall setting with this activity as the lifecycle owner. Each emission
     * sets the phone entry's visibility from ClientConfig.getAllowPstnCall(), overriding the host
     * check done in onCreate.
     */
    @Override
    public void loadUiConfigResource(){
        super.loadUiConfigResource();
        ClientConfig.getLiveUiConfig("allowPstnCall").observe(this, s ->
                findViewById(R.id.voice_phone).setVisibility(ClientConfig.getAllowPstnCall() ? View.VISIBLE : View.INVISIBLE));
    }
    /**
     * Matches the receiver registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateCallListBroadcast);
    }

    /**
     * Replaces myCmr with the service's room when a service is given. A RemoteException keeps the
     * value from the intent.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            if (service != null) {
                myCmr = service.getCmr();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when returning after a join click does it copy the stored mute preferences back into
     * the switches. setChecked fires their listeners only if the value changes, which updates the
     * mute flags and the report map. Records are then reloaded after 50 ms through the list view's
     * handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (switch_video != null && isClickJoinMeeting) {
            switch_video.setChecked(meetingPreference.isEnableCloseCamera());

        }
        if (switch_audio != null && isClickJoinMeeting) {
            switch_audio.setChecked(meetingPreference.isEnableMuteMic());
        }
        isClickJoinMeeting = false;
        recentListView.postDelayed(this::queryUpdateCallRecord, 50);
    }

    /**
     * Checks run in order. An empty number shows a toast, and so does the user's own email or
     * phone. Then the soft input is hidden. If a floating meeting cell is showing, that meeting is
     * reopened and nothing is dialed or reported. Otherwise the websocket is reconnected if down,
     * the call is placed with the current mute flags, and the click report is sent.
     */
    private void onClickJoinMeeting() {
        // Reads the number without the formatter's display formatting.
        String number = meetingNumberFormater.getRealMeetingNumber(callNumberView);
        if (TextUtils.isEmpty(number)) {
            ToastHelper.showShortToast(this, R.string.dial_error_null_nemo_number);
            return;
        }
        if (isSelf()) {
            ToastHelper.showShortToast(this, R.string.make_call_hint_call_self);
            return;
        }

        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(callNumberView.getWindowToken(), 0);
            }
        }

        if (MeetingKitHelper.isFloatCellShown()) {
            MeetingKitHelper.openMeeting(this);
            return;
        }

        retryConnect();
        // Set so the next onResume reloads the switches from preferences.
        isClickJoinMeeting = true;
        MakeCallManager makeCallManager = new MakeCallManager(this);
        makeCallManager.callWithSettings(number, isAudioMute, isVideoMute, false, EVEN_TYPE);
        //eventReport
        eventReportMap.put("clickType", EVEN_TYPE);
        eventReportMap.put("clickSqeId",clickSqeId);
        // "setting" is added only after some choice was recorded. Neither map is cleared here, so
        // a later join from this screen sends the earlier entries again.
        if (eventReportSettingMap.size() > 0) {
            eventReportMap.put("setting", JsonUtil.toJson(eventReportSettingMap));
        }

        eventReport("oper-click",EVEN_TYPE, eventReportMap);
    }

    /**
     * Reconnects the engine's websocket before the call when it is down.
     */
    private void retryConnect() {
        if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
            L.i(TAG, "retryConnect");
            XYRTCEngineFactory.getEngine().reconnect();
        }
    }

    /**
     * Returns at once for a null keyword. On first use it builds the popup anchored to the input
     * container. Its callback fills the field with the chosen record, sets isIgnoreKeyword,
     * dismisses the popup and hides the soft input. The popup then filters mCallRecordList unless
     * this call is being ignored.
     */
    private void search(@Nullable CharSequence keyword, boolean onlyShowMatching) {
        if (keyword == null) {
            return;
        }
        if (scrPopupWindow == null) {
            scrPopupWindow = new SearchCallRecordPopupWindow(this);
            scrPopupWindow.setAnchorView(llInputContainer);
            scrPopupWindow.setCallback(callRecord -> {
                if (callRecord != null) {
                    callNumberView.setText(callRecord.getNumber());
                    callNumberView.setSelection(callNumberView.getText().toString().trim().length());
                    isIgnoreKeyword = true;
                }
                scrPopupWindow.dismiss();

                KeyboardUtils.setSoftInputVisible(this, callNumberView, false);
            });
        }

        if (!isIgnoreKeyword) {
            scrPopupWindow.search(mCallRecordList, keyword.toString(), onlyShowMatching);
        }
        // Cleared after every call, so the flag suppresses exactly one search.
        isIgnoreKeyword = false;
    }


    /**
     * Shows a small popup 200 dp to the right of the long-pressed row. Row 0 drops 15 dp upward
     * from the row's bottom. Other rows are raised by the row height minus 35 dp, so the popup
     * overlaps the row. The pin label follows the current pin state, and delete is hidden for the
     * own meeting number.
     */
    private void showDeleteDialog(NewCallRecord callRecord, int position, View v, boolean isMySelf) {
        final View OView = LayoutInflater.from(this).inflate(R.layout.item_delete_recent_call, null);
        final PopupWindow popupWindow = new PopupWindow(OView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        if (mCallRecordList != null) {
            if (position <= 0) {
                popupWindow.showAsDropDown(v, DensityUtils.dp2px(200.0F), DensityUtils.dp2px(-15.0F));
            } else {
                popupWindow.showAsDropDown(v, DensityUtils.dp2px(200.0F), -v.getHeight() + DensityUtils.dp2px(35.0F));
            }
        }
        TextView deleteRecentRecord = OView.findViewById(R.id.tv_delete_call);
        TextView topRecentRecord = OView.findViewById(R.id.tv_top);
        topRecentRecord.setText(getString(callRecord.isTop() ?
                R.string.cancel_top_my_recent_record : R.string.top_my_recent_record));
        if (isMySelf) {
            deleteRecentRecord.setVisibility(View.GONE);
        } else {
            deleteRecentRecord.setVisibility(View.VISIBLE);
        }
        deleteRecentRecord.setOnClickListener(v1 -> {
            // Asks the server to delete the record. The callback removes the local row on the
            // async executor only when the response is an ErrorDataResponse; any other response
            // changes nothing here.
            AccountApi.getInstance().deleteCallRecord(callRecord.getNumber(), response -> {
                if (response instanceof ErrorDataResponse) {
                    AppExecutors.getInstance().getAsyncExecutor().execute(()-> mainViewModel.deleteCallRecord(callRecord.getNumber()));
                }

                return null;
            });
            popupWindow.dismiss();
        });
        topRecentRecord.setOnClickListener(v2 -> {
            String number = callRecord.getNumber();
            boolean isTop = callRecord.isTop();
            // Sends the inverse of the pin state captured when the popup opened. On an
            // ErrorDataResponse, the stored record is reloaded by number and its flag flipped and
            // saved in the background. The list then refreshes through the LiveData observer.
            AccountApi.getInstance().changeCallRecordTop(number, !isTop, response -> {
                if (response instanceof ErrorDataResponse) {
                    AppExecutors.getInstance().getAsyncExecutor().execute(()-> {
                        NewCallRecord callRecord1 = mainViewModel.findCallRecord(number);
                        callRecord1.setTop(!callRecord1.isTop());
                        mainViewModel.saveCallRecord(callRecord1);
                    });
                }
                return null;
            });
            popupWindow.dismiss();
        });

    }

    /**
     * Parses the content as HTML for the dialog body. The primary button opens the system dialer
     * prefilled with the number. If no app handles ACTION_DIAL, or starting it throws, a toast is
     * shown instead. The report, with voicePhone=true added, is sent only after the dialer starts.
     */
    private void showDialPhoneDialog(String contentText, String phoneNumber) {
        Spanned gotoMeetingText;
        String title =  getString(R.string.phone_gomeeting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gotoMeetingText = Html.fromHtml(contentText, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            gotoMeetingText = Html.fromHtml(contentText);
        }
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(title)
                .setContent(gotoMeetingText)
                .setPrimaryButton(getString(R.string.service_phone_daile))
                .setForbidScreenshot(forbidScreenShot())
                .setTag("PhoneCallMeeting")
                .build();

        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity checks that some app can handle the dial intent before
                    // starting it.
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        eventReportMap.put("clickType", EVEN_TYPE);
                        eventReportMap.put("clickSqeId",clickSqeId);
                        eventReportSettingMap.put("voicePhone",String.valueOf(true));
                        if (eventReportSettingMap.size() > 0) {
                            eventReportMap.put("setting", JsonUtil.toJson(eventReportSettingMap));
                        }
                        eventReport("oper-click", EVEN_TYPE,eventReportMap);
                    } else {
                        ToastHelper.showToast(JoinMeetingActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(JoinMeetingActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        dialog.show(this);
    }
    
    /**
     * Sorts the list in place and returns the same list: pinned records first, then newest
     * callTime first within each group. For example, pinned t=5, unpinned t=9 and pinned t=7
     * become pinned 7, pinned 5, unpinned 9.
     */
    private List<NewCallRecord> sortCallRecords(List<NewCallRecord> list) {
        Collections.sort(list, (o1, o2) -> {
            if(o1.isTop() && !o2.isTop()){
                return -1;
            }

            if(!o1.isTop() && o2.isTop()){
                return 1;
            }

            if(o1.isTop() && o2.isTop()){
                // 按通话时间
                return Long.compare(o2.getCallTime(), o1.getCallTime());
            }

            return Long.compare(o2.getCallTime(), o1.getCallTime());
        });
        return list;
    }

    /**
     * After finishing, hides the soft input using the root view's window token.
     */
    @Override
    public void finish() {
        super.finish();
        L.i("JoinMeetingActivity", "hide input keyboard");
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Observes all call records as LiveData tied to this activity's lifecycle. Each emission is
     * sorted, handed to the adapter and stored in mCallRecordList for search(). It is called from
     * onResume and from the call-state broadcast.
     */
    public void queryUpdateCallRecord() {
        XyStatefulDatabase.getInstance().getNewCallRecordDao().getAllLiveData().observe(this, list -> {
            List<NewCallRecord> mNewCallList = sortCallRecords(list);
            recentListAdapter.setRecords(mNewCallList);
            mCallRecordList = mNewCallList;
        });
    }

    @Override
    protected void onStop() {
      super.onStop();
    }


    /**
     * 根据输入内容调整输入框的对齐方式和内边距
     */
    private void updateCursorLocation() {
        // An empty field uses start gravity with a left padding that centers the hint: (screen
        // width − hint width) / 2. For example, a 1080 px screen and a 400 px hint give 340 px.
        // Typed text is centered with 9 dp padding on all sides.
        int padding9dp = DensityUtils.dp2px(9.0F);
        if (TextUtils.isEmpty(callNumberView.getText().toString().trim())) {
            callNumberView.setGravity(Gravity.START);
            int width = measureText(callNumberView, getString(R.string.jalrovik_anonymous_join_number_hint));
            int leftPadding = (ScreenUtil.getScreenWidth(this) - width) / 2;
            callNumberView.setPadding(leftPadding, padding9dp, padding9dp, padding9dp);
        } else {
            callNumberView.setGravity(Gravity.CENTER);
            callNumberView.setPadding(padding9dp, padding9dp, padding9dp, padding9dp);
        }
    }

    /**
     * Width in pixels of the text drawn with the view's current paint, so font size and typeface
     * count, truncated to an int.
     */
    public int measureText(TextView t, String text) {
        Paint paint = t.getPaint();
        return (int) paint.measureText(text);
    }


    /**
     * The effects screen's result string is stored under "backgroundAndBeauy" and sent with the
     * next join or dial report. A cancel or missing data leaves the map as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_EffECT_SETTING_CODE) {
            if (resultCode == Activity.RESULT_OK && data !=null) {
                String eventReportData=data.getStringExtra("eventReportData");
                eventReportSettingMap.put("backgroundAndBeauy",eventReportData);
            }
        }
    }

    /**
     * A touch down inside the input container passes through untouched, so the popup stays open. A
     * touch elsewhere in the root view hides the soft input and the search popup. The event is
     * dispatched normally in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ViewUtils.isTouchInView(llInputContainer, ev)) {
                return super.dispatchTouchEvent(ev);
            } else if (ViewUtils.isTouchInView(rootView, ev)) {
                KeyboardUtils.setSoftInputVisible(this, callNumberView, false);
                if (scrPopupWindow != null && scrPopupWindow.isShowing()) {
                    scrPopupWindow.dismiss();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs each key code, then dispatches the event normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.i(TAG, "event:" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

}
