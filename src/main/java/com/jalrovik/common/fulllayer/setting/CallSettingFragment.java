/*
 * A call settings screen whose switches and rows take their state from the listener of a
 * FullLayerView, and which forwards each click or toggle back to that listener. onCreate obtains
 * that presenter, so it must run before initView and onViewStateRestored, which both read it. The
 * site path label is filled asynchronously: the RTC engine answers through SitePathInfoCallback,
 * and the label is updated only while the fragment still has a view. refreshData repeats the
 * listener reads and the site path request without rebuilding the views.
 */
package com.jalrovik.common.fulllayer.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.controller.FullLayerView;
import com.jalrovik.common.fulllayer.controller.FullLayerViewProvider;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.callback.ApiCallback;
import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.List;

public class CallSettingFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CallSettingFragment";

    private ConstraintLayout reportLayout;
    private RelativeLayout feedbackLayout;
    private ConstraintLayout netTestLayout;
    private Switch floatMicSwitch;
    private Switch speakersSwitch;
    private Switch videoPreviewSwitch;
    private Switch videoFlipSwitch;
    private Toolbar toolbar;
    private ConstraintLayout darkSceneLayout;
    private TextView darkSceneModeText;

    private TextView sitePathText;
    /**
     * Created in initView and reused by refreshData, so every site path request reports to the
     * same callback until onDestroyView clears it.
     */
    private SitePathInfoCallback sitePathCallback;

    private ConstraintLayout noiseSettingLayout;
    private TextView appNoiseText;

    /**
     * Set in onCreate; every displayed value and every user action goes through its getListener().
     */
    private FullLayerView settingsPresenter;

    /**
     * The dark scene row is shown only when the listener reports that the device supports the
     * effect; its text comes from getConfName.
     */
    private void updateDarkSceneMode() {
        final boolean enableDarkDetect = !settingsPresenter.getListener().deviceNotSupportEffect();
        String darkSceneMode = settingsPresenter.getListener().getConfName();
        darkSceneModeText.setText(darkSceneMode);
        darkSceneLayout.setVisibility(enableDarkDetect ? View.VISIBLE : View.GONE);
    }

    /**
     * The noise row's text is whatever the listener returns from getMeetingId.
     */
    private void updateAppNoiseText() {
        String silenceDesc = settingsPresenter.getListener().getMeetingId();
        appNoiseText.setText(silenceDesc);
    }

    private void initView(View rootView) {
        reportLayout = rootView.findViewById(R.id.layout_report);
        feedbackLayout = rootView.findViewById(R.id.layout_feedback);
        netTestLayout = rootView.findViewById(R.id.layout_net_test);
        floatMicSwitch = rootView.findViewById(R.id.switch_float_mic);
        speakersSwitch = rootView.findViewById(R.id.switch_speakers);
        videoPreviewSwitch = rootView.findViewById(R.id.video_preview_open_switch);
        videoFlipSwitch = rootView.findViewById(R.id.sw_video_flip);
        darkSceneLayout = rootView.findViewById(R.id.rl_special_effects_dark_scene);
        darkSceneModeText = rootView.findViewById(R.id.tv_effect_dark_scene_mode);
        toolbar = rootView.findViewById(R.id.call_setting_toolbar);

        sitePathText = rootView.findViewById(R.id.tv_site_path_select);

        noiseSettingLayout = rootView.findViewById(R.id.rl_app_noise_setting);
        // The noise setting row is hidden below Android O (API 26), though its click listener is
        // still attached.
        noiseSettingLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        appNoiseText = rootView.findViewById(R.id.tv_app_noise);
        noiseSettingLayout.setOnClickListener(this);

        feedbackLayout.setOnClickListener(this);
        netTestLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        // Toolbar navigation closes the screen through the listener rather than popping the
        // fragment here.
        toolbar.setNavigationOnClickListener(view -> {
            settingsPresenter.getListener().closeCallSetting();
        });

        darkSceneLayout.setOnClickListener(this);
        // Fills the listener-driven texts once at creation; refreshData repeats these calls later.
        updateDarkSceneMode();
        updateAppNoiseText();

        sitePathCallback = new SitePathInfoCallback();
        // The request is asynchronous; the result arrives in SitePathInfoCallback, which may run
        // after the view is gone.
        XYRTCEngineFactory.getEngine().getSitePaths(sitePathCallback);

        // These three rows are shown or hidden once from listener flags; refreshData does not
        // recompute them.
        feedbackLayout.setVisibility(settingsPresenter.getListener().isShowFeedback() ? View.VISIBLE : View.GONE);
        netTestLayout.setVisibility(settingsPresenter.getListener().isShowNetworkTest() ? View.VISIBLE : View.GONE);
        reportLayout.setVisibility(settingsPresenter.getListener().isMeetingLocked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-reads the values backed by the listener. It does nothing while the fragment is not added
     * or has no view, since the views may not exist.
     */
    public void refreshData() {
        // Skips the work when the fragment is detached or its view is destroyed, because the view
        // fields would point at views no longer on screen.
        if (isAdded() && getView() != null) {
            updateDarkSceneMode();
            updateAppNoiseText();
            XYRTCEngineFactory.getEngine().getSitePaths(sitePathCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other id are ignored.
        int id = v.getId();
        if (id == R.id.layout_feedback) {
            settingsPresenter.getListener().onFeedbackClick();
        } else if (id == R.id.layout_net_test) {
            settingsPresenter.getListener().onNetTestClick();
        } else if (id == R.id.rl_special_effects_dark_scene) {
            settingsPresenter.getListener().onDarkSceneClick();
        } else if (id == R.id.rl_app_noise_setting) {
            settingsPresenter.getListener().onAppNoiseSettingClick();
        } else if (id == R.id.layout_report) {
            settingsPresenter.getListener().onReportClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws if the fragment is not attached, so the presenter exists from
        // this point for the rest of the lifecycle.
        settingsPresenter = new FullLayerViewProvider().provide(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_setting, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference; a response still pending reaches the old callback
        // object, which is why updateSitePathText checks isAdded and getView.
        this.sitePathCallback = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件，避免透传到下层界面
                return true;
            }
        });
        // Views are bound only after the root is set to consume touches.
        initView(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after super has restored saved view state, so the listener's value overrides the
        // restored switch position; the checked state is set before the listener is attached so
        // that initial value is not sent back to the listener.
        floatMicSwitch.setChecked(settingsPresenter.getListener().isEnableFloatMic());
        floatMicSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settingsPresenter.getListener().setEnableFloatMic(checked);
        });

        speakersSwitch.setChecked(settingsPresenter.getListener().isEnableUiSpeakers());
        speakersSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settingsPresenter.getListener().setEnableUiSpeakers(checked);
        });

        // The video preview switch reads and writes the listener's feedback-enabled flag.
        videoPreviewSwitch.setChecked(settingsPresenter.getListener().isFeedbackEnabled());
        videoPreviewSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settingsPresenter.getListener().setFeedbackEnabled(checked);
        });


        videoFlipSwitch.setChecked(settingsPresenter.getListener().getSavedLocalVideoFlip());
        videoFlipSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            settingsPresenter.getListener().onSaveLocalVideoFlip(checked);
        });

    }

    /**
     * Builds the label from the current site path; a null info (also passed on API failure) or an
     * empty current id shows the default text.
     */
    private void updateSitePathText(SitePathInfo sitePathInfo) {
        if (!isAdded() || getView() == null) {
            return;
        }
        if (sitePathInfo == null) {
            sitePathText.setText(R.string.str_settings_site_path_default);
            return;
        }

        final String currentSitePathId = sitePathInfo.currentSitePathId;
        if (TextUtils.isEmpty(currentSitePathId)) {
            sitePathText.setText(R.string.str_settings_site_path_default);
            return;
        }

        // Looks for the entry whose id equals the current id; if none matches, the label is left
        // unchanged.
        final List<SitePath> sitePaths = sitePathInfo.sitePathList;
        for (int i = 0; i < sitePaths.size(); i++) {
            SitePath path = sitePaths.get(i);
            if (currentSitePathId.equals(path.getSitePathId())) {
                // Type 0 maps to the public label and any other value to private; network type 1
                // maps to outer and any other to inner.
                String headerText = getString(path.getSitePathType() == 0 ? R.string.str_settings_site_path_public : R.string.str_settings_site_path_private);
                String networkText = getString(path.getNetworkType() == 1 ? R.string.str_settings_site_path_outer : R.string.str_settings_site_path_inner);
                // Position is 1-based: a match at index 1 with type 0 and network type 1 reads as
                // the public header, then "2:  ", the display name, a space and the outer text.
                String text = headerText + (i + 1) + ":  " + path.getDisplayName() + " " + networkText;
                sitePathText.setText(text);
                return;
            }
        }
    }

    /**
     * Failure carries no data, so it is turned into null and the default text is shown.
     */
    class SitePathInfoCallback implements ApiCallback<SitePathInfo> {
        @Override
        public void onApiSuccess(SitePathInfo sitePathInfo) {
            updateSitePathText(sitePathInfo);
        }

        @Override
        public void onApiFail(String errorCode, String errorMessg) {
            updateSitePathText(null);
        }
    }

}
