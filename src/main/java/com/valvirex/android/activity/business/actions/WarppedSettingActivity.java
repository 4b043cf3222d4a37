/*
 * Shows a settings screen whose switches read and write per-user preference stores, and for some
 * toggles push the new value straight into the RTC engine. onCreate binds the views and seeds most
 * switch states. It also wires rows that open other settings activities (the effect pages only
 * after a camera permission request on API 23+) and starts observing call-orientation and
 * UI-config live data. onViewAndServiceReady receives the AIDL service interface, reads the
 * logged-in user, and attaches the remaining switch listeners. onResume refreshes values that
 * other screens can change, including an asynchronous site-path request whose callback fills the
 * site-path label; choosing a language restarts the app into MainActivity.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.AutoObserverSettingActivity;
import com.valvirex.android.activity.business.EffectSettingActivity;
import com.valvirex.android.activity.business.SetServerActivity;
import com.valvirex.android.activity.business.callorientation.CallOrientationDialog;
import com.valvirex.android.activity.business.callorientation.CallOrientationViewModel;
import com.valvirex.android.activity.business.language.LanguageManager;
import com.valvirex.android.activity.business.language.LanguageSelectDialog;
import com.valvirex.android.activity.business.setting.NetworkTestingActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.databinding.WrappedSettingBinding;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.shared.call.NetworkState;
import com.jalrovik.base.uikit.popup2.ViewBuilder;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import app.effect.EffectUtil;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.List;

/**
 * 合并设置activity， wrapped 模式下的设置activity
 */

public class WarppedSettingActivity extends BaseMobileActivity {

    public static final int RESULT_CODE = 1;

    private ImageView imageBackClose;
    private TextView tvCenterTitle;
    private Switch mSaveNetModeSlip;
    private TextView mObserverModeText;
    private LocalConfigPreference localConfigPreference;
    private MeetingPreferences meetingPreference;
    private Switch autoEchoCancel;
    private Switch wifiUpdateSb;
    private Switch closeCamera;
    private Switch muteMic;
    private Switch switchBroadcast;
    private Switch switchPreview;
    private Switch switchMessage;
    private RelativeLayout rlBroadcast;
    private Switch switchFloatMic;
    private Switch switchSpeakers;
    private Switch switchCancleAudioMute;
    private ImageView imageCancleAudioMute;
    /**
     * Holds the most recently built tip popup; showCancelAudioMutePopWindow replaces it with a new
     * instance on every click of the info icon.
     */
    private ViewBuilder popCancelAudioMute;
    private ConstraintLayout clSpecialEffectsSetting;
    private ConstraintLayout cslEffectDarkSceneSetting;
    private Switch swVideoFlip;
    /**
     * Built lazily on first use and reused afterwards; onDestroy dismisses it if it is still
     * showing.
     */
    private CallOrientationDialog callOrientationDialog;
    private LanguageSelectDialog mLanguageSelectDialog;
    /**
     * Obtained from a ViewModelProvider scoped to this activity; it carries the current
     * orientation policy id that drives the orientation label.
     */
    private CallOrientationViewModel orientationViewModel;

    /**
     * Binding for the activity_warpped_setting layout; some views are reached through it and
     * others through findViewById on the same inflated hierarchy.
     */
    WrappedSettingBinding settingBinding;

    private EffectEngine effectEngine;
    /**
     * Read only once in onCreate, to get the stored login user that decides whether the
     * create-meeting row is shown.
     */
    private DatabaseAccessor mDBA = new DatabaseAccessor();
    private TextView tvFilterStatus;
    /**
     * One instance is created in onCreate and handed to every getSitePaths request made in
     * onResume; onDestroy sets the field to null.
     */
    private InitSitePathApiCallback sitePathApiCallback;

