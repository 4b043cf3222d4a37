/*
 * Hosts one effect-settings panel over a live local camera preview, picking the panel from a
 * string intent extra: virtual background with beauty, dark scene, or noise reduction.
 * effectCallback connects the effect engine to three parties. It passes saved JSON settings to and
 * from per-user MeetingPreferences. It forwards applied effects to the RTC engine, and it records
 * slider changes into valueBean for event reporting. initView runs its steps in order: camera
 * orientation, then preferences, then the engine with its callback, then the preview, then the
 * panel. A screen monitor marks media inactive when the screen turns off and active again when the
 * user unlocks, and onDestroy unregisters it and releases the preview.
 */
package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.appcompat.app.AppCompatActivity;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.EventReporter;
import com.valvirex.android.model.BuriedPoint;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.PermissionUtils;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.orientation.OrientationLiveData;
import com.jalrovik.base.xyapp.utils.ScreenStateMonitor;
import com.jalrovik.common.effect.api.EffectCallback;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.meetingkit.dialing.LocalVideoManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import app.effect.EffectUtil;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;

/**
 * 一个全局页面，里面存不同的设置页面fragment，根据启动的类型显示具体的fragment
 */
public class EffectSettingActivity extends BaseMobileActivity {

    private static final String TAG = "EffectSettingActivity";
    /**
     * Created in initView with effectCallback attached. It opens the chosen panel and calls back
     * into effectCallback for saved settings and live changes.
     */
    private EffectEngine effectEngine;

    private LocalVideoManager localVideoManger;

    /**
     * Intent extra key holding one of the Effects strings. A missing value, or BEAUTY, FILTER or
     * VIRTUAL_BACKGROUND, opens no panel, leaving only the preview.
     */
    public static final String EFFECT_TYPE = "intent_effect_type";

    private OrientationLiveData orientationLiveData;

    private ScreenStateMonitor screenListener;

    /**
     * Per-user store keyed by the uid string. effectCallback reads it at call time, so it is
     * assigned in initView before the effect engine receives the callback.
     */
    private MeetingPreferences meetingPreference;
    /**
     * 统一埋点对象
     */
    private final BuriedPoint.ValueBean valueBean = new BuriedPoint.ValueBean();

    private NoticePermissionView noticePermissionView;


    /**
     * Used only on tablets. It does nothing while the call-orientation preference is
     * "system_orientation_lock" and auto-rotate is off. Otherwise it maps portrait to camera
     * ROTATION_270, landscape to ROTATION_0 and reverse landscape to ROTATION_180, and ignores any
     * other value such as reverse portrait. The live data is created once and reused on later
     * calls.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void addOrientationListener(AppCompatActivity mainActivity) {
        if (orientationLiveData == null) {
            orientationLiveData = new OrientationLiveData(mainActivity);
        }
        orientationLiveData.observe(mainActivity, orientation -> {
            if ("system_orientation_lock".equals(AppPreferences.getInstance().getCallOrientation())
                    && DeviceUtils.isAutoRotationOff(mainActivity)) {
                return;
            }
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_270);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_0);
            } else if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation) {
                mainActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_180);
            }
        });
    }


    private void initView() {

        noticePermissionView = findViewById(R.id.notice_permission);
        MediaMuteManager.attach(this, false);
        if (DeviceUtils.isTablet(this)) {
            addOrientationListener(this);
        }
        // Sets the camera orientation from the current display rotation so the preview is correct
        // before any orientation event arrives.
        setInitCameraOrientation();

        meetingPreference = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        effectEngine = new EffectEngineProvider().provide(this);
        effectEngine.setEffectCallback(effectCallback);
        localVideoManger = new LocalVideoManager(this);

        // The login response comes from the local database, and its profile name, phone and call
        // URI are passed to the preview in a UserInfo.
        LoginResponse loginResponse = new DatabaseAccessor().getLoginResponse();
        UserInfo userInfo = new UserInfo();
        userInfo.displayName = loginResponse.getUserProfile().getDisplayName();
        userInfo.cellPhone = loginResponse.getUserProfile().getCellPhone();
        userInfo.callUri = loginResponse.getCallUri();
        localVideoManger.show(findViewById(R.id.fl_root), false, true, userInfo);

        String effectType = getIntent().getStringExtra(EFFECT_TYPE);
        // The virtual background/beauty panel is placed in fl_root, on top of the preview
        // container. Dark scene and noise reduction are placed in the window's root content view.
        if (Effects.VIRTUAL_BG_BEAUTY.equals(effectType)) {
            effectEngine.previewOrHideEffectFragment(this, R.id.fl_root, true, new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {

                    // Closing serializes valueBean, reports it as an "oper-setting" event and
                    // returns the same JSON to the caller under "eventReportData" with RESULT_OK.
                    // The other two panels finish without setting a result, so their caller
                    // receives RESULT_CANCELED.
                    String eventReportData ="";
                    if (valueBean!=null){
                        eventReportData = JsonUtil.toJson(valueBean);
                    }
                    EventReporter.getInstance().reportEvent("oper-setting","backgroundAndBeauy","",eventReportData,"","");
                    Intent data = new Intent();
                    data.putExtra("eventReportData",eventReportData);
                    EffectSettingActivity.this.setResult(RESULT_OK,data);
                    finish();
                }
            });
        } else if (Effects.DARK_SCENE.equals(effectType)) {
            effectEngine.previewOrHideDarkSceneFragment(this, android.R.id.content, true, new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    finish();
                }
            });
        } else if (Effects.VIDEO_NOISE_REDUCTION.equals(effectType)) {
            effectEngine.previewOrHideNoiseReductionFragment(this, android.R.id.content, true, new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    finish();
                }
            });
        }

        screenListener = new ScreenStateMonitor(this);
        observeScreenListener(true);
    }

    /**
     * True installs the listener; false unregisters it only if it is currently registered, then
     * drops the reference. onScreenOn does nothing, so lighting a locked screen keeps media
     * inactive until onUserPresent fires after unlock.
     */
    private void observeScreenListener(boolean isWatch) {
        if (isWatch) {
            screenListener.setListener(new ScreenStateMonitor.ScreenStateListener() {
                @Override
                public void onScreenOff() {
                    if (MediaMuteManager.getCurrent() != null) {
                        MediaMuteManager.getCurrent().setScreenActive(false);
                    }
                }

                @Override
                public void onScreenOn() {

                }

                @Override
                public void onUserPresent() {
                    if (MediaMuteManager.getCurrent() != null) {
                        MediaMuteManager.getCurrent().setScreenActive(true);
                    }
                }
            });
        } else {
            if (screenListener != null && screenListener.isRegistered()) {
                screenListener.unregister();
                screenListener = null;
            }
        }
    }

