/*
 * Builds the settings screen: its rows open web pages for policy, license, feedback, FAQ and new
 * features, offer service phone and video calls, and start an app version check. Row visibility
 * comes from ClientConfig UI settings observed in loadUiConfigResource and from whether the screen
 * was launched with type "login". Hidden gestures add extra actions: holding the logo over 5 s
 * uploads logs, holding the feedback row 2 s copies an audio config file, and long-pressing the
 * version row opens the debugging screen. A version-row tap records a flag and a timestamp that
 * onMessage later reads to decide when to show the "already newest" toast, and uploadLogUtil
 * exists only after onViewAndServiceReady has run.
 */
package com.valvirex.android.activity.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.log.L;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.actions.RecommendDownloadActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.ClientConfigUtils;
import com.valvirex.android.utils.NewFeatureUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.UiConfigManager;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.app.module.update.AppUpgradeHelper;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.uikit.view.UiConfigComponent;
import com.jalrovik.base.xyapp.file.FileManager;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import com.jalrovik.analytics.AnalyticsHelper;
import api.IServiceAidl;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.Map;

public class SettingActivity extends BaseMobileActivity {

    public static final String USER_GUIDE_URL = "http://www.videoapp.example/support/tutorial#";

    /**
     * Null until onViewAndServiceReady creates it, so the logo hold gesture uploads nothing before
     * the service is ready.
     */
    private UploadLogUtil uploadLogUtil;
    /**
     * Created in onCreate on the UI thread, so audioCfgRunnable runs on the main looper.
     */
    private Handler mHandler;
    private ImageView mNewFeatureRedtipView;
    private NewFeatureUtils newFeatureUtils;
    /**
     * Read when the privacy row is clicked, not when the listener is set, so the URL chosen in
     * initPolicy is the one opened.
     */
    private String policyUri;
    private LinearLayout mSettingVersionLayout;

    /**
     * Set by a version-row tap and cleared once onMessage has shown the "already newest" toast, so
     * that toast appears only after a tap the user made.
     */
    private boolean isShowNoNewVersionHint = false;

    /**
     * Time of the last version-row tap, used by onMessage to decide whether to delay its toast.
     */
    private long clickCheckTime;
    /**
     * True when the launch intent has extra "type" equal to "login"; the feedback, service video
     * and privacy rows are then hidden, and meeting calls from config components get a false flag.
     */
    private boolean isFromLogin = false;

    /**
     * Each value is chosen in order: the number comes from ClientConfig, then the UrlManager
     * service line, then a string resource; the office hours come from ClientConfig, then a
     * resource. The dialog shows both on two lines.
     */
    private void alartServicePhone(){
        String phoneNumber = ClientConfig.getServicePhoneNumber();
        String officeTime = ClientConfig.getServicePhoneDesc();

        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = UrlManager.getInstance().getServiceLine();
        }

