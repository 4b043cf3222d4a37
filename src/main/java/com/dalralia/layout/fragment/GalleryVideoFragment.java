/*
 * Hosts a GalleryGroup grid of video and audio cells and passes the base-class calls on to it. A
 * GalleryRepository holds the lock, merges the video lists and keeps the layout details. The view
 * models, an area manager and the layout engine come from the activity in onCreate, the view is
 * inflated in onCreateView, and it is wired in onViewCreated. The public overrides that touch
 * galleryGroup or galleryController check it for null first, because calls can arrive before the
 * view exists or after onDestroyView. Double taps lock or unlock the layout on a participant.
 * While the page is visible, the locked pid is read back from the repository into the group each
 * time the timestamp stream emits.
 */
package com.dalralia.layout.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.GalleryGroup;
import com.dalralia.layout.GalleryRepository;
import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.R;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.manager.LayoutAreaManager;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.viewmodel.LayoutViewModel;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;
import java.util.logging.Logger;

public class GalleryVideoFragment extends BaseVideoFragment {

    private final Logger logger = Logger.getLogger("GalleryVideoFragment");

    private static final String TAG = "GalleryVideoFragment";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever there is no view.
     */
    private GalleryGroup galleryGroup;
    /**
     * At most one pending global layout listener is kept. It is stored so that a later measure
     * request or the view teardown can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private MeetingViewModel meetingViewModel;
    private LayoutViewModel layoutViewModel;
    private GalleryRepository galleryController;
    private LayoutAreaManager areaManager;
    private MeetingLayoutEngine layoutEngine;
    /**
     * Makes updateRemoteVideos apply the stored remote network state only once per view.
     * onDestroyView resets it, so a recreated view gets the state again.
     */
    private boolean networkRequested = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new size is only known after the next layout pass, so this registers a one-shot
        // measure instead of reading the size now.
        updateGroupMeasure();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingViewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);
        layoutViewModel = new ViewModelProvider(requireActivity()).get(LayoutViewModel.class);

        // The same area manager goes to the repository and later receives the measured container
        // size.
        areaManager = new LayoutAreaManager(requireActivity());
        // requireActivity is cast to AppCompatActivity, so the host must be one or this throws
        // ClassCastException.
        galleryController = new GalleryRepository((AppCompatActivity) requireActivity(), areaManager);
        layoutEngine = new MeetingLayoutEngineProvider().provide(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_fragment_gallery_video, container, false);
        galleryGroup = view.findViewById(R.id.gallery);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        networkRequested = false;
        if (galleryGroup != null) {
            // Teardown order: destroy the group, remove its pending layout listener, remove its
            // children, then drop the reference so later base-class calls do nothing.
            galleryGroup.destroy();
            if (layoutListener != null) {
                galleryGroup.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            galleryGroup.removeAllViews();
            galleryGroup = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (galleryGroup != null) {
            // Pausing calls refreshLayout on the group and resuming calls reset. pauseRender and
            // startRender make the same calls.
            galleryGroup.refreshLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (galleryGroup != null) {
            galleryGroup.reset();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs galleryGroup from onCreateView. It sets the local video info and the lock
        // state before the observers start.
        initData();
        observeViewModels();
        loadData();
    }

    private void initData() {
        setupCellListener();
        // setLocalVideoInfo stores the value even when there is no view, so this pushes a value
        // that may have arrived earlier.
        galleryGroup.setLocalVideoInfo(localVideoInfo);
        updateGroupMeasure();
        applyLockedLayout();
    }

    private void updateGroupMeasure() {
        // Measures only while this page is visible to the user; a hidden page skips measuring.
        if (galleryGroup != null && getUserVisibleHint()) {
            // Any earlier listener is removed first, so only one listener can report a size.
            if (layoutListener != null) {
                galleryGroup.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = () -> {
                // The listener removes itself on its first call, so each request reports one size
                // rather than reporting again on every later layout pass.
                galleryGroup.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                areaManager.setContainerSize(galleryGroup.getMeasuredWidth(), galleryGroup.getMeasuredHeight());
            };
            galleryGroup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void observeViewModels() {
        // The emitted value is logged and passed to the callback as the locked pid. Hidden pages
        // ignore it. Visible pages re-read the lock from the repository into the group before they
        // notify the callback.
        layoutViewModel.getTimestampLiveData().observe(getViewLifecycleOwner(), lockedPid -> {
            if (!getUserVisibleHint()) return;
            logger.info("onLockLayoutChanged, lockedPid :  " + lockedPid);
            applyLockedLayout();
            layoutEngine.getMeetingLayoutCallback().onLockLayoutChanged(lockedPid);
        });

        meetingViewModel.observeRemoteNetwork().observe(getViewLifecycleOwner(), network -> {
            // Null values are skipped because setRemoteNetwork takes a non-null network.
            if (network != null) {
                setRemoteNetwork(network);
            }
        });

        meetingViewModel.observeSpeakerMode().observe(getViewLifecycleOwner(), maximize -> {
            // Speaker mode changes the maximum view count, and entering speaker mode also drops
            // any lock.
            galleryController.updateMaxViewCount(maximize);
            if (maximize) galleryController.resetLock();
        });

        meetingViewModel.observeWaitingRoomOn().observe(getViewLifecycleOwner(), isWaiting -> {
            // Entering the waiting room clears the lock, and leaving it does nothing here.
            if (isWaiting) galleryController.clearLock();
        });
    }

    private void setupCellListener() {
        galleryGroup.setMeetingLayoutCallback(layoutEngine.getMeetingLayoutCallback());
        galleryGroup.setOnCellListener(new MeetingLayoutView.TouchListener() {
            @Override
            public void handleTouch(MotionEvent event, ViewGroup cell) {
                // Zooming is enabled only while the group is not paging.
                galleryGroup.setZooming(!galleryGroup.isPaging());
            }

            @Override
            public boolean interceptTouch(MotionEvent e1, ViewGroup cellGroup) {
                // A double tap on the participant whose participantId equals the stored timestamp
                // resets the lock; a double tap on any other cell locks on that cell's remoteId.
                // It returns true every time, including when the cell has no video info, the
                // repository is missing or the view is mirrored, and in those cases nothing else
                // happens.
                VideoInfo videoInfo = getVideoInfoFromCell(cellGroup);
                logger.info("onDoubleTap, cell videoInfo: " + videoInfo);

                if (galleryController == null || videoInfo == null || meetingViewModel.isMirrored()) {
                    return true;
                }

                if (layoutViewModel.getTimestamp() == videoInfo.participantId) {
                    galleryController.resetLock();
                } else {
                    galleryController.lockLayout(videoInfo.remoteId);
                }
                layoutEngine.getMeetingLayoutCallback().onCellGroupClicked(cellGroup);
                return true;
            }

            @Override
            public boolean consumeTouch(MotionEvent event, ViewGroup cellGroup) {
                // A confirmed single tap only logs the cell and reports it to the callback; it
                // never changes the lock.
                VideoInfo cell = getVideoInfoFromCell(cellGroup);
                logger.info("onSingleTapConfirmed, cell : " + cell);
                layoutEngine.getMeetingLayoutCallback().onCellGroupClicked(cellGroup);
                return true;
            }
        });
    }

    private void applyLockedLayout() {
        if (galleryGroup == null) return;

        // A pid above 0 means a participant is locked, and 0 or below unlocks the group.
        long lockedPid = galleryController.getLockedPid();
        if (lockedPid > 0) {
            galleryGroup.setLockedPid(lockedPid);
        } else {
            galleryGroup.unlockLayout();
        }
    }

    @Override
    public long getContentPid() {
        return 0;
    }

    @Override
    public long getLockedPid() {
        // Reads the lock from the group, not from the repository, and returns 0 when there is no
        // view.
        return galleryGroup != null ? galleryGroup.getLockedPid() : 0;
    }

    @Override
    public void setLockedParticipant(String username) {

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
        if (galleryGroup != null) {
            galleryGroup.refreshLayout();
        }
    }

    @Override
    public void releaseRender() {
        if (galleryGroup != null) {
            galleryGroup.clearLayout();
        }
    }

    @Override
    public void startRender() {
        if (galleryGroup != null) {
            galleryGroup.reset();
        }
    }

    @Override
    public void showLayoutPanel() {
        if (galleryController != null) {
            galleryController.refreshLayout();
        }
    }

    @Override
    public void hideLayoutPanel() {
        if (galleryController != null) {
            galleryController.resetLock();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.info("isVisibleToUser: " + isVisibleToUser);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        logger.info("setCurrentIndex : " + currentIndex);
        // The index is stored even without a view. The view model and the group receive it only
        // when they exist.
        this.currentIndex = currentIndex;
        if (layoutViewModel != null) {
            layoutViewModel.setLayoutIndex(currentIndex);
        }
        if (galleryGroup != null) {
            galleryGroup.setCurrentIndex(currentIndex);
        }
    }

    @Override
    public void setDisplayableEpCount(int epCountWidthVideo) {
        if (galleryGroup != null) {
            galleryGroup.setDisplayableEpCount(epCountWidthVideo);
        }
    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        if (galleryGroup != null) {
            galleryGroup.setToolbarHeight(toolbarHeight);
        }
    }

    @Override
    public void setLandscape(boolean landscape) {
        if (galleryGroup != null) {
            galleryGroup.setLandscape(landscape);
        }
    }

    @Override
    public void updateDisplayName(String displayName) {
        if (galleryGroup != null) {
            galleryGroup.updateDisplayName(displayName);
        }
    }

    @Override
    public void setMuteLocalVideo(boolean muteLocalVideo, String displayName) {
        if (galleryGroup != null) {
            galleryGroup.setMuteLocalVideo(muteLocalVideo, displayName);
        }
    }

    /**
     * Returns null for a cell that is neither a VideoCell nor an AudioCell, and the double-tap
     * handler then does nothing.
     */
    private VideoInfo getVideoInfoFromCell(ViewGroup cell) {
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
    public void showFaceViews(List<FaceView> faceViews) {
        if (galleryGroup != null) {
            galleryGroup.showFaceView(faceViews);
        }
    }

    @Override
    public void setActiveSpeakPage(boolean spontaneousAutoFocus) {
        // Turns off the view model's active flag and clears the repository's video lists before
        // the group switches its active-speaker mode.
        if (layoutViewModel != null) {
            layoutViewModel.setActive(false);
        }
        if (galleryController != null) {
            galleryController.clearVideoLists();
        }
        if (galleryGroup != null) {
            galleryGroup.setIsActiveSpeakPage(spontaneousAutoFocus);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean muted, String displayName) {
        if (galleryGroup != null) {
            galleryGroup.setMuteLocalAudio(muted, displayName);
        }
    }

    @Override
    public void setLocalVideoInfo(VideoInfo localVideoInfo) {
        this.localVideoInfo = localVideoInfo;
        if (galleryGroup != null) {
            galleryGroup.setLocalVideoInfo(localVideoInfo);
        }
    }

    @Override
    public void updateRemoteVideos(List<VideoInfo> videoList, boolean ownActiveSpeaker, boolean isLastPageNeedRefresh) {
        if (galleryGroup == null || galleryController == null || meetingViewModel == null) return;

        // Merging runs only for a non-empty list. A null or empty list goes through as it is, so
        // refreshLockedVideo and the group may receive null.
        if (videoList != null && videoList.size() > 0) {
            videoList = galleryController.mergeVideoList(videoList);
        }

        galleryController.refreshLockedVideo(videoList, isLastPageNeedRefresh);

        // Without screen sharing the active flag is cleared on every call. With sharing, the first
        // call on page index 0, 1 or 2 sets the flag and refreshes the layout once, and later
        // calls see it set and skip. For example, index 3 while sharing leaves the flag unchanged.
        if (!meetingViewModel.isScreenSharing()) {
            layoutViewModel.setActive(false);
        }

        if (currentIndex <= 2 && meetingViewModel.isScreenSharing() && !layoutViewModel.isActive()) {
            layoutViewModel.setActive(true);
            galleryController.refreshLayout();
        }

        galleryGroup.setRemoteVideoInfos(videoList);

        // The stored network state is applied once per view, after setRemoteVideoInfos has run.
        if (!networkRequested) {
            networkRequested = true;
            ReceiveRemoteNetwork network = meetingViewModel.getRemoteNetwork();
            if (network != null) {
                setRemoteNetwork(network);
            }
        }

        // Mirrored meetings use the audio-only background colour, and the others use the video
        // cell group colour.
        galleryGroup.setBackgroundResource(meetingViewModel.isMirrored() ?
                R.color.call_color_audio_only : R.color.call_color_video_cell_group);

    }

    @Override
    public void setConferenceInfo(ConferenceInfo conferenceInfo) {
        if (galleryController != null) {
            galleryController.updateLayout(conferenceInfo);
        }
    }

    @Override
    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        // Stored in the base-class field even when there is no repository.
        this.sortLayoutInfo = sortLayoutInfo;
        if (galleryController != null) {
            galleryController.setSortLayoutInfo(sortLayoutInfo);
        }
    }

    @Override
    public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork network) {
        if (galleryGroup != null) {
            galleryGroup.setRemoteNetwork(network);
        }
    }

    @Override
    public void updateRemoteProfilePicture(String uri, String uid) {
        if (galleryGroup != null) {
            galleryGroup.updateRemoteProfilePicture(uri, uid);
        }
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnly) {
        if (galleryGroup != null) {
            galleryGroup.setAudioOnlyMode(audioOnly);
        }
    }

    @Override
    public void setVideoPreview(Boolean videoPreview) {
        if (galleryGroup != null) {
            galleryGroup.setVideoPreView(videoPreview);
        }
    }

    /**
     * Runs last in onViewCreated, and its body is empty.
     */
    public void loadData() {
    }
}
