/*
 * Speaker layout video page. onCreate gets activity-scoped view models and builds the layout
 * engine, area manager and SpeakerRepository, so setters called before the view exists can still
 * reach the repository. onViewCreated wires the cell touch listener, applies the cached index and
 * local video, adds the whiteboard, schedules a container size measurement, and then subscribes to
 * LiveData tied to the view lifecycle. Public setters forward to binding.speaker only while
 * binding is non-null, that is, between onCreateView and onDestroyView. Outside that window they
 * drop the call, except for the local video and index, which are stored and replayed by initData.
 */
package com.dalralia.layout.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerRepository;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.binding.CallFragmentSpeakerVideoBinding;
import com.dalralia.layout.manager.LayoutAreaManager;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.viewmodel.CallStatusViewModel;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class SpeakerVideoFragment extends BaseVideoFragment {

    private static final String TAG = "SpeakerVideoFragment";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Non-null only between onCreateView and onDestroyView; each view call checks it first.
     */
    private CallFragmentSpeakerVideoBinding binding;
    private MeetingLayoutEngine layoutEngine;
    private CallStatusViewModel lockLayoutViewModel;
    private MeetingViewModel3 annotationViewModel;
    private ImageViewModel callStateViewModel;
    private MeetingViewModel conferenceViewModel;
    private WhiteboardViewModel participantViewModel;
    /**
     * Built with the same LayoutAreaManager that refreshLayoutArea feeds, so the container size
     * measured here reaches the repository.
     */
    private SpeakerRepository layoutController;
    private LayoutAreaManager layoutAreaManager;
    /**
     * One-shot global layout listener, kept so it can be removed before a new one is added and
     * again in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The touch listener is set first. Then the index and local video, possibly set before the
     * view existed, are applied, the whiteboard is added to rootLayout, and a size measurement is
     * scheduled.
     */
    private void initData() {

        setupCellListener();
        binding.speaker.setCurrentIndex(currentIndex);
        binding.speaker.setLocalVideoInfo(localVideoInfo);

        // 白板
        layoutEngine.getMeetingLayoutCallback().addWhiteboard(getActivity(), binding.rootLayout);

        refreshLayoutArea();
    }

    /**
     * Runs only when binding exists and the page is marked visible. Any pending listener is
     * removed first, so at most one is registered. The listener removes itself on the first layout
     * pass and only then reads the measured width and height, which are zero before layout.
     * onConfigurationChanged calls this again so a rotation re-measures.
     */
    private void refreshLayoutArea() {
        if (binding != null && getUserVisibleHint()) {
            if (layoutListener != null) {
                binding.speaker.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = () -> {
                binding.speaker.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutAreaManager.setContainerSize(binding.speaker.getMeasuredWidth(), binding.speaker.getMeasuredHeight());
            };
            binding.speaker.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Every observer uses the view lifecycle owner, so it stops at onDestroyView. This must run
     * after onCreateView.
     */
    private void observeViewModels() {

        // 会议信息更新
        conferenceViewModel.observeConferenceInfo().observe(getViewLifecycleOwner(), conferenceInfo -> {
            if (!getUserVisibleHint()) {
                return;
            }
            // Resets only while submitting and with fewer than two content URIs: one URI resets,
            // two leave the layout alone.
            if (callStateViewModel.isSubmitting()
                    && conferenceInfo.getContentUris().size() < 2) {
                layoutController.resetLayout();
            }
        });

        // 有人锁定
        lockLayoutViewModel.getDurationLiveData().observe(getViewLifecycleOwner(), lockedPid -> {
            logger.info("onLockLayoutChanged, lockedPid :  "
                    + lockedPid);
            if (binding == null) {
                return;
            }
            // A value above zero locks the view on that participant; zero or negative unlocks it.
            // The engine callback is told either way, unless binding is null, which returns before
            // the callback.
            if (lockedPid > 0) {
                binding.speaker.setLockedPid(lockedPid);
            } else {
                binding.speaker.unlockLayout();
            }
            layoutEngine.getMeetingLayoutCallback().onLockLayoutChanged(lockedPid);

        });

        // 远端网络状态
        conferenceViewModel.observeRemoteNetwork().observe(getViewLifecycleOwner(), receiveRemoteNetwork -> {
            if (receiveRemoteNetwork == null) {
                return;
            }
            setRemoteNetwork(receiveRemoteNetwork);
        });

        // 批注容器更新
        annotationViewModel.getMirroredLiveData().observe(getViewLifecycleOwner(), b -> {
            // Acts only while the camera-off flag is set and nothing is uploading.
            if (!conferenceViewModel.isCameraOff()
                    || callStateViewModel.isUploading()) {
                return;
            }
            // Setting the speaker-muted flag means only the first true value while unmuted starts
            // annotation; later true values just update the container.
            if (b && !conferenceViewModel.isSpeakerMuted()) {
                XYRTCEngineFactory.getEngine().startAnnotation();
                conferenceViewModel.setSpeakerMuted(true);
            }
            layoutEngine.getMeetingLayoutCallback().updateAnnotationContainer(getActivity(), binding.rootLayout, b);
        });

        // 批注容器更新
        conferenceViewModel.observeCameraOff().observe(getViewLifecycleOwner(), b -> {
            // Same flow as the observer above, but gated on the chairman flag instead of
            // camera-off.
            if (!conferenceViewModel.isHasChairman()
                    || callStateViewModel.isUploading()) {
                return;
            }
            if (b && !conferenceViewModel.isSpeakerMuted()) {
                XYRTCEngineFactory.getEngine().startAnnotation();
                conferenceViewModel.setSpeakerMuted(true);
            }
            layoutEngine.getMeetingLayoutCallback().updateAnnotationContainer(getActivity(), binding.rootLayout, b);
        });

        callStateViewModel.getLoadingImagesLiveData().observe(getViewLifecycleOwner(), b -> {
            // The emitted value is ignored; only the submitting state decides the reset.
            if (callStateViewModel.isSubmitting()) {
                layoutController.resetLayout();
            }
        });

        conferenceViewModel.observeWaitingRoomOn().observe(getViewLifecycleOwner(), b -> {
            // Only a true value unlocks; false is ignored.
            if (!b) {
                return;
            }
           layoutController.unlockLayout();
        });

        conferenceViewModel.observeCallUri().observe(getViewLifecycleOwner(), b -> {
            // Resets only when the view model's duration value is non-zero and its audio flag is
            // set.
            if (lockLayoutViewModel.getDuration() == 0
                    || !lockLayoutViewModel.isAudioOnFlag()) {
                return;
            }
            layoutController.resetLayout();
        });

        conferenceViewModel.observeLiveLayoutInfo().observe(getViewLifecycleOwner(), liveVideoLayoutInfo -> {
            // Refreshes the layout panel only when getLiveMode() returns 1.
            if (conferenceViewModel.getLiveMode() != 1) {
                return;
            }
            showLayoutPanel();
        });

        conferenceViewModel.observeShareNotice().observe(getViewLifecycleOwner(), notice -> {
            if (!getUserVisibleHint()) {
                return;
            }
            showLayoutPanel();
        });

    }

    private boolean isOwnerSpeaking() {
        // True only when a whiteboard state exists and its owner URI equals the current call URI.
        // Objects.equals treats two nulls as equal.
        return participantViewModel.getWhiteboardState() != null &&
                Objects.equals(participantViewModel.getWhiteboardState().ownerUri, conferenceViewModel.getCallUri());
    }

    @Override
    public int getThumbnailLeft() {
        // Returns 0 when there is no view.
        return binding != null ? binding.speaker.getThumbnailLeft() : 0;
    }

    @Override
    public int getThumbnailTop() {
        return binding != null ? binding.speaker.getThumbnailTop() : 0;
    }

    @Override
    public void pauseRender() {
        // Same view call as onPause.
        if (binding != null) {
            binding.speaker.refreshLayout();
        }
    }

    @Override
    public void releaseRender() {
        if (binding != null) {
            binding.speaker.clearLayout();
        }
    }

    @Override
    public void showLayoutPanel() {
        if (layoutController != null) {
            layoutController.refreshLayout();
        }
    }

    @Override
    public void hideLayoutPanel() {
        if (layoutController != null) {
            layoutController.resetLayout();
        }
    }

    public boolean isShowingPip() {
        // With no view this reports true, so a landscape toggle would then request hiding.
        return binding != null ? binding.speaker.isShowingPip() : true;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The container size changes on rotation, so it is measured again after the next layout
        // pass.
        refreshLayoutArea();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view models come from the host activity, so they are shared with the activity and
        // its other fragments. requireActivity throws if the fragment is not attached.
        conferenceViewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);
        lockLayoutViewModel = new ViewModelProvider(requireActivity()).get(CallStatusViewModel.class);
        participantViewModel = new ViewModelProvider(requireActivity()).get(WhiteboardViewModel.class);
        annotationViewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel3.class);
        callStateViewModel = new ViewModelProvider(requireActivity()).get(ImageViewModel.class);

        layoutEngine = new MeetingLayoutEngineProvider().provide(requireActivity());
        layoutAreaManager = new LayoutAreaManager(requireActivity());
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        layoutController = new SpeakerRepository((AppCompatActivity) requireActivity(), layoutAreaManager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.call_fragment_speaker_video, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the speaker view is destroyed, the pending layout listener is dropped,
        // the whiteboard is removed before rootLayout is emptied, and binding is cleared so later
        // setters become no-ops.
        super.onDestroyView();
        if (binding != null) {
            binding.speaker.destroy();
            if (layoutListener != null) {
                binding.speaker.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            layoutEngine.getMeetingLayoutCallback().removeWhiteboard(getActivity(),binding.rootLayout);
            binding.rootLayout.removeAllViews();
            binding = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (binding == null) {
            return;
        }
        binding.speaker.refreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        // onResume and startRender both call reset, while onPause and pauseRender both call
        // refreshLayout.
        binding.speaker.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the inflated binding. Observers are registered last, so values already
        // held by the LiveData are delivered after the touch listener and whiteboard are in place.
        initData();
        onViewsReady();
        observeViewModels();
    }

    /**
     * Installs the engine callback and the cell touch handler on the speaker view. Both touch
     * methods always return true.
     */
    public void setupCellListener() {
        binding.speaker.setMeetingLayoutCallback(layoutEngine.getMeetingLayoutCallback());
        binding.speaker.setOnCellListener(new MeetingLayoutView.TouchListener() {
            @Override
            public boolean interceptTouch(MotionEvent event, ViewGroup cell) {
                // The cell's video info comes from getCellVideoInfo and is null for cells that are
                // neither VideoCell nor AudioCell.
                VideoInfo videoInfo = getCellVideoInfo(cell);
                logger.info("onDoubleTap, cell videoInfo: " + videoInfo);
                // 横屏时切换画中画显示
                if (binding.speaker.isLandscape()) {
                    setPipShowing(!isShowingPip());
                }

                if (layoutController != null && videoInfo != null) {
                    logger.info("onDoubleTap, oldLockedPid : " + lockLayoutViewModel.getDuration() + ", newLockedPid : " + videoInfo.participantId);
                    // Only while previewing: touching the cell whose participantId equals the view
                    // model's duration value (for example 42 and 42) resets the layout. Touching
                    // any other cell (for example 7) locks the layout on that cell's remoteId.
                    if (lockLayoutViewModel.getDuration() == videoInfo.participantId &&
                            conferenceViewModel.isPreviewing()) {
                        layoutController.resetLayout();
                    } else if (conferenceViewModel.isPreviewing()) {
                        layoutController.lockLayout(videoInfo.remoteId);
                    }
                }
                return true;
            }

            @Override
            public void handleTouch(MotionEvent event, ViewGroup cell) {

            }

            @Override
            public boolean consumeTouch(MotionEvent event, ViewGroup cell) {
                VideoInfo videoInfo = getCellVideoInfo(cell);
                logger.info("onSingleTapConfirmed, cell videoInfo : " + videoInfo +
                        ",lockedPid: " + lockLayoutViewModel.getDuration());

                // Ignored when the cell has no video info, touch is disabled, or annotation is in
                // progress.
                if (videoInfo == null || participantViewModel.isTouchDisabled() ||
                        layoutEngine.getMeetingLayoutCallback().isAnnotationing()
                ) {
                    return true;
                }

                // Content video cells, audio cells whose type is 2, and any audio cell while the
                // camera is off are passed to the engine as a click.
                if ((cell instanceof VideoCell && ((VideoCell) cell).getVideoInfo() != null && ((VideoCell) cell).getVideoInfo().isContent) ||
                        (cell instanceof AudioCell && ((AudioCell) cell).getCellType() == 2)
                        || (cell instanceof AudioCell && conferenceViewModel.isCameraOff()))  {
                    layoutEngine.getMeetingLayoutCallback().onCellGroupClicked(cell);
                    return true;

                } else if (!conferenceViewModel.isPreviewing() &&
                        (binding.speaker.isLandscape() || binding.speaker.getCellCounts() == 2)) {
                    if (videoInfo.isContent) {
                        layoutController.resetLayout();
                    } else {
                        layoutController.lockLayout(videoInfo.remoteId);
                    }
                } else {
                    layoutEngine.getMeetingLayoutCallback().onCellGroupClicked(cell);
                }

                return true;
            }
        });
    }

    /**
     * Turns picture-in-picture mode on when isOwnerSpeaking holds and off otherwise.
     */
    public void updateOwnerState() {
        if (binding != null) {
            binding.speaker.setPipMode(isOwnerSpeaking());
        }
    }

    public void stopWhiteboardView() {
        if (binding != null) {
            binding.speaker.stopWhiteboard();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs here; the flag read through getUserVisibleHint gates refreshLayoutArea and two
        // observers.
        super.setUserVisibleHint(isVisibleToUser);
        logger.info("isVisibleToUser: " + isVisibleToUser);
    }

    @Override
    public void startRender() {
        if (binding != null) {
            binding.speaker.reset();
        }
    }

    @Override
    public long getLockedPid() {
        return binding != null ? binding.speaker.getLockedPid() : 0;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        logger.info("setCurrentIndex : " + currentIndex);

        // Stored even without a view so that initData can apply it later.
        this.currentIndex = currentIndex;
        if (binding != null) {
            binding.speaker.setCurrentIndex(currentIndex);
        }
    }

    @Override
    public void setDisplayableEpCount(int count) {
        if (binding != null) {
            binding.speaker.setDisplayableEpCount(count);
        }
    }

    @Override
    public long getContentPid() {
        return binding != null ? binding.speaker.getContentPid() : 0;
    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        if (binding != null) {
            binding.speaker.setToolbarHeight(toolbarHeight);
        }
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        if (binding != null) {
            binding.speaker.setLandscape(isLandscape);
        }
    }

    @Override
    public void setLockedParticipant(String lockedUri) {
        // Updates the stored room id and refreshes when the URI differs from it (two nulls count
        // as equal). When the invite code is non-empty, it updates and refreshes even for the same
        // URI. requireNonNull throws if the view model has not been created yet.
        if (!Objects.equals(lockedUri, lockLayoutViewModel != null ? lockLayoutViewModel.getRoomId() : null) ||
                !TextUtils.isEmpty(conferenceViewModel.getInviteCode())) {
            Objects.requireNonNull(lockLayoutViewModel).setRoomId(lockedUri);
            layoutController.refreshLayout();
        }
    }

    @Override
    public void updateDisplayName(String displayName) {
        if (binding != null) {
            binding.speaker.updateDisplayName(displayName);
        }
    }

    /**
     * If a cell were both types, the AudioCell check would run last and win.
     */
    private VideoInfo getCellVideoInfo(ViewGroup cell) {
        VideoInfo videoInfo = null;

        if (cell instanceof VideoCell) {
            videoInfo = ((VideoCell) cell).getVideoInfo();
        }
        if (cell instanceof AudioCell) {
            videoInfo = ((AudioCell) cell).getVideoInfo();
        }
        return videoInfo;
    }



    @Override
    public void setMuteLocalVideo(boolean muteLocalVideo, String disPlayName) {
        if (binding == null) {
            return;
        }

        binding.speaker.setMuteLocalVideo(muteLocalVideo, disPlayName);
    }

    public void setPipShowing(boolean showingPip) {
        // The view model records the state even with no view; the view is updated only if it
        // exists.
        lockLayoutViewModel.setVideoOn(showingPip);
        if (binding != null) {
            binding.speaker.setShowingPip(showingPip);
        }
    }

    @Override
    public void showFaceViews(List<FaceView> faceInfos) {
        if (binding != null) {
            binding.speaker.showFaceView(faceInfos);
        }
    }

    @Override
    public void setActiveSpeakPage(boolean isActiveSpeakPage) {
        // The muted flag is cleared before the binding check, so it changes even without a view.
        lockLayoutViewModel.setMuted(false);
        if (binding != null) {
            binding.speaker.setIsActiveSpeakPage(isActiveSpeakPage);
        }
    }


    @Override
    public void setMuteLocalAudio(boolean muteLocalAudio, String disPlayName) {
        if (binding == null) {
            return;
        }

        binding.speaker.setMuteLocalAudio(muteLocalAudio, disPlayName);
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        // Stored before the null check so that initData can apply it after the view is created.
        localVideoInfo = videoInfo;
        if (binding == null) {
            return;
        }
        binding.speaker.setLocalVideoInfo(localVideoInfo);
    }

    @Override
    public void updateRemoteVideos(List<VideoInfo> videoInfos, boolean hasAudio, boolean setSpeakerMuted) {
        if (binding == null || layoutController == null
                || conferenceViewModel == null) {
            return;
        }

        // While submitting, the live streaming flag is synced to whether the locked URI is outside
        // the content; it is written only when the two differ.
        if (callStateViewModel.isSubmitting() &&
                layoutController.isLockedUriOutsideContent()
                != conferenceViewModel.isLiveStreamingOn()) {
            conferenceViewModel.setLiveStreaming(layoutController.isLockedUriOutsideContent());
        }

        videoInfos = layoutController.filterSharedVideos(videoInfos);

        // A pinned chat flag is cleared and the locked speaker update is skipped for this one
        // call; the next call updates normally.
        if (conferenceViewModel.isChatPinned()) {
            conferenceViewModel.setChatPinned(false);
        } else {
            layoutController.updateLockedSpeaker(videoInfos, setSpeakerMuted);
        }

        // The muted flag follows screen sharing. It is cleared when sharing is off, and when
        // sharing starts it is set with a single refresh, so repeated updates during one sharing
        // session refresh only once.
        if (!conferenceViewModel.isScreenSharing()) {
            lockLayoutViewModel.setMuted(false);
        }

        if (conferenceViewModel.isScreenSharing() &&
                !lockLayoutViewModel.isMuted()) {
            lockLayoutViewModel.setMuted(true);
            layoutController.refreshLayout();
        }

        // The view receives the filtered list, not the one passed in.
        binding.speaker.setRemoteVideoInfos(videoInfos);
    }

    @Override
    public void setConferenceInfo(ConferenceInfo conferenceInfo) {
        if (layoutController != null) {
            layoutController.requestLayout(conferenceInfo);
        }
    }

    @Override
    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        // Objects.equals skips equal values and the null-to-null case. A change is stored,
        // forwarded to the repository, and then all speaker views are hidden until the next
        // update.
        if (Objects.equals(this.sortLayoutInfo, sortLayoutInfo)) {
            return;
        }

        this.sortLayoutInfo = sortLayoutInfo;
        if (layoutController != null) {
            layoutController.setSortLayoutInfo(sortLayoutInfo);
        }

        if (binding != null) {
            binding.speaker.hideAllViews();
        }

    }

    @Override
    public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork receiveRemoteNetwork) {
        if (binding != null) {
            binding.speaker.setRemoteNetwork(receiveRemoteNetwork);
        }
    }

    @Override
    public void updateRemoteProfilePicture(String imageUrl, String disPlayName) {
        if (binding != null) {
            binding.speaker.updateRemoteProfilePicture(imageUrl, disPlayName);
        }
    }

    @Override
    public void setAudioOnlyMode(boolean isAudioOnlyMode) {
        if (binding != null) {
            binding.speaker.setAudioOnlyMode(isAudioOnlyMode);
        }
    }

    @Override
    public void setVideoPreview(Boolean videoPreview) {
        if (binding != null) {
            binding.speaker.setVideoPreView(videoPreview);
        }
    }

    /**
     * Empty hook called from onViewCreated between initData and observeViewModels, so an override
     * runs after the views are wired and before the observers start.
     */
    public void onViewsReady() {

    }
}
