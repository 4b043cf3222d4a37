/*
 * Shows a swipeable welcome guide with a dot indicator and a button that leads to login, and asks
 * for license agreement on first use. onCreate styles the status bar, links the ViewPager2 scroll
 * callbacks to the ViewPagerPoint through the shared lastOffset field, and then calls
 * checkLicense. When the user accepts the license, or the license does not need to be shown,
 * handleXySchemaIntent runs. It saves the agreement, enables the network checker and initializes
 * the application. For an xy-schema launch intent it also opens AnonymousAttendConferenceActivity.
 * onConfigurationChanged sets the button-row margins again for the new orientation.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager2.widget.ViewPager2;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.adapter.GuidePagerAdapter;
import com.valvirex.android.intent.IntentHandleUtils;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.launch.ViewPagerPoint;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;

import com.jalrovik.analytics.AnalyticsHelper;
import app.license.LicenseDialogFragment;

import org.jetbrains.annotations.NotNull;

import common.network.NetworkAvailabilityChecker;

public class LaunchUserGuideActivity extends BaseMobileActivity {

    private ViewPager2 viewPager;
    private GuidePagerAdapter adapter;
    private ButtonStyle loginButton;
    private ViewPagerPoint pagePoint;
    /**
     * Holds the previous positionOffset, so each onPageScrolled call can compare against it to
     * tell the scroll direction.
     */
    private float lastOffset = 0;
    private LicenseDialogFragment licenseDialog;
    private LinearLayout buttonLayout;
    private NetworkAvailabilityChecker guideHelper;

    /**
     * 记录已同意协议；如果是 xy 协议启动，则直接进入匿名入会页面
     */
    private void handleXySchemaIntent() {
        // The agreement is saved before the application is initialized, so later launches see
        // isUseHasAgreeLicense as true and skip the dialog.
        AppConfigPreference.getInstance().setUseHasAgreeLicense(true);
        guideHelper.setEnabled(true);
        MobileApplication.getInstance().initialize();
        Intent intent = getIntent();
        if(IntentHandleUtils.isXySchema(intent)) {
            //xy协议跳转
            Intent conferenceIntent = new Intent(this, AnonymousAttendConferenceActivity.class);
            // A schema login copies local data with the flag true. Otherwise packIntentData is
            // tried first, and packSchemaWxLocalData with false is used only when it reports that
            // no data was packed.
            if(IntentHandleUtils.isSchemaLogin(intent)) {
                IntentHandleUtils.packSchemaWxLocalData(this, conferenceIntent, intent, true);
            } else {
                boolean schemaWithData = IntentHandleUtils.packIntentData(this, conferenceIntent, intent, false);
                if(!schemaWithData){
                   IntentHandleUtils.packSchemaWxLocalData(this, conferenceIntent, intent, false);
                }

            }
            startActivity(conferenceIntent);
            // Finishing removes the guide from the back stack, so Back from the conference screen
            // does not return here.
            finish();
        }
    }

    /**
     * There are three cases. If the user has not agreed and the license should be shown, the
     * dialog opens. If the user has not agreed and the license should not be shown, the user is
     * treated as having agreed. If the user has already agreed, nothing happens here, and a schema
     * intent is not forwarded by this method.
     */
    private void checkLicense() {
        if (!AppConfigPreference.getInstance().isUseHasAgreeLicense() && ClientConfig.getShowLicenseInfo()) {
            String licenseTitle = this.getString(R.string.service_license_title);
            // Configured dialog text takes priority, and the bundled string is used only when the
            // configured content is null or empty.
            String dialogContent = TextUtils.isEmpty(ClientConfig.getLicenseDialogContent()) ?
                    this.getString(R.string.service_license_content) : ClientConfig.getLicenseDialogContent();
            String licenseConformButtonTxt = this.getString(R.string.service_license_accept);
            String licenseCancelButtonTxt = this.getString(R.string.service_license_reject);
            String contentBody = this.getString(R.string.use_service_license_content);

            // The dialog is shown only while no instance is held in licenseDialog.
            if (licenseDialog == null) {
                LicenseDialogFragment.showLicenseDialog(getSupportFragmentManager(),
                        licenseTitle, dialogContent, contentBody, licenseConformButtonTxt, licenseCancelButtonTxt,
                        new LicenseDialogFragment.LicenseDialogListener() {

                            @Override
                            public void onExit() {
                                // Rejecting the license closes the screen without saving any
                                // agreement.
                                finish();
                            }

                            @Override
                            public void onPrimaryButtonClicked(Button primaryButton) {
                                handleXySchemaIntent();
                            }
                        }, "licenseDialog");
            }
        } else if (!ClientConfig.getShowLicenseInfo() && !AppConfigPreference.getInstance().isUseHasAgreeLicense()) {
            handleXySchemaIntent();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The row gets a 40dp bottom margin in landscape and 73dp otherwise, with 73dp on each
        // side. Unlike onCreate, this applies on every device type. It depends on buttonLayout
        // having been found in onCreate.
        FrameLayout.LayoutParams buttonParameters =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buttonParameters.bottomMargin = DensityUtils.dp2px(40.0F);
        } else {
            buttonParameters.bottomMargin = DensityUtils.dp2px(73.0F);
        }
        buttonParameters.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        buttonParameters.leftMargin = DensityUtils.dp2px(73.0F);
        buttonParameters.rightMargin = DensityUtils.dp2px(73.0F);
        buttonLayout.setLayoutParams(buttonParameters);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the light-status-bar flag makes the icons dark on the white bar. Below that,
        // only the bar colour is set, which needs the Lollipop requirement declared on this
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_launch_user_guide);
        guideHelper = new NetworkAvailabilityChecker(this);
        enableHomeButton(false);

        viewPager = findViewById(R.id.viewpager);
        loginButton = findViewById(R.id.bt_login_regitster);
        pagePoint = findViewById(R.id.view_point);
        buttonLayout = findViewById(R.id.button_layout);

        // At startup only tablets in landscape get the 40dp layout; every other case keeps the
        // margins from the layout XML until a configuration change.
        if (DeviceUtils.isTablet(this)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams buttonParameters =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            buttonParameters.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            buttonParameters.bottomMargin = DensityUtils.dp2px(40.0F);
            buttonParameters.leftMargin = DensityUtils.dp2px(73.0F);
            buttonParameters.rightMargin = DensityUtils.dp2px(73.0F);
            buttonLayout.setLayoutParams(buttonParameters);
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //positionOffset 从0到1取值
                if (positionOffset == 0 && lastOffset != 0) {
                    //停止滑动
                    pagePoint.scroll(position, positionOffset, ViewPagerPoint.ScrollDirection.IDLE);
                } else if (positionOffset > lastOffset) {
                    //向右滑动
                    pagePoint.scroll(position, positionOffset, ViewPagerPoint.ScrollDirection.RIGHT);
                } else {
                    //向左滑动
                    pagePoint.scroll(position + 1, positionOffset, ViewPagerPoint.ScrollDirection.LEFT);
                }
                lastOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Sets the indicator to the settled page, separate from the scroll animation
                // above.
                pagePoint.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current page created, so swiping between guide pages
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        // The dot count comes from the adapter, so it must be read after the adapter is created.
        pagePoint.setCount(adapter.getItemCount());
        pagePoint.setCircleRadius(10);
        loginButton.setOnClickListener((v) -> {
            // The index of the page being viewed is logged as a string when the button is tapped.
            AnalyticsHelper.onEvent(this, "welcome_page_use_button", "image_index", String.valueOf(viewPager.getCurrentItem()));
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // The guide is closed, so Back from login does not return to it.
            finish();
        });

        // 协议检查并弹框
        checkLicense();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (licenseDialog != null) {
            // Allowing state loss avoids the exception a plain dismiss can throw once the state
            // has been saved around onStop.
            licenseDialog.dismissAllowingStateLoss();
            licenseDialog = null;
        }
    }
}
