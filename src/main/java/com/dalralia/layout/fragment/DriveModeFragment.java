/*
 * Shows a reduced in-call screen for driving. It has a status area that briefly shows the latest
 * speaker message and a large audio button whose icon, background and text follow the mic-muted,
 * mute-disabled and hand-up state held in two activity-scoped view models. The view models and
 * layout engine are fetched in onCreate and the binding is inflated in onCreateView. onViewCreated
 * then fills the initial state, wires the taps and registers the observers, so every one of those
 * steps needs the binding to exist. Tapping the audio button goes through the layout engine's
 * callback, which asks for permission and then either raises a hand or toggles audio. Orientation
 * changes rearrange the two areas by rewriting one shared ConstraintSet, while the video, layout
 * and render overrides from the base class do nothing and its getters report 0.
 */
package com.dalralia.layout.fragment;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.LEFT;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.RIGHT;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.DriveModeRepository;
import com.dalralia.layout.R;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.binding.CallFragmentDriveBinding;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.logging.Logger;

public class DriveModeFragment extends BaseVideoFragment {

    private static final String TAG = "DriveModeFragment";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Posts and cancels clearStatusRunnable. It is created in onAttach and emptied and set to null
     * in onDetach, so it exists only between those two calls.
     */
    private DriveHandler handler;

    private AppCompatActivity activity;
    private CallFragmentDriveBinding binding;

    private MeetingViewModel meetingViewModel;
    private MeetingViewModel3 audioViewModel;

    /**
     * Last values seen from the mute-disabled and locked streams. Their observers compare against
     * these, so an emission equal to the stored value is ignored. Both start false, so a first
     * emission of false is ignored as well.
     */
    private boolean isMuteDisabled;
    private boolean isLocked;

    /**
     * Working copy of the root layout's constraints. initData fills it by cloning,
     * applyConstraints edits it for each orientation, and releaseHandler sets it to null.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private Observer<Boolean> lockObserver;
    /**
     * Null until the first onConfigurationChanged. applyConstraints receives it but reads the
     * orientation from the current resources instead.
     */
    private Configuration configuration;
    private DriveModeRepository driveController;
    private MeetingLayoutEngine layoutEngine;

    /**
     * Blanks the speaker line one second after a message. The binding check covers a run after
     * onDestroyView has set the binding to null.
     */
    private final Runnable clearStatusRunnable = () -> {
        if (binding != null) {
            binding.tvSpeaker.setText("");
        }
    };

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it,
     * here in onAttach. It holds the fragment only weakly and handles messages with the default
     * behaviour, so it is used only for posting runnables.
     */
    private static class DriveHandler extends Handler {

        private WeakReference<DriveModeFragment> fragmentRef;