    /**
     * Builds the site-path label from the engine's answer; a null info or an empty current id
     * falls back to the default text. Example: the current id matches the second list entry, with
     * type 0 and network type 1, giving public text + "2:  " + displayName + " " + outer text. If
     * no entry matches, the label keeps its previous text, and if several match, the last one wins
     * because the loop does not stop.
     */
    private void initSitePathDesc(SitePathInfo sitePathInfo) {
        if (sitePathInfo == null) {
            settingBinding.tvSitePathSelect.setText(R.string.str_settings_site_path_default);
            return;
        }
        String currentSitePathId = sitePathInfo.currentSitePathId;
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the default
        // label.
        if (TextUtils.isEmpty(currentSitePathId)) {
            settingBinding.tvSitePathSelect.setText(R.string.str_settings_site_path_default);
            return;
        }
        List<SitePath> sitePathList = sitePathInfo.sitePathList;
        String sitePathText;
        for (int i = 0; i < sitePathList.size(); i++) {
            SitePath sitePath = sitePathList.get(i);
            if (currentSitePathId.equals(sitePath.getSitePathId())) {
                // Type 0 selects the public prefix; any other value selects the private one.
                sitePathText = getString(sitePath.getSitePathType() == 0
                        ? R.string.str_settings_site_path_public
                        : R.string.str_settings_site_path_private);
                // Converts the 0-based list position to a 1-based number for display, so i = 0
                // becomes "1:  ".
                int showIndex = i + 1;
                sitePathText += (showIndex + ":  ");
                sitePathText += sitePath.getDisplayName();
                sitePathText += " ";
                // Network type 1 maps to the outer text; every other value maps to the inner text.
                sitePathText += getString(sitePath.getNetworkType()
                        == 1
                        ? R.string.str_settings_site_path_outer
                        : R.string.str_settings_site_path_inner);
                settingBinding.tvSitePathSelect.setText(sitePathText);
            }
        }
    }

