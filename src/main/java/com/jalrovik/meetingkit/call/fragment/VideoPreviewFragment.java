/*
 * Presents an in-call panel with a live local camera preview, a close button, a button that asks
 * the activity to open the camera, and a checkbox that saves whether to preview before joining.
 * The preview is created when the fragment resumes or is unhidden, and released when it is hidden
 * or stopped. startPreview refuses a second preview while one exists, so these overlapping calls
 * stay balanced. Panel and preview sizes are set by orientation on start and on configuration
 * change. A screen-state listener switches the shared audio state off when the screen turns off
 * and back on when the user is present.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.utils.ScreenStateMonitor;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.binding.DialogVideoPreviewBinding;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.dialing.LocalVideoManager;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import java.util.logging.Logger;

public class VideoPreviewFragment extends Fragment {
    public static final String TAG = "VideoPreviewDialog";

    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Stored as false in arguments before event 231 is sent to the activity's event handler.
     */
    private static final String KEY_VIDEO_STATE = "key_video_state";

    private DialogVideoPreviewBinding binding;
    private MeetingViewModel meetingViewModel;
    private WhiteboardViewModel previewViewModel;
    /**
     * All three view models are taken from the activity scope, so changes such as
     * setVideoPreviewVisible are seen by the activity.
     */
    private MeetingViewModel3 controlViewModel;

    private ActivityEventCodes meetingController;
    private Bundle arguments;
    private JalrovikMeetingActivity meetingActivity;

    /**
     * Non-null only while a preview is showing. releasePreview resets it to null so that
     * startPreview can build a new one.
     */
    private LocalVideoManager videoPreviewPresenter;
    private ScreenStateMonitor screenStateReceiver;
    private MeetingPreferences previewSettings;
    private MeetingEngine sessionManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // meetingActivity and meetingController stay null if the host is not a
        // JalrovikMeetingActivity. In that case startPreview does nothing.
        FragmentActivity hostActivity = getActivity();
        // getActivity() is used here to find the host, and its event handler is kept for the
        // open-camera button.
        if (hostActivity instanceof JalrovikMeetingActivity) {
            meetingActivity = (JalrovikMeetingActivity) hostActivity;
            meetingController = meetingActivity.getEventHandler();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the size for the new orientation without recreating the view.
        updateLayoutParams();
    }

    /**
     * Resizes the outer panel and the preview container in dp converted to pixels. Landscape uses
     * 345x320 for the panel and 313x146 for the preview, and portrait uses 288x514 and 256x331.
     * Any other orientation keeps the current sizes but still sets the params again.
     */
    private void updateLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutVideoPreview.getLayoutParams();
        ConstraintLayout.LayoutParams previewParams = (ConstraintLayout.LayoutParams) binding.layoutPreview.getLayoutParams();

        if (layoutParams == null) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = DensityUtils.dpToPx(meetingActivity, 345.0f);
            layoutParams.height = DensityUtils.dpToPx(meetingActivity, 320.0f);

            previewParams.width = DensityUtils.dpToPx(meetingActivity, 313.0f);
            previewParams.height = DensityUtils.dpToPx(meetingActivity, 146.0f);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = DensityUtils.dpToPx(meetingActivity, 288.0f);
            layoutParams.height = DensityUtils.dpToPx(meetingActivity, 514.0f);

            previewParams.width = DensityUtils.dpToPx(meetingActivity, 256.0f);
            previewParams.height = DensityUtils.dpToPx(meetingActivity, 331.0f);
        }

        binding.layoutPreview.setLayoutParams(previewParams);
        binding.layoutVideoPreview.setLayoutParams(layoutParams);
    }

    @Override
    public void onSaveInstanceState(@NonNull @org.jetbrains.annotations.NotNull Bundle outState) {
        // No state is saved for this fragment.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingViewModel = new ViewModelProvider(meetingActivity).get(MeetingViewModel.class);
        previewViewModel = new ViewModelProvider(meetingActivity).get(WhiteboardViewModel.class);
        controlViewModel = new ViewModelProvider(meetingActivity).get(MeetingViewModel3.class);
        sessionManager = new MeetingEngineProvider().provide(meetingActivity);
        // Preferences are keyed by the current user's id as a string, so the preview-before-join
        // choice is stored separately for each user.
        previewSettings = new MeetingPreferences(meetingActivity, String.valueOf(sessionManager.getCallback().getUserInfo().userId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the guard in startPreview, this and onHiddenChanged(false) could each create a
        // preview.
        startPreview();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment gives up the camera preview, and showing it again rebuilds one.
        if (hidden) {
            releasePreview();
        } else {
            startPreview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePreview();
    }

    /**
     * Clears the container, detaches the preview, releases it and drops the reference, in that
     * order. A null reference means nothing to release, so repeated calls from onHiddenChanged and
     * onStop are harmless.
     */
    private void releasePreview() {
        if (videoPreviewPresenter == null) {
            return;
        }
        binding.layoutPreview.removeAllViews();
        videoPreviewPresenter.removeFromParent();
        videoPreviewPresenter.release();
        videoPreviewPresenter = null;
    }

    private void startPreview() {
        // Returns without doing anything when no JalrovikMeetingActivity host was found, or when a
        // preview already exists.
        if (meetingActivity == null || videoPreviewPresenter != null) {
            return;
        }
        videoPreviewPresenter = new LocalVideoManager(meetingActivity);
        // The preview is shown inside layoutPreview for the user info supplied by the engine
        // callback.
        videoPreviewPresenter.show(binding.layoutPreview, false, true, sessionManager.getCallback().getUserInfo());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_video_preview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consume all touches so they do not reach views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        initData();
    }

    @Override
    public void onViewStateRestored(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        boolean previewBeforeJoin = previewSettings.isPreviewBeforeJoin();
        // The box is checked before the listener is attached, so restoring the saved value does
        // not write it back to the preferences.
        binding.checkPreview.setChecked(previewBeforeJoin);
        binding.checkPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            previewSettings.setPreviewBeforeJoin(isChecked);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes are applied on every start, not only on configuration change, so the first layout
        // already matches the orientation.
        updateLayoutParams();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration made from initData in onViewCreated.
        registerScreenListener(false);
    }

    private void initData() {
        // A fresh Bundle each time the view is created, reused for every open-camera tap.
        arguments = new Bundle();
        screenStateReceiver = new ScreenStateMonitor(getContext());

        registerScreenListener(true);

        meetingViewModel.setMuteOnEntry(true);

        // Closing turns the shared audio state off and asks the view model to hide this panel.
        binding.imageClose.setOnClickListener(v -> {
            MediaMuteManager.getInstance().setAudioActive(false);
            meetingViewModel.setVideoPreviewVisible(false);
        });
        binding.btnOpen.setOnClickListener(v -> {
            arguments.putBoolean(KEY_VIDEO_STATE, false);
            //需要申请openCamera权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PermissionUtils2.requestCameraPermission(meetingActivity, granted -> {
                    // Event 231 is sent only when the permission is granted. Below API 23 it is
                    // sent without asking.
                    if (granted) {
                        meetingController
                            .handleEvent(231,
                                    arguments);
                    }
                });
            } else {
                meetingController
                    .handleEvent(231, arguments);
            }

            // The panel is hidden right after the tap, while the permission result may still be
            // pending, so it closes whether or not the camera is allowed.
            meetingViewModel.setVideoPreviewVisible(false);
        });

        binding.ivEffectsConfig.setOnClickListener(v -> {
            meetingViewModel.setLocalAudioOff(true);
        });
    }

    /**
     * true installs a listener that changes the shared MediaMuteManager audio state on screen off
     * and when the user becomes present, and leaves screen-on alone. false unregisters only if the
     * monitor reports being registered, and only then drops the monitor.
     */
    private void registerScreenListener(boolean enable) {
        if (enable) {
            screenStateReceiver.setListener(new ScreenStateMonitor.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {
                    if (MediaMuteManager.getInstance() != null) {
                        MediaMuteManager.getInstance().setAudioActive(false);
                    }
                }

                @Override
                public void onUserPresent() {
                    if (MediaMuteManager.getInstance() != null) {
                        MediaMuteManager.getInstance().setAudioActive(true);
                    }
                }
            });
        } else {
            if (null != screenStateReceiver && screenStateReceiver.isRegistered()) {
                screenStateReceiver.unregister();
                screenStateReceiver = null;
            }
        }
    }
}