    /**
     * Display rotation 0 or 180 gives camera ROTATION_270, 90 gives ROTATION_0 and 270 gives
     * ROTATION_180. For example, a device turned to rotation 90 sets 0, matching the landscape
     * case of the orientation listener.
     */
    private void setInitCameraOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_270);
                break;
            case Surface.ROTATION_90:
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_0);
                break;
            case Surface.ROTATION_270:
                XYRTCEngineFactory.getEngine().setCameraOrientation(Surface.ROTATION_180);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Wakes the screen and keeps it on while the preview is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarHelper.setNavigationBarColor(this, R.color.nemo_black_70);
        setContentView(R.layout.activity_effect_settings);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super: the screen listener is unregistered, then the preview is
        // released and cleared.
        super.onDestroy();
        observeScreenListener(false);
        localVideoManger.release();
        localVideoManger = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. initView is not
        // rerun, so the panel shown does not change.
        setIntent(intent);
        MediaMuteManager.attach(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Restricts the EFFECT_TYPE strings to these six values at compile time. initView acts on only
     * three of them.
     */
    @StringDef({Effects.BEAUTY, Effects.FILTER, Effects.DARK_SCENE, Effects.VIRTUAL_BACKGROUND, Effects.VIRTUAL_BG_BEAUTY, Effects.VIDEO_NOISE_REDUCTION})
    public @interface Effects {

        String BEAUTY = "effect_beauty";
        String FILTER = "effect_filter";
        String DARK_SCENE = "effect_dark_scene";
        String VIRTUAL_BACKGROUND = "effect_virtual_background";

        /**
         * 虚拟背景和美颜磨皮共存
         */
        String VIRTUAL_BG_BEAUTY = "effect_virtual_bg&beauty";

        /**
         * 降噪
         */
        String VIDEO_NOISE_REDUCTION = "video_noise_reduction";

    }


    /**
     * The getters and savers pass JSON strings between the effect engine and meetingPreference
     * unchanged. The set* methods apply effects through the RTC engine, and the on*Changed methods
     * update valueBean. meetingPreference is read when a method is called, not when this field is
     * built, so calls are valid only after initView has assigned it.
     */
    final EffectCallback effectCallback = new EffectCallback() {
        @Override
        public String getSavedBeautySaveModel() {
            //已保存的美颜值
            return meetingPreference.getEffectBeautySelect();
        }

        @Override
        public void saveBeautySaveModel(String json) {
            //保存美颜值
            meetingPreference.setEffectBeautySelect(json);
        }

        @Override
        public String getSavedFilterSaveModel() {
            //已保存的滤镜值
            return meetingPreference.getEffectFilterSelect();
        }

        @Override
        public void saveFilterSaveModel(String json) {
            //保存滤镜值
            meetingPreference.setEffectFilterSelect(json);
        }

        @Override
        public String getNoiseConfig() {
            return meetingPreference.getNoiseReductionOpen();
        }

        @Override
        public String getDarkSceneConfig() {
            return meetingPreference.getEnableDarkScene();
        }

        @Override
        public void saveNoiseConfig(String json) {
            meetingPreference.setNoiseReductionOpen(json);
        }

        @Override
        public void saveDarkSceneConfig(String json) {
            meetingPreference.setEnableDarkScene(json);
        }

        @Override
        public String getVirtualBgSelect() {
            return meetingPreference.getVirtualBackgroundSelect();
        }

        @Override
        public void saveVirtualBgSelect(String json) {
            meetingPreference.setVirtualBackgroundSelect(json);
        }

        @Override
        public void setVideoBeautyEffect(String jsonString, int value) {
            //需要调用SDK 美颜接口
            XYRTCEngineProvider.getEngine().setVideoBeautyEffect(jsonString, value);
        }

        @Override
        public void setVideoFilterEffect(String jsonString, int value) {
            //需要调用SDK 滤镜接口
            XYRTCEngineProvider.getEngine().setVideoFilterEffect(jsonString, value);
        }

        @Override
        public void setNoiseConfig(String jsonString, int value) {
            XYRTCEngineProvider.getEngine().setVideoBeautyEffect(jsonString, value);
        }

        // Disabled always gives "dark_scene_close" whatever the curve; otherwise enableCurve 1
        // gives auto and any other value gives manual. For example, (true, 0, 50) sends
        // "dark_scene_manual" with 50.
        @Override
        public void setVideoDarkSceneEffect(boolean enable, int enableCurve, int value) {
            String configStr = "";

            if (!enable) {
                configStr = "dark_scene_close";
            } else if (enableCurve == 1) {
                configStr = "dark_scene_auto";
            } else {
                configStr = "dark_scene_manual";
            }
            XYRTCEngineFactory.getEngine().setVideoDarkSceneEffect(configStr, value);
        }

        @Override
        public void setVirtualBgMode(int index, String modelPath, int width, int height) {
            XYRTCEngineProvider.getEngine().setVirtualBgMode(index, modelPath, width, height);
        }

        // Shows a notice banner describing the read/write storage permissions while the request is
        // pending. It hides the banner when the result arrives and forwards the result only if a
        // callback was given.
        @Override
        public void requestStoragePermission(PermissionCallback callback) {
            String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            noticePermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(EffectSettingActivity.this));
            noticePermissionView.setNoticeVisible(true, permission);
            PermissionUtils.requestStorage(EffectSettingActivity.this, true, new PermissionUtils.PermissionRequestCallback() {
                @Override
                public void onResult(boolean result) {
                    noticePermissionView.setNoticeVisible(false, permission);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void onDarkSceneProgressChanged(int value) {
            EffectUtil.setScene(valueBean, value);
        }

        @Override
        public void onEffectFilterProgressChanged(String filterName, int value) {
            EffectUtil.setFilterValue(valueBean, filterName, value);
        }

        @Override
        public void onEffectBeautyProgressChanged(String beautyName, int value) {
            EffectUtil.setBeautyValue(valueBean, beautyName, value);
        }

        @Override
        public void onVirtualBgSelectChanged(int index) {
            EffectUtil.setBackground(valueBean, index);
        }

        @Override
        public Context getContext() {
            return EffectSettingActivity.this;
        }

        @Override
        public boolean isLocalVideoFlipping() {
            // Live flip state from the RTC engine, kept apart from the saved preference below. The
            // two can differ until onSetLocalVideoFlip and onSaveLocalVideoFlip are both called.
            return XYRTCEngineFactory.getEngine().isLocalVideoFlipping();
        }

        @Override
        public boolean getSavedLocalVideoFlip() {
            return meetingPreference.isLocalVideoFlip();
        }

        @Override
        public boolean isFrontCamera() {
            // Reports true only when the engine's preview camera id is 1.
            return XYRTCEngineFactory.getEngine().getPreviewCameraId() == 1;
        }

        @Override
        public void onSaveLocalVideoFlip(boolean isFlipping) {
            meetingPreference.setLocalVideoFlip(isFlipping);
        }

        @Override
        public boolean isVirtualBgSwitch() {
            // Both virtual-background flags come from CustomizationPreferences rather than the
            // per-user meeting preferences.
            return CustomizationPreferences.getInstance().getVirtualBgSwitch();
        }

        @Override
        public boolean inBlackList() {
            return CustomizationPreferences.getInstance().getVirtualBgBlackList();
        }

        @Override
        public void onSetLocalVideoFlip(boolean isFlipping) {
            XYRTCEngineFactory.getEngine().setLocalVideoFlip(isFlipping);
        }

    };
}