    /**
     * Returns true only when the service is bound, the remote call succeeds, and the reported type
     * is MOBILE. A RemoteException is swallowed and leaves networkState null, which yields false.
     */
    private boolean isMobileNetType() {
        IServiceAidl aidl = getAIDLService();
        NetworkState networkState = null;
        if (aidl != null) {
            try {
                networkState = getAIDLService().getNetworkState();
            } catch (RemoteException e) {
            }
            if (null != networkState && networkState.getType() == NetworkState.NetworkType.MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts MainActivity in a new task and clears the existing one, so every activity in the back
     * stack is dropped before this one finishes; the language dialog's callback calls it.
     */
    private void reboot() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23+ a white status bar is paired with the light-status-bar flag so its icons are
        // drawn dark. The else branch clears translucency and asks the window to draw the bar
        // background, which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        // DataBindingUtil inflates the layout and sets it as the content view, so the findViewById
        // calls below resolve against the same views the binding holds.
        settingBinding = DataBindingUtil.setContentView(this, R.layout.activity_warpped_setting);
        // The preference store is keyed by the current uid as a string, so every value read or
        // written through meetingPreference is per user.
        meetingPreference = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        imageBackClose = findViewById(R.id.image_back_close);
        tvCenterTitle = findViewById(R.id.tv_centet_title);
        tvCenterTitle.setText(getString(R.string.action_settings));
        mSaveNetModeSlip = findViewById(R.id.save_net_mode_switch);
        mObserverModeText = findViewById(R.id.auto_observer_text);
        switchMessage = findViewById(R.id.switch_message);
        wifiUpdateSb = findViewById(R.id.wifi_update_switch);
        autoEchoCancel = findViewById(R.id.auto_echo_cancel_switch);
        closeCamera = findViewById(R.id.switch_close_camera);
        muteMic = findViewById(R.id.switch_mute_meeting);
        switchFloatMic = findViewById(R.id.switch_float_mic);
        switchSpeakers = findViewById(R.id.switch_speakers);
        switchCancleAudioMute= findViewById(R.id.switch_cancle_audio_mute);
        imageCancleAudioMute = findViewById(R.id.image_cancle_audio_mute);
        // The sdk26Container rows are shown only on API 26 and above and are hidden otherwise.
        settingBinding.sdk26Container.setVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE
                        : View.GONE);
        orientationViewModel = new ViewModelProvider(this)
                .get(CallOrientationViewModel.class);
        // Consulted further down to hide the virtual background and beauty row on devices that
        // report no effect support.
        effectEngine = new EffectEngineProvider().provide(this);
        sitePathApiCallback = new InitSitePathApiCallback();
        // These five switches are seeded here, but their listeners are attached only in
        // onViewAndServiceReady, so this seeding writes nothing back.
        wifiUpdateSb.setChecked(AppPreferences.getInstance().isWifiAutoUpdateEnabled());
        closeCamera.setChecked(meetingPreference.isEnableCloseCamera());
        muteMic.setChecked(meetingPreference.isEnableMuteMic());
        switchFloatMic.setChecked(meetingPreference.isEnableFloatMic());
        switchSpeakers.setChecked(meetingPreference.isEnableUiSpeakers());
        findViewById(R.id.auto_observer).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent settingIntent = new Intent(WarppedSettingActivity.this, AutoObserverSettingActivity.class);
                startActivity(settingIntent);
            }
        });

        // The server row's visibility is later driven by the showServerConfig UI flag in
        // loadUiConfigResource.
        findViewById(R.id.set_server_container).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(WarppedSettingActivity.this, SetServerActivity.class);
                // Passes the boolean extra from_inner_page set to true to SetServerActivity.
                intent.putExtra("from_inner_page", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.set_agent_container).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(WarppedSettingActivity.this, SocketSettingActivity.class);
                startActivity(intent);
            }
        });

        // The network-testing row's visibility is later driven by the showNetTest UI flag in
        // loadUiConfigResource.
        findViewById(R.id.net_testing_container).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(WarppedSettingActivity.this, NetworkTestingActivity.class);
                startActivity(intent);
            }
        });


        // On API 23+, a missing camera permission first shows the notice banner, then permission
        // is requested. The banner is hidden in the callback whatever the result, and the effect
        // page opens only when permission is granted. Below API 23 the page opens directly.
        findViewById(R.id.rl_app_noise_setting).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.isCameraPermission(this)) {
                    settingBinding.noticePermission.setTitleAndContent(getString(R.string.str_camera_permission_tip),
                            PermissionUtils.getVideoInfoDescribe(this));
                    settingBinding.noticePermission.setNoticeVisible(true, new String[]{"android.permission.CAMERA"});
                }
                PermissionUtils.requestCamera(this, granted -> {
                    if (granted) {
                        showEffectSettingActivity("video_noise_reduction");
                    }
                    settingBinding.noticePermission.setNoticeVisible(false, new String[]{"android.permission.CAMERA"});
                });
            } else {
                showEffectSettingActivity("video_noise_reduction");
            }

        });

        // The back icon only finishes this activity; no result is set.
        imageBackClose.setOnClickListener(view -> finish());
        settingBinding.cslOrientationCall.setOnClickListener(v -> showCallOrientationDialog());
        localConfigPreference = new LocalConfigPreference(this);
        switchBroadcast = findViewById(R.id.switch_broadcast_local_nameplate);
        // 广播本地面板 开关
        boolean broadcastOpen = meetingPreference.isBroadcastLocalFace();
        switchBroadcast.setChecked(broadcastOpen);
        // The listener is attached after setChecked, so seeding the switch does not re-send the
        // value. Each change stores the preference and switches the electronic badge on the
        // engine, which must be an XYRTCEngineEx for the cast to succeed.
        switchBroadcast.setOnCheckedChangeListener((buttonView, isChecked) -> {
            meetingPreference.setBroadcastLocalFace(isChecked);
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).enableElectronicBadge(isChecked);
        });

        rlBroadcast = findViewById(R.id.action_item_broadcast_local_nameplate);
        // The broadcast-nameplate row is shown only when the user config enables the face feature;
        // the switch is still wired when the row is hidden.
        if (!UserConfigStore.getInstance().isOpenOrCloseFace()) {
            rlBroadcast.setVisibility(View.GONE);
        } else {
            rlBroadcast.setVisibility(View.VISIBLE);
        }

        switchPreview = findViewById(R.id.video_preview_join_switch);
        // 预览
        boolean previewEnable = meetingPreference.isPreviewBeforeJoin();
        switchPreview.setChecked(previewEnable);
        // Preview-before-join is only stored in the per-user meeting preferences; nothing else is
        // notified here.
        switchPreview.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setPreviewBeforeJoin(isChecked));

        // 收消息提醒
        switchMessage.setChecked(AppConfigPreference.getInstance().isMessageReceive(UrlManager.getUid()));
        // Message reminders are stored in AppConfigPreference under the current uid, separate from
        // the meetingPreference store.
        switchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> AppConfigPreference.getInstance().setMessageReceive(UrlManager.getUid(), isChecked));

        // 解除自动闭音
        switchCancleAudioMute.setChecked(AppConfigPreference.getInstance().isCancelAudioMute(UrlManager.getUid()));
        // Stores the per-uid setting and immediately toggles the unmute query on the engine, using
        // the same XYRTCEngineEx cast as the badge switch.
        switchCancleAudioMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppConfigPreference.getInstance().setCancelAudioMute(UrlManager.getUid(), isChecked);
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).enableUnmuteQuery(isChecked);
        });

        //解除自动闭音 图标
        imageCancleAudioMute.setOnClickListener(v -> showCancelAudioMutePopWindow());

        clSpecialEffectsSetting = findViewById(R.id.rl_special_effects_setting);
        // Uses the same permission-gated flow as the noise row but opens the effect page with the
        // type "effect_virtual_bg&beauty".
        clSpecialEffectsSetting.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.isCameraPermission(WarppedSettingActivity.this)) {
                        settingBinding.noticePermission.setTitleAndContent(getString(R.string.str_camera_permission_tip),
                                PermissionUtils.getVideoInfoDescribe(WarppedSettingActivity.this));
                        settingBinding.noticePermission.setNoticeVisible(true, new String[]{"android.permission.CAMERA"});
                    }
                    PermissionUtils.requestCamera(WarppedSettingActivity.this, granted -> {
                        if (granted) {
                            showEffectSettingActivity("effect_virtual_bg&beauty");
                        }
                        settingBinding.noticePermission.setNoticeVisible(false, new String[]{"android.permission.CAMERA"});
                    });
                } else {
                    showEffectSettingActivity("effect_virtual_bg&beauty");
                }
            }
        });

        cslEffectDarkSceneSetting = findViewById(R.id.rl_special_effects_dark_scene);
        // Uses the same permission-gated flow again, this time with the type "effect_dark_scene".
        cslEffectDarkSceneSetting
                .setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!PermissionUtils.isCameraPermission(WarppedSettingActivity.this)) {
                                settingBinding.noticePermission
                                        .setTitleAndContent(getString(R.string.str_camera_permission_tip),
                                                PermissionUtils.getVideoInfoDescribe(
                                                        WarppedSettingActivity.this));
                                settingBinding.noticePermission.setNoticeVisible(true,
                                        new String[]{"android.permission.CAMERA"});
                            }
                            PermissionUtils.requestCamera(WarppedSettingActivity.this,
                                    granted -> {
                                        if (granted) {
                                            showEffectSettingActivity(
                                                    "effect_dark_scene");
                                        }
                                        settingBinding.noticePermission
                                                .setNoticeVisible(false,
                                                        new String[]{"android.permission.CAMERA"});
                                    });
                        } else {
                            showEffectSettingActivity("effect_dark_scene");
                        }
                    }
                });

        // Only the virtual background and beauty row is hidden on unsupported devices; the
        // dark-scene and noise rows stay visible.
        if (effectEngine.deviceNotSupportEffect()) {
            clSpecialEffectsSetting.setVisibility(View.GONE);
        }
        swVideoFlip = findViewById(R.id.sw_video_flip);
        swVideoFlip.setChecked(meetingPreference.isLocalVideoFlip());
        // onResume calls setChecked with the stored value, which can fire this listener and write
        // back the same value.
        swVideoFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                meetingPreference.setLocalVideoFlip(isChecked);
            }
        });
        // Maps the two known policy ids to their labels; any other id leaves the label unchanged.
        // The observer is registered before the value is set below, so the stored policy is shown
        // on first display.
        orientationViewModel.getCallOrientationLiveData().observe(this, currentOrientationPolicyId -> {
            if ("system_orientation_lock".equals(currentOrientationPolicyId)) {
                // 系统定向
                settingBinding.tvOrientationCall.setText(R.string.str_settings_call_orientation_system);
            } else if ("auto_orientation".equals(currentOrientationPolicyId)) {
                // 自动定向
                settingBinding.tvOrientationCall.setText(R.string.str_settings_call_orientation_auto);
            }
        });
        // The stored policy seeds the view model; later choices come through the dialog callback,
        // which updates both the preference and the view model.
        String currentOrientationPolicyId = AppPreferences.getInstance().getCallOrientation();
        orientationViewModel.setCallOrientationPolicy(currentOrientationPolicyId);

        settingBinding.tvAppLanguageSelected.setText(LanguageManager.get().getCurrentLangText(this));
        settingBinding.rlAppLanguageSetting.setOnClickListener(view -> showAppLanguageDialog());
        // The entrance container is shown or hidden once, from the customization preferences.
        settingBinding.entranceContainer.setVisibility(CustomizationPreferences.getInstance().isShowEntrance() ? View.VISIBLE : View.GONE);

        settingBinding.switchAudioNoise.setChecked(AppConfigPreference.getInstance().isAudioNoise(UrlManager.getUid()));
        // Stores the per-uid audio-noise choice and switches AI denoise on the engine in the same
        // step.
        settingBinding.switchAudioNoise.setOnCheckedChangeListener((buttonView, enable) -> {
            AppConfigPreference.getInstance().setAudioNoise(UrlManager.getUid(), enable);
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAIDenoiseEnabled(enable);
        });

        UserProfile userProfile = mDBA.getLoginUser();
        // hasLogin is true only when a stored user exists and is flagged as temporary; with no
        // stored user it is false.
        boolean hasLogin = userProfile != null && userProfile.isTempUser();
        // The create-meeting container is hidden when the feature is disabled for this uid or when
        // hasLogin is true, and shown otherwise.
        if (!AppConfigPreference.getInstance().isEnableMainCreateMeetingSetting(UrlManager.getUid()) || hasLogin) {
            settingBinding.setCreateMeetingContainer.setVisibility(View.GONE);
        } else {
            settingBinding.setCreateMeetingContainer.setVisibility(View.VISIBLE);
        }

        // 访客显示入会按钮的开关
        settingBinding.switchShowCreateMeeting.setChecked(AppConfigPreference.getInstance().isShowCreateMeeting(UrlManager.getUid()));
        settingBinding.switchShowCreateMeeting.setOnCheckedChangeListener((buttonView, isChecked) -> AppConfigPreference.getInstance().setShowCreateMeeting(UrlManager.getUid(), isChecked));
        // Called last, after every view it changes has been bound.
        loadUiConfigResource();
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        ClientConfig.getLiveUiConfig("showNetTest").observe(this, aBoolean -> {
            boolean show = ClientConfig.showNetTest();
            findViewById(R.id.net_testing_container).setVisibility(show ? View.VISIBLE : View.GONE);
        });

        ClientConfig.getLiveUiConfig("showServerConfig").observe(this, aBoolean -> {
            boolean show = ClientConfig.showServerConfig();
            findViewById(R.id.set_server_container).setVisibility(show ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Maps observer mode 0 to auto, 1 to Wi-Fi only and 2 to manual; any other value leaves the
     * label as it was. It runs on resume so a change made in AutoObserverSettingActivity is
     * reflected.
     */
    private void setObserverMode(int mode) {
        switch (mode) {
            case 0:
                mObserverModeText.setText(R.string.observer_auto);
                break;
            case 1:
                mObserverModeText.setText(R.string.observer_in_wifi);
                break;
            case 2:
                mObserverModeText.setText(R.string.observer_manual);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused; whatever state its callback receives, the app is
     * restarted through reboot.
     */
    private void showAppLanguageDialog() {
        if (mLanguageSelectDialog == null) {
            mLanguageSelectDialog = new LanguageSelectDialog(this);
            mLanguageSelectDialog.setCallback(state -> reboot());
        }
        mLanguageSelectDialog.show();
    }

    /**
     * Built once with a bottom-sheet style. A selection persists the policy id and pushes it into
     * the view model, whose observer then updates the label.
     */
    private void showCallOrientationDialog() {
        if (callOrientationDialog == null) {
            callOrientationDialog = new CallOrientationDialog(this, R.style.BottomSheetTransparentDialog);
            callOrientationDialog.addOrientationPolicyCallback(selectedItem -> {
                AppPreferences.getInstance().setCallOrientation(selectedItem.getOrientationPolicyId());
                orientationViewModel.setCallOrientationPolicy(selectedItem.getOrientationPolicyId());
            });
        }
        callOrientationDialog.show();
    }

    /**
     * Inflates a new popup on every call. The arrow's top margin is the content height minus 5 dp;
     * for example, a height of 120 px at a density where 5 dp is 15 px gives 105 px.
     */
    private void showCancelAudioMutePopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_cancel_audio_mute, null);
        popCancelAudioMute  = ViewBuilder.createDefault()
                .setContentView(view)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .apply();

        View triangle = view.findViewById(R.id.view_triangle);
        LinearLayout layoutContent = view.findViewById(R.id.layout_content);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) triangle.getLayoutParams();
        // getMeasuredHeight returns whatever was measured for the inflated content at this point,
        // and the margin is derived from that value.
        params.topMargin = layoutContent.getMeasuredHeight() - DensityUtils.dp(5.0F);
        triangle.setLayoutParams(params);
        // The popup is anchored to the info icon it explains.
        popCancelAudioMute.showAt(imageCancleAudioMute, 1,0);
    }

    /**
     * Only delegates to the base class; no menu items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dismissing a dialog that is still showing avoids leaking its window once the activity is
     * gone; the callback field is cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callOrientationDialog != null && callOrientationDialog.isShowing()) {
            callOrientationDialog.dismiss();
        }
        sitePathApiCallback = null;
    }

    /**
     * Always stores the new mode locally. The value is sent to the service only while the network
     * is mobile, and a RemoteException is logged rather than rethrown.
     */
    private void updateLocalConfig(boolean isChecked, boolean isMobile) {
        localConfigPreference.setNetMode(isChecked);
        if(isMobileNetType()){
            try {
                getAIDLService().sendSaveNetModeProvision(isChecked);
            } catch (RemoteException e) {
                L.e("aidl error");
            }

        }
    }

    /**
     * Refreshes values that other screens can change while this one is paused. The site-path label
     * updates asynchronously when the engine answers through sitePathApiCallback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setObserverMode(localConfigPreference.getObserverMode());
        // A new site-path request is issued on every resume.
        XYRTCEngineFactory.getEngine().getSitePaths(sitePathApiCallback);
        // Re-reads the dark-scene and noise texts, since the effect pages opened from here can
        // change them.
        settingBinding.tvEffectDarkSceneMode.setText(EffectUtil.getDarkSceneText(this));
        settingBinding.tvAppNoise.setText(EffectUtil.getEnableStateText(this));
        swVideoFlip.setChecked(meetingPreference.isLocalVideoFlip());
    }

    /**
     * Runs with the bound service. The login user's id is written into localConfigPreference
     * before the net-mode value is read. A RemoteException or a null profile leaves the user id
     * unchanged.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidl) {
        UserProfile profile = null;
        try {
             profile = aidl.getLoginUser();
        } catch (RemoteException e) {
        }
        if (profile != null) {
            localConfigPreference.setUserId(profile.getId());
        }
        // The switch is seeded before its listener is attached, so the initial state triggers no
        // update.
        mSaveNetModeSlip.setChecked(localConfigPreference.isNetMode());
        // Returns early when the new state equals the stored one, so a repeated value is neither
        // stored again nor sent to the service.
        mSaveNetModeSlip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == localConfigPreference.isNetMode()) {
                return;
            }
            updateLocalConfig(isChecked, true);
        });
        autoEchoCancel.setChecked(meetingPreference.isSaveAutoEchoCancel());
        autoEchoCancel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The same equality guard keeps an unchanged echo-cancel value from being written
            // again.
            if (isChecked == meetingPreference.isSaveAutoEchoCancel()) {
                return;
            }
            meetingPreference.setSaveAutoEchoCancel(isChecked);

        });
        // Listeners for the switches seeded in onCreate are attached only here.
        wifiUpdateSb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppPreferences.getInstance().setWifiAutoUpdateEnabled(isChecked);
        });
        // Turning the camera switch on also records the per-uid flag that the user set this
        // manually; turning it off does not clear that flag.
        closeCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            meetingPreference.setEnableCloseCamera(isChecked);
            if (isChecked) {
                //用户手动设置过
                AppPreferences.getInstance().setHasSetMute(UrlManager.getUid(), true);
            }
        });
        // Same rule as the camera switch: enabling mute-on-join sets the manual flag, and
        // disabling leaves it as it is.
        muteMic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            meetingPreference.setEnableMuteMic(isChecked);
            if (isChecked) {
                //用户手动设置过
                AppPreferences.getInstance().setHasSetMute(UrlManager.getUid(), true);
            }
        });
        switchFloatMic.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setEnableFloatMic(isChecked));
        switchSpeakers.setOnCheckedChangeListener((buttonView, isChecked) -> meetingPreference.setEnableUiSpeakers(isChecked));
        // Refreshes the observer label once the service-dependent setup is complete.
        setObserverMode(localConfigPreference.getObserverMode());
    }

    /**
     * Routes a successful site-path answer to initSitePathDesc and turns any failure into the
     * default label by passing null.
     */
    class InitSitePathApiCallback implements ApiCallback<SitePathInfo> {

        @Override
        public void onApiSuccess(SitePathInfo sitePathInfo) {
            initSitePathDesc(sitePathInfo);
        }

        @Override
        public void onApiFail(String reason, String errMsg) {
            initSitePathDesc(null);
        }
    }

    /**
     * Opens EffectSettingActivity with the intent_effect_type extra; the values used here are
     * "video_noise_reduction", "effect_virtual_bg&beauty" and "effect_dark_scene".
     */
    private void showEffectSettingActivity(String type) {
        Intent intent = new Intent(WarppedSettingActivity.this, EffectSettingActivity.class);
        intent.putExtra("intent_effect_type", type);
        startActivity(intent);
    }
}