        DriveHandler(DriveModeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other Context throws ClassCastException here.
        // The activity is also the owner of the shared view models fetched in onCreate.
        activity = (AppCompatActivity) context;
        handler = new DriveHandler(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configuration = newConfig;
        // Needs the binding and constraintSet set up in onViewCreated, because applyConstraints
        // reads both.
        applyConstraints(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity-scoped, so any other fragment of this activity that asks for the same classes
        // gets the same instances and the same LiveData.
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        audioViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);

        layoutEngine = new MeetingLayoutEngineProvider().provide(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.call_fragment_drive, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
        // The lock observer was registered with observeForever, so it is not dropped with the view
        // lifecycle and must be removed here. If it stayed, it would keep reaching driveController
        // after the view is gone.
        meetingViewModel.observeLocked().removeObserver(lockObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logger.info("onDetach");
        // Cancels the pending status clear and drops the handler together with the constraint set.
        releaseHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart()");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first. It clones the inflated layout's constraints and sets the button
        // from the view model getters, and only after that do the observers start updating the
        // same views.
        initData();
        setupClickListeners();
        observeLiveData();
    }

    // Initialization methods
    private void initData() {
        // Copy initial constraints from root layout
        constraintSet.clone(binding.rootLayout);

        // Initialize drive controller
        driveController = new DriveModeRepository(activity);

        // Lays out for the current orientation at once, because onConfigurationChanged only runs
        // on later changes.
        applyConstraints(configuration);

        // Initialize UI state
        binding.tvAudioState.setText(
                audioViewModel.isMicMuted() ?
                        getResources().getString(R.string.call_str_mic_already_mute) :
                        getResources().getString(R.string.call_str_mic_already_unmute)
        );

        // Muted text is dimmed white and unmuted text uses the drive blue. The icon and background
        // below follow the same muted test.
        binding.tvAudioState.setTextColor(
                audioViewModel.isMicMuted() ?
                        getResources().getColor(R.color.white_60) :
                        getResources().getColor(R.color.color_drive_blue)
        );

        // Show "Forbidden listen" information
        binding.tvForbidListen.setVisibility(meetingViewModel.isForbidListen() ? View.VISIBLE : View.GONE);

        binding.imageAudio.setImageResource(
                audioViewModel.isMicMuted() ?
                        R.drawable.call_icon_drive_mute :
                        R.drawable.call_audio_mute_drive_style
        );

        binding.layoutAudio.setBackground(
                audioViewModel.isMicMuted() ?
                        getResources().getDrawable(R.drawable.call_icon_drive_mode_mute) :
                        getResources().getDrawable(R.drawable.call_icon_drive_mode_unmute)
        );
    }

    //>>>>>>>>>>>>>>>>>>>>>>注册状态栏目，如举手等点击事件<<<<<<<<<<<<<<<<<<<<<<<<<
    private void setupClickListeners() {
        // A tap on the background passes null to the cell group callback because this screen has
        // no video cells to name.
        binding.rootLayout.setOnClickListener(v -> {
            layoutEngine.getMeetingLayoutCallback().onCellGroupClicked(null);
        });

        binding.layoutAudio.setOnClickListener(v -> {
            // Nothing happens unless permission is granted. If the meeting requires a raised hand,
            // the tap asks to speak and leaves the mic alone. Otherwise it requests the opposite
            // of the current state: a muted mic sends key_audio_state true, and an open mic sends
            // false.
            layoutEngine.getMeetingLayoutCallback().requestAudioPermission(isOk -> {
                if (isOk) {
                    if (meetingViewModel.isHandUpRequired()) {
                        layoutEngine.getMeetingLayoutCallback().handUp();
                    } else {
                        boolean isOn = !audioViewModel.isMicMuted();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_audio_state", isOn);
                        layoutEngine.getMeetingLayoutCallback().operateAudio(bundle);
                    }
                }
            });
        });
    }

    //>>>>>>>>>>>>>>>>>>>>>>注册业务响应<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private void observeLiveData() {
        // These observers are tied to the view's lifecycle, so each new view registers a fresh set
        // and the old set is removed with the old view. The null checks remain as a guard.
        meetingViewModel.observeLastMessage().observe(getViewLifecycleOwner(), lastMessage -> {
            // Any earlier clear is cancelled first, so each message stays for a full second. For
            // example, a message at 0 s followed by another at 0.8 s keeps the second one until
            // 1.8 s instead of blanking it at 1.0 s.
            handler.removeCallbacks(clearStatusRunnable);
            if (binding != null) {
                binding.tvSpeaker.setText(lastMessage);
            }
            handler.postDelayed(clearStatusRunnable, 1000);
        });

        // overlayVisible carries the mic-muted value. True gives the muted text, the dimmed
        // colour, the mute icon and background, and the prompt to unmute.
        audioViewModel.getMicMutedLiveData().observe(getViewLifecycleOwner(), overlayVisible -> {
            if (binding == null) {
                logger.info("muteAudioStateLiveData driveBinding is null");
                return;
            }

            binding.tvAudioState.setText(
                    overlayVisible ?
                            getResources().getString(R.string.call_str_mic_already_mute) :
                            getResources().getString(R.string.call_str_mic_already_unmute)
            );

            binding.tvAudioState.setTextColor(
                    overlayVisible ?
                            getResources().getColor(R.color.white_60) :
                            getResources().getColor(R.color.color_drive_blue)
            );

            binding.imageAudio.setImageResource(
                    overlayVisible ?
                            R.drawable.call_icon_drive_mute :
                            R.drawable.call_audio_mute_drive_style
            );

            binding.layoutAudio.setBackground(
                    overlayVisible ?
                            getResources().getDrawable(R.drawable.call_icon_drive_mode_mute) :
                            getResources().getDrawable(R.drawable.call_icon_drive_mode_unmute)
            );

            // tvAudio names what the next tap does, which is the opposite of the current state:
            // muted shows the click-to-unmute text.
            binding.tvAudio.setText(
                    overlayVisible ? R.string.call_str_click_unmute : R.string.call_str_click_mute
            );
        });

        meetingViewModel.observeVolumeLevel().observe(getViewLifecycleOwner(), volume -> {
            if (binding != null) {
                // The volume goes to Drawable.setLevel unchanged. Drawable levels run from 0 to
                // 10000, so the emitted value is expected in that range.
                binding.imageAudio.getDrawable().setLevel(volume);
            }
        });

        meetingViewModel.observeMuteDisabled().observe(getViewLifecycleOwner(), newDisabled -> {
            if (isMuteDisabled == newDisabled) return;
            isMuteDisabled = newDisabled;

            if (newDisabled) {
                // When muting becomes disabled, a muted user is told to raise a hand. This happens
                // only while this page is visible to the user and the meeting is not a non-host
                // meeting, and the button's look is left unchanged in that branch.
                if (audioViewModel.isMicMuted() && getUserVisibleHint() && !meetingViewModel.isNonHostMeeting()) {
                    ToastHelper.showShortToast(getActivity(), R.string.call_str_hand_up_speak);
                }
            } else {
                if (binding == null) {
                    logger.info("meetingCtrlDisableMuteLiveData driveBinding is null");
                    return;
                }

                // When muting is allowed again, the button returns to the plain mute or unmute
                // look, which replaces any hand-up look it had.
                binding.imageAudio.setImageResource(
                        audioViewModel.isMicMuted() ?
                                R.drawable.call_icon_drive_mute :
                                R.drawable.call_audio_mute_drive_style
                );

                binding.layoutAudio.setBackground(
                        audioViewModel.isMicMuted() ?
                                getResources().getDrawable(R.drawable.call_icon_drive_mode_mute) :
                                getResources().getDrawable(R.drawable.call_icon_drive_mode_unmute)
                );

                binding.tvAudio.setText(
                        audioViewModel.isMicMuted() ?
                                R.string.call_str_click_unmute :
                                R.string.call_str_click_mute
                );
            }
        });

        audioViewModel.observeHandUpState().observe(getViewLifecycleOwner(), handUpState -> {
            if (binding == null) {
                logger.info("handUpStateLiveData driveBinding is null");
                return;
            }

            // The three states are checked one by one, and any other value leaves the button as it
            // is. Raising and lowering a hand both use the muted background.
            if ("meeting_hand_up".equals(handUpState)) {
                binding.imageAudio.setImageResource(R.drawable.call_icon_drive_handup);
                binding.layoutAudio.setBackground(getResources().getDrawable(R.drawable.call_icon_drive_mode_mute));
                binding.tvAudio.setText(R.string.call_button_text_handup);
            }

            if ("meeting_hand_down".equals(handUpState)) {
                binding.imageAudio.setImageResource(R.drawable.call_icon_drive_handdown);
                binding.layoutAudio.setBackground(getResources().getDrawable(R.drawable.call_icon_drive_mode_mute));
                binding.tvAudio.setText(R.string.call_button_text_handdown);
            }

            // Ending the speech falls back to the current mic state. The toast appears only if the
            // mic is now open and the meeting has no chairman.
            if ("meeting_hand_end_speech".equals(handUpState)) {
                binding.imageAudio.setImageResource(
                        audioViewModel.isMicMuted() ?
                                R.drawable.call_icon_drive_mute :
                                R.drawable.call_audio_mute_drive_style
                );

                binding.layoutAudio.setBackground(
                        audioViewModel.isMicMuted() ?
                                getResources().getDrawable(R.drawable.call_icon_drive_mode_mute) :
                                getResources().getDrawable(R.drawable.call_icon_drive_mode_unmute)
                );

                binding.tvAudio.setText(
                        audioViewModel.isMicMuted() ?
                                R.string.call_str_click_unmute :
                                R.string.call_str_click_mute
                );

                if (!audioViewModel.isMicMuted() && !meetingViewModel.isHasChairman()) {
                    ToastHelper.showShortToast(getActivity(), R.string.call_str_host_allow_speak);
                }
            }
        });

        // Setup lock layout listener
        lockObserver = locked -> {
            // Only a change to true asks the drive controller for a new layout. A change to false
            // just records the state.
            if (isLocked == locked) return;
            isLocked = locked;
            if (locked) {
                driveController.requestLayout();
            }
        };
        // Registered without a lifecycle owner, unlike the other observers here.
        meetingViewModel.observeLocked().observeForever(lockObserver);

        // Setup forbid listen listener
        meetingViewModel.observeForbidListen().observe(getViewLifecycleOwner(), forbidden -> {
            if (binding == null) {
                logger.info("forbidListenLiveData driveBinding is null");
                return;
            }
            binding.tvForbidListen.setVisibility(forbidden ? View.VISIBLE : View.GONE);
        });
    }

    private void releaseHandler() {
        if (handler != null) {
            // Passing null removes every pending callback and message, including a scheduled
            // clearStatusRunnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // applyConstraints needs constraintSet, so it must not be called after onDetach.
        constraintSet = null;
    }

    private void applyConstraints(Configuration configuration) {
        // Each side of both views is cleared before it is reconnected. This keeps any constraint
        // from the cloned layout or from the other orientation from surviving.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.clear(binding.layoutState.getId(), BOTTOM);
            constraintSet.clear(binding.layoutState.getId(), LEFT);
            constraintSet.clear(binding.layoutState.getId(), TOP);
            constraintSet.clear(binding.layoutState.getId(), RIGHT);
            // Portrait: the status area sits 90 dp below the top and is centred horizontally. The
            // audio control is centred between it and 40 dp above the bottom, clear of the menu bar.
            constraintSet.connect(binding.layoutState.getId(), TOP, PARENT_ID, TOP,
                    DensityUtils.dpToPx(90.0F));
            constraintSet.connect(binding.layoutState.getId(), LEFT, PARENT_ID, LEFT);
            constraintSet.connect(binding.layoutState.getId(), RIGHT, PARENT_ID, RIGHT);


            constraintSet.clear(binding.layoutAudio.getId(), TOP);
            constraintSet.clear(binding.layoutAudio.getId(), BOTTOM);
            constraintSet.clear(binding.layoutAudio.getId(), LEFT);
            constraintSet.clear(binding.layoutAudio.getId(), RIGHT);
            constraintSet.connect(binding.layoutAudio.getId(), TOP, binding.layoutState.getId(), BOTTOM);
            constraintSet.connect(binding.layoutAudio.getId(), BOTTOM, PARENT_ID, BOTTOM,
                    DensityUtils.dpToPx(40.0F));
            constraintSet.connect(binding.layoutAudio.getId(), LEFT, PARENT_ID, LEFT);
            constraintSet.connect(binding.layoutAudio.getId(), RIGHT, PARENT_ID, RIGHT);
        } else {
            // Landscape: the audio control and the status area form a horizontal chain, audio
            // first, with a 10 dp gap between them. The packed style keeps the pair together and
            // centred across the width, and both are centred vertically.
            constraintSet.clear(binding.layoutAudio.getId(), BOTTOM);
            constraintSet.clear(binding.layoutAudio.getId(), TOP);
            constraintSet.clear(binding.layoutAudio.getId(), LEFT);
            constraintSet.clear(binding.layoutAudio.getId(), RIGHT);
            constraintSet.setHorizontalChainStyle(binding.layoutAudio.getId(), ConstraintSet.CHAIN_PACKED);

            constraintSet.connect(binding.layoutAudio.getId(), BOTTOM, PARENT_ID, BOTTOM);
            constraintSet.connect(binding.layoutAudio.getId(), LEFT, PARENT_ID, LEFT);
            constraintSet.connect(binding.layoutAudio.getId(), TOP, PARENT_ID, TOP);
            constraintSet.connect(binding.layoutAudio.getId(), RIGHT, binding.layoutState.getId(), LEFT);

            constraintSet.clear(binding.layoutState.getId(), BOTTOM);
            constraintSet.clear(binding.layoutState.getId(), LEFT);
            constraintSet.clear(binding.layoutState.getId(), TOP);
            constraintSet.clear(binding.layoutState.getId(), RIGHT);
            constraintSet.connect(binding.layoutState.getId(), TOP, PARENT_ID, TOP);
            constraintSet.connect(binding.layoutState.getId(), BOTTOM, PARENT_ID, BOTTOM);
            constraintSet.connect(binding.layoutState.getId(), LEFT, binding.layoutAudio.getId(), RIGHT,
                    DensityUtils.dpToPx(10.0F));
            constraintSet.connect(binding.layoutState.getId(), RIGHT, PARENT_ID, RIGHT);
        }
        // Nothing moves until this call, which writes the edited constraints to the root layout's
        // children.
        constraintSet.applyTo(binding.rootLayout);
    }

    @Override
    public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork network) {

    }

    @Override
    public void setSortLayoutInfo(SortLayoutInfo info) {

    }

    @Override
    public void setLocalVideoInfo(VideoInfo localVideoInfo) {

    }

    @Override
    public void setConferenceInfo(ConferenceInfo conferenceInfo) {

    }

    @Override
    public void setVideoPreview(Boolean videoPreView) {

    }

    @Override
    public void updateRemoteProfilePicture(String uri, String displayName) {

    }

    @Override
    public void updateRemoteVideos(List<VideoInfo> videoInfoList, boolean signalConnected, boolean needPreRender) {

    }

    @Override
    public void setAudioOnlyMode(boolean isAudioOnly) {

    }

    @Override
    public void setMuteLocalAudio(boolean muteLocalAudio, String displayName) {

    }

    @Override
    public void showFaceViews(List<FaceView> faceViews) {

    }

    @Override
    public void setActiveSpeakPage(boolean spontaneousAutoFocus) {

    }

    @Override
    public void setMuteLocalVideo(boolean muteLocalVideo, String displayName) {

    }

    @Override
    public void setLandscape(boolean landscape) {

    }

    @Override
    public void setCurrentIndex(int i) {

    }

    @Override
    public void setLockedParticipant(String lockedParticipantId) {

    }

    /**
     * Reports no content pid. getLockedPid and both thumbnail getters below also return 0.
     */
    @Override
    public long getContentPid() {
        return 0;
    }

    @Override
    public void setDisplayableEpCount(int epCountWidthVideo) {

    }

    @Override
    public void updateDisplayName(String text) {

    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {

    }

    @Override
    public long getLockedPid() {
        return 0;
    }

    @Override
    public int getThumbnailLeft() {
        return 0;
    }

    @Override
    public int getThumbnailTop() {
        return 0;
    }

    @Override
    public void pauseRender() {

    }

    @Override
    public void releaseRender() {

    }

    @Override
    public void showLayoutPanel() {

    }

    @Override
    public void hideLayoutPanel() {

    }

    @Override
    public void startRender() {

    }
}