        if (TextUtils.isEmpty(officeTime)) {
            officeTime = getString(R.string.service_phone_time);
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getString(R.string.service_phone_number);
        }

        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.service_phone))
                .setContent(phoneNumber + "\n" + officeTime)
                .setPrimaryButton(getString(R.string.service_phone_daile))
                .setSecondButton(getString(R.string.action_cancel))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and phoneNumber is reassigned above.
        String finalPhoneNumber = phoneNumber;
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                try {
                    // Hyphens are stripped before building the tel URI, so a configured number
                    // such as 400-123-456 dials as 400123456.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + finalPhoneNumber.replace("-","")));
                    // If no activity resolves the dial intent, or building it throws, the same
                    // call-permission toast is shown in place of a crash.
                    if(getPackageManager().resolveActivity(it, 0) != null){
                        startActivity(it);
                    }else{
                        ToastHelper.showToast(SettingActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                    }
                }catch (Exception e){
                    ToastHelper.showToast(SettingActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of that transaction not being restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "Call HotLine");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the ClientConfig video service number, or the string resource when it is empty, and
     * dials it through MakeCallManager when the primary button is pressed.
     */
    private void alertServiceVideo() {
        String serviceVideoId = ClientConfig.getServiceVideoNumber();

        if (TextUtils.isEmpty(serviceVideoId)) {
            serviceVideoId = getString(R.string.service_video_number);
        }

        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.service_video))
                .setContent(getString(R.string.make_video_service, serviceVideoId))
                .setPrimaryButton(getString(R.string.make_call_text))
                .setSecondButton(getString(R.string.action_cancel))
                .setForbidScreenshot(forbidScreenShot())
                .build();

        String finalVideoCallNumber = serviceVideoId;
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                new MakeCallManager(SettingActivity.this).callWithSettings(finalVideoCallNumber, false, false, false, null);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "Call Video");
        transaction.commitAllowingStateLoss();
    }

    private void checkInstallApkPermission() {
        PermissionRequester rxPermissions = new PermissionRequester(this);
        rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe(granted -> {

        });
    }

    private void goToMarket() {
        // Targets this app's own package in the store; with no app able to handle market URIs, the
        // ActivityNotFoundException is only printed, so the tap has no visible effect.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from UrlManager unless ClientConfig marks a custom license type, in which case
     * the client's privacy license URL wins. The row and its divider are hidden only when the
     * result is null.
     */
    private void initPolicy(){
        policyUri = UrlManager.getInstance().getPrivacyPolicyUrl();
        if (ClientConfig.getIsCustomLicenseType()){
            policyUri = ClientConfig.getPrivacyLicenseUrl();
        }
        View policyViewLine = findViewById(R.id.privacy_policy_line);
        TextView policyView = (TextView) findViewById(R.id.setting_service_privacy);
        policyViewLine.setVisibility(policyUri == null ? View.GONE : View.VISIBLE);
        policyView.setVisibility(policyUri == null ? View.GONE : View.VISIBLE);
        policyView.setOnClickListener(v -> startWebPager(policyUri));
    }

    /**
     * Loads the enterprise logo from the customized remote logo, local logo and MD5, passing the
     * splash drawable and a key name to ClientConfigUtils.
     */
    private void loadClientResource() {
        ImageView logoImage = findViewById(R.id.nemo_logo);

        ClientConfigUtils.loadClientImage(logoImage, CustomizationPreferences.getInstance().getCustomizedEnterpriseLogo(), CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseLogo(), CustomizationPreferences.getInstance()
                .getCustomizedEnterpriseLogoMd5(), R.drawable.image_splash, "customizedLocalEnterpriseLogo");
    }
    /**
     * The parameter shadows the policyUri field; callers pass the URL to open, which may be the
     * license URL instead.
     */
    private void startWebPager(String policyUri) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", policyUri);
        startActivity(intent);
    }

    /**
     * The red dot is hidden on every call. The read state is saved and the bound AIDL service is
     * told only when a new feature is still pending; a RemoteException is printed and otherwise
     * ignored.
     */
    private void updateNewfeature2Read() {
        mNewFeatureRedtipView.setVisibility(View.GONE);
        if (newFeatureUtils.hasNewFeature()) {
            newFeatureUtils.updateNewfeature2Read();
            IServiceAidl aidlService = getAIDLService();
            if (aidlService != null) {
                try {
                    aidlService.updateNewfeature();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();

        // Each observer ignores the value it receives and reads the current flag from
        // ClientConfig, so the row and its divider follow the latest config whenever it changes.
        // Feedback is hidden whenever isFromLogin is true.
        ClientConfig.getLiveUiConfig("showFeedBack").observe(this, o -> {
            boolean show = ClientConfig.getShowFeedBack();
            findViewById(R.id.view_feedback_divide).setVisibility(show == true && !isFromLogin ? View.VISIBLE : View.GONE);
            findViewById(R.id.setting_layout_feedback).setVisibility(show == false || isFromLogin ? View.GONE : View.VISIBLE);
        });

        // The service phone row does not check isFromLogin, so it follows only the config flag.
        ClientConfig.getLiveUiConfig("showServicePhone").observe(this, o -> {
            boolean show = ClientConfig.getShowServicePhone();
            findViewById(R.id.view_server_phone_divide).setVisibility(show == true ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_service_phone).setVisibility(show == false ? View.GONE : View.VISIBLE);
        });

        ClientConfig.getLiveUiConfig("showServiceVideo").observe(this, o -> {
            boolean show = ClientConfig.getShowServiceVideo();
            // This observer also sets the service video row visibility, which onCreate first sets
            // by server host.
            findViewById(R.id.view_video_divide).setVisibility(show == true && !isFromLogin ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_service_vidoe).setVisibility(show == false || isFromLogin ? View.GONE : View.VISIBLE);
        });

        ClientConfig.getLiveUiConfig("showCopyRightInfo").observe(this, o -> {
            boolean show = ClientConfig.getShowCopyRight();
            findViewById(R.id.tv_copy_right).setVisibility(show == true ? View.VISIBLE : View.GONE);
        });

        ClientConfig.getLiveUiConfig("copyRightContentType").observe(this, o -> {
            boolean isCustomCopyright = ClientConfig.getIsCustomCopyrightType();

            String copyRightContent = getString(R.string.ltd_info);
            if(isCustomCopyright == true) {
                copyRightContent = ClientConfig.getCopyRightContent();
            }

            ((TextView)findViewById(R.id.tv_copy_right)).setText(copyRightContent);
        });

        ClientConfig.getLiveUiConfig("showLicenseInfo").observe(this, o -> {
            boolean show = ClientConfig.getShowLicenseInfo();
            findViewById(R.id.web_and_contract).setVisibility(show == true ? View.VISIBLE : View.GONE);
        });

        // Controls both the version row and its divider, so hiding it also removes the
        // check-for-update and debug long-press entry points.
        ClientConfig.getLiveUiConfig("showAppUpgrade").observe(this, o -> {
            boolean show = ClientConfig.getShowAppUpgrade();
            findViewById(R.id.setting_version_layout).setVisibility(show == true ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_version_divide).setVisibility(show==false?View.GONE:View.VISIBLE);
        });

        ClientConfig.getLiveUiConfig("showUserGuide").observe(this, o -> {
            boolean show = ClientConfig.getShowUserGuide();
            findViewById(R.id.action_item_faq).setVisibility(show == true ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_faq_divide).setVisibility(show==false?View.GONE:View.VISIBLE);
        });

        ClientConfig.getLiveUiConfig("showAboutPrivacy").observe(this, o -> {
            boolean show = ClientConfig.showAboutPrivacy();
            // layoutPrivacySecurity is assigned in onCreate before this method is called, so this
            // observer does not find it null.
            layoutPrivacySecurity.setVisibility(show == true && !isFromLogin ? View.VISIBLE : View.GONE);
        });

        // The settings UI config is a JSON object whose keys "1" to "5" map to the five component
        // slots. The container is made visible before parsing, so it stays visible even if parsing
        // fails.
        String uiConfigStr = ClientConfig.getSettingsUiConfig();
        if(!TextUtils.isEmpty(uiConfigStr)) {
            findViewById(R.id.csl_ui_configs).setVisibility(View.VISIBLE);

            try {
                // Each handler calls super first and then hands off to UiConfigManager;
                // isFromLogin is read at click time, so a meeting call from a login launch passes
                // false.
                UiConfigComponent.ComponentListener listener = new UiConfigComponent.ComponentListener() {
                    @Override
                    public void onClickMeetingCall(String meetingNumber) {
                        super.onClickMeetingCall(meetingNumber);
                        UiConfigManager.makeMeetingCall(SettingActivity.this, meetingNumber, !isFromLogin, false);
                    }

                    @Override
                    public void onClickSystemCall(String phoneNumber) {
                        super.onClickSystemCall(phoneNumber);
                        UiConfigManager.makeSystemCall(SettingActivity.this, phoneNumber);
                    }

                    @Override
                    public void onExternalWebLink(String url) {
                        super.onExternalWebLink(url);
                        UiConfigManager.loadBrowserWebPage(SettingActivity.this, url);
                    }

                    @Override
                    public void onInternalWebLink(String url) {
                        super.onInternalWebLink(url);
                        UiConfigManager.loadInternalWebPage(SettingActivity.this, url);
                    }
                };

                TypeToken<Map<String, UiConfigComponent.UiComponent>> typeToken = new TypeToken<Map<String, UiConfigComponent.UiComponent>>(){};
                // A parse failure or a missing map ends up in the catch block below, leaving the
                // slots as the layout defines them.
                Map<String, UiConfigComponent.UiComponent> map = JsonUtil.toObject(uiConfigStr,  typeToken.getType());

                // Empty slots stay hidden until the first configured component (from 5 down to 1)
                boolean firstHide = true;
                // Every slot is bound before its check, even with a null component. A slot counts
                // as empty when missing or of type 0. Example: only "3" set gives 5 and 4 hidden,
                // 3 shown, and 2 and 1 left visible though empty.
                UiConfigComponent.UiComponent component5 = map.get("5");

                ((UiConfigComponent)findViewById(R.id.config_component_5)).bind(component5, listener);
                // Slot 5 is the first slot checked, so when empty it is always hidden.
                if(component5 == null || component5.type == 0) {
                    findViewById(R.id.config_component_5).setVisibility(View.GONE);
                } else {
                    firstHide = false;
                }

                UiConfigComponent.UiComponent component4 = map.get("4");
                ((UiConfigComponent)findViewById(R.id.config_component_4)).bind(component4, listener);
                if(component4 == null || component4.type == 0) {
                    // An empty slot is hidden only while every higher slot was empty too; once a
                    // higher slot is filled, empty lower slots are set visible.
                    findViewById(R.id.config_component_4).setVisibility(firstHide == true ? View.GONE : View.VISIBLE);
                } else {
                    firstHide = false;
                }

                UiConfigComponent.UiComponent component3 = map.get("3");
                ((UiConfigComponent)findViewById(R.id.config_component_3)).bind(component3, listener);
                if(component3 == null || component3.type == 0) {
                    findViewById(R.id.config_component_3).setVisibility(firstHide == true ? View.GONE : View.VISIBLE);
                } else {
                    firstHide = false;
                }

                UiConfigComponent.UiComponent component2 = map.get("2");
                ((UiConfigComponent)findViewById(R.id.config_component_2)).bind(component2, listener);
                if(component2 == null || component2.type == 0) {
                    findViewById(R.id.config_component_2).setVisibility(firstHide == true ? View.GONE : View.VISIBLE);
                } else {
                    firstHide = false;
                }

                UiConfigComponent.UiComponent component1 = map.get("1");
                ((UiConfigComponent)findViewById(R.id.config_component_1)).bind(component1, listener);
                // Slot 1 is checked last, so its filled branch has no firstHide update to make.
                if(component1 == null || component1.type == 0) {
                    findViewById(R.id.config_component_1).setVisibility(firstHide == true ? View.GONE : View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Runs after holding the feedback entry for 2 s
    private Runnable audioCfgRunnable = () -> {
        FileManager.getManager().copyAEConfigFile(this);
        runOnUiThread(() -> ToastHelper.showToast(this, R.string.audio_debug_open_aeconfig, Toast.LENGTH_SHORT));
    };

    private ImageView imageBackClose;
    private TextView tvCenterTitle;
    private RelativeLayout layoutPrivacySecurity;
    private LinearLayout mDebugLayout;

    /**
     * setStatusBarColor needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 the light status bar flag gives dark icons on the white bar. Below that,
        // translucent status is cleared and system bar background drawing is enabled, which
        // setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.WHITE));
        }

        setContentView(R.layout.activity_settings);

        imageBackClose = (ImageView)findViewById(R.id.image_back_close);
        imageBackClose.setOnClickListener(v -> finish());

        tvCenterTitle = (TextView)findViewById(R.id.tv_centet_title);
        tvCenterTitle.setText(getString(R.string.setting_label));
        layoutPrivacySecurity = (RelativeLayout)findViewById(R.id.layout_privacy_security);

        // Must exist before any touch reaches the feedback row, since its listener posts to this
        // handler.
        mHandler = new Handler();

        newFeatureUtils = new NewFeatureUtils(this);

        setTitle(R.string.setting_label);

        mNewFeatureRedtipView = findViewById(R.id.newfeature_redtip);

        // Holding the logo for more than 5 s uploads the latest logs
        findViewById(R.id.nemo_logo).setOnTouchListener(new View.OnTouchListener() {
            // Timestamp of the last ACTION_DOWN on the logo, kept in the listener so each press is
            // timed on its own.
            long then = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    then = System.currentTimeMillis();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    // Only a press held more than 5000 ms counts. The login response must hold a
                    // profile and a device with display names; spaces are stripped from both
                    // names, the cell phone is passed twice, and the last two logs are zipped and
                    // uploaded.
                    if (now - then > 5000) {
                        LoginResponse response = new DatabaseAccessor().getLoginResponse();
                        if(response!=null&&response.getUserProfile()!=null&&response.getUserDevice()!=null&&response.getUserProfile().getDisplayName()!=null&&response.getUserDevice().getDisplayName()!=null){
                            LogFormData logFormData = new LogFormData("from settings",
                                    response.getUserDevice().getDeviceSN(),
                                    response.getUserProfile().getId() + "",
                                    response.getUserDevice().getId() + "",
                                    response.getUserProfile().getDisplayName().replace(" ", ""),
                                    response.getUserDevice().getDisplayName().replace(" ", ""), "userSubmit",
                                    response.getUserProfile().getCellPhone(),
                                    response.getUserProfile().getCellPhone(),
                                    VersionUtil.getAppVersionName(SettingActivity.this),
                                    Build.VERSION.SDK_INT + "",
                                    System.currentTimeMillis()
                            );
                            logFormData.setDeviceType("AndroidApp");
                            if(uploadLogUtil!=null) {
                                uploadLogUtil.startZipLast2Logs(logFormData);
                            }
                        }

                    }
                }
                // Returning false leaves the event to the view, so the long-click listener below
                // still fires during the same hold.
                return false;
            }
        });

        findViewById(R.id.nemo_logo).setOnLongClickListener(v -> {
            L.i("on logo long clicked");
            // The long press shows the current H5 page version from H5PageManager.
            ToastHelper.showToast(SettingActivity.this, "当前h5页面版本号：" + H5PageManager.getInstance().getCurrentVersion(), Toast.LENGTH_SHORT);
            return true;
        });

        // Same upgrade call as the version-row tap, but with the second flag false.
        AppUpgradeHelper.startUpgradeService(SettingActivity.this, false, false, 0, null);

        findViewById(R.id.layout_newfeature).setOnClickListener(v -> {
            updateNewfeature2Read();

            String url = UrlManager.getInstance().getNewFeatureUrl();
            Intent intent = new Intent(SettingActivity.this, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url);
            intent.putExtra("webpageactivity.key.title", getString(R.string.newfeature));
            startActivity(intent);
        });

        findViewById(R.id.layout_service_phone).setOnClickListener(v -> {
           alartServicePhone();
        });

        // The service video row is shown only when the server host matches one of three fixed
        // hosts; the showServiceVideo observer can later change this.
        findViewById(R.id.layout_service_vidoe).setVisibility(("cloud.videoapp.example".equals(ServerAddressUtil.getHost()) || "testqa.videoapp.example".equals(ServerAddressUtil.getHost()) || "precloud.videoapp.example".equals(ServerAddressUtil.getHost())) ? View.VISIBLE : View.GONE);

        findViewById(R.id.layout_service_vidoe).setOnClickListener(v -> {
            alertServiceVideo();
        });

        findViewById(R.id.layout_live_service).setOnClickListener(v -> {
            String version = VersionUtil.getCodeVersionName();
            // The live customer service URL is built with two empty strings and the code version
            // name.
            String url = UrlManager.getInstance().getLiveCustomerServiceUrl("", "", version);
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url);
            startActivity(intent);
        });

        findViewById(R.id.action_item_faq).setOnClickListener(v -> {
            Intent webFaqIntent = new Intent(SettingActivity.this, WebBusinessActivity.class);
            // The FAQ always opens the fixed USER_GUIDE_URL, whatever the server or client config.
            webFaqIntent.putExtra("web_business_url", USER_GUIDE_URL);
            webFaqIntent.putExtra("web_business_title", getString(R.string.nemo_faq));
            startActivity(webFaqIntent);
        });

        findViewById(R.id.action_recommend_download).setOnClickListener(v -> {
            Intent intent = new Intent(this, RecommendDownloadActivity.class);
            startActivity(intent);

        });

        findViewById(R.id.action_vote).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(SettingActivity.this, "about_page_rate");
            goToMarket();
        });

        mDebugLayout = (LinearLayout) findViewById(R.id.layout_profile_debug);
        mDebugLayout.setVisibility(View.GONE);
        mDebugLayout.setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, DebuggingActivity.class)));

        // Uses the UrlManager terms of service URL unless ClientConfig marks a custom license
        // type, in which case the client's service license URL is opened.
        findViewById(R.id.settting_service_lisence).setOnClickListener(v -> {
            String licenceUrl = UrlManager.getInstance().getTosUrl();
            if (ClientConfig.getIsCustomLicenseType()) {
                licenceUrl = ClientConfig.getServiceLicenseUrl();
            }
            startWebPager(licenceUrl);
        });

        initPolicy();

        // The feedback URL is read from UserConfigStore at click time.
        findViewById(R.id.setting_layout_feedback).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", UserConfigStore.getInstance().getUrlBean().getAppFeedbackUrl());
            startActivity(intent);
        });

        // ACTION_DOWN schedules audioCfgRunnable for 2000 ms later. On ACTION_UP after 2000 ms or
        // more the event is consumed, so the click listener does not open feedback. An earlier
        // release removes the runnable and lets the click through. For example, releasing at 1500
        // ms opens feedback, while releasing at 2100 ms only copies the config.
        findViewById(R.id.setting_layout_feedback).setOnTouchListener(new View.OnTouchListener() {
            long time = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    time = System.currentTimeMillis();
                    mHandler.postDelayed(audioCfgRunnable, 2000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - time >= 2000) {
                        return true;
                    } else {
                        mHandler.removeCallbacks(audioCfgRunnable);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture, such as a scroll taking over, also drops the pending
                    // runnable so no copy happens.
                    mHandler.removeCallbacks(audioCfgRunnable);
                }
                return false;
            }
        });

        mSettingVersionLayout = findViewById(R.id.setting_version_layout);

        mSettingVersionLayout.setOnClickListener(v -> {
            // The flag and timestamp set here are read by onMessage to decide whether and when to
            // report that no newer version exists. setNotify(false) is stored before the upgrade
            // service starts.
            isShowNoNewVersionHint = true;
            clickCheckTime = System.currentTimeMillis();
            ToastHelper.showToast(this,R.string.string_chekc_new_version_hint,Toast.LENGTH_SHORT);
            AppPreferences.getInstance().setNotify(false);
            AppUpgradeHelper.startUpgradeService(SettingActivity.this, false, true, 0,null);
            L.i("sync h5 page by click new version clicked");
        });

        TextView settingVersionCurrent = (TextView) findViewById(R.id.setting_version_current);
        // When a newer version is recorded, the text is cleared and a "NEW" badge is attached to
        // the same TextView; otherwise it reads "newest version".
        if (AppPreferences.getInstance().hasNewVersion()) {
            settingVersionCurrent.setText("");
            BadgeView mBadgeView = new BadgeView(this, settingVersionCurrent, false);
            mBadgeView.setText("NEW");
            mBadgeView.setBadgePosition(5);
            mBadgeView.show();
        } else {
            settingVersionCurrent.setText(R.string.string_version_newest);
        }

        String appVersionName = VersionUtil.getAppVersionName(SettingActivity.this);
        TextView settingVersionLabel = (TextView) findViewById(R.id.setting_version_label);
        settingVersionLabel.setText(getString(R.string.string_nemo_at_home, appVersionName));
        // A long press on the version row opens the debugging screen with isReleaseDebug set; a
        // tap anywhere on the row, its label included, checks for a new version.
        mSettingVersionLayout.setOnLongClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, DebuggingActivity.class);
            intent.putExtra("isReleaseDebug", true);
            startActivity(intent);
            return true;
        });

        // Nothing opens when UserConfigStore has no UrlBean.
        layoutPrivacySecurity.setOnClickListener(v -> {
            UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
            if (urlBean != null) {
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", urlBean.getPrivacySecurityUrl());
                startActivity(intent);
            }
        });

        // The service line overwrites the layout text only when it is not empty.
        String phoneNumber = UrlManager.getInstance().getServiceLine();
        if(!TextUtils.isEmpty(phoneNumber)) {
            ((TextView)findViewById(R.id.service_number_text)).setText(phoneNumber);
        }

        loadClientResource();
        // The UI config observers are registered here.
        loadUiConfigResource();
        // getString with default "default" avoids a null when extras exist but have no "type" key.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("type","default").equals("login")){
            isFromLogin = true;
        }
    }

    /**
     * Message 4401 leads to a toast only when no new version is recorded and the user tapped the
     * version row. Within 2000 ms of the tap the toast is delayed another 2000 ms, using the
     * application context. For example, a message at 500 ms shows the toast at 2500 ms, while a
     * message at 3000 ms shows it at once. Either way the flag is cleared after the toast.
     */
    @Override
    protected void onMessage(Message inMsg) {
        super.onMessage(inMsg);
        if (4401 == inMsg.what) {
            if (!AppPreferences.getInstance().hasNewVersion() && isShowNoNewVersionHint) {
                long now = System.currentTimeMillis();
                if (now - clickCheckTime < 2000) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ToastHelper.showShortToast(MobileApplication.getContext(),R.string.string_version_newest);
                        isShowNoNewVersionHint = false;
                    }, 2000);
                } else {
                    ToastHelper.showShortToast(this,R.string.string_version_newest);
                    isShowNoNewVersionHint = false;
                }
            }
        }
    }

    /**
     * The policy red dot is computed again for the current uid on every resume, so it clears once
     * the preference marks the tip as seen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long uid = UrlManager.getUid();
        findViewById(R.id.policy_redtip).setVisibility(AppConfigPreference.getInstance().isPolicyTip(uid) ? View.VISIBLE : View.GONE);
    }


    /**
     * Called when the view and service are ready. It creates the log uploader the logo gesture
     * needs and shows the new-feature red dot if a feature is unread.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl binder) {
        uploadLogUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeLog, null);
        mNewFeatureRedtipView.setVisibility(newFeatureUtils.hasNewFeature() ? View.VISIBLE : View.GONE);
    }
}
