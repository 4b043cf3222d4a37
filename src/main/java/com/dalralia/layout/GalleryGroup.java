/*
 * A ViewGroup that lays out a meeting gallery by handing nearly every call to one of two
 * repositories: an audio-mode repository and a video repository, each built with this view and the
 * hosting activity. initRepositories runs from onFinishInflate and does the setup: it fetches
 * activity-scoped view models, creates both repositories and installs the click listener. Setters
 * for shared state such as mute, orientation, index and callback go to both repositories. Layout,
 * touch, data and query calls check modeViewModel.isMirrored() and go only to the active
 * repository, the audio one when the flag is true. Detaching from the window destroys both
 * repositories and drops them.
 */
package com.dalralia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.audio.repo.GalleryAudioModeRepository;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.video.repo.VideoRepository;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

public class GalleryGroup extends ViewGroup implements MeetingLayoutView {

  private static final String TAG = "GalleryGroup";
  /**
   * Created per instance in each constructor; written only when onLayout runs before both
   * repositories exist.
   */
  private final Logger logger;
  /**
   * Read at click time by the group's click listener and also passed to both repositories; cleared
   * on detach.
   */
  private MeetingLayoutCallback meetingLayoutCallback;
  /**
   * Taken from getContext() in initRepositories and cleared on detach.
   */
  private FragmentActivity activity;
  // decides whether the audio or the video repository handles a call
  private MeetingViewModel modeViewModel;
  private VideoRepository videoRepository;
  private GalleryAudioModeRepository audioRepository;
  private MeetingViewModel3 viewModel;

  /**
   * No constructor calls initRepositories, so a group created in code rather than inflated has
   * null repositories and a null modeViewModel until initRepositories is called. Until then,
   * methods that read modeViewModel throw NullPointerException.
   */
  public GalleryGroup(Context context) {
    super(context);
    logger = Logger.getLogger(TAG);
  }

  public GalleryGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    logger = Logger.getLogger(TAG);
  }

  public GalleryGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    logger = Logger.getLogger(TAG);
  }

  private void setupViews() {
  }

  /**
   * A click anywhere on the group reports the group itself. The callback is looked up when the
   * click happens, so it may be set after this listener is installed.
   */
  private void bindClickListener() {
    setOnClickListener(view -> {
      if (meetingLayoutCallback != null) {
        meetingLayoutCallback.onCellGroupClicked(this);
      }
    });
  }


  /**
   * Unlike clearLayout, this refreshes both repositories whatever the current mode is.
   */
  @Override
  public void refreshLayout() {
    if (audioRepository != null) {
      audioRepository.refreshLayout();
    }
    if (videoRepository != null) {
      videoRepository.refreshLayout();
    }
  }

  /**
   * Only the active repository is cleared, so the inactive one keeps its cells until onLayout
   * removes them.
   */
  @Override
  public void clearLayout() {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.clearLayout();
      }
    } else {
      if (videoRepository != null) {
        videoRepository.clearLayout();
      }
    }
  }

  /**
   * Releases both repositories but leaves the fields set; onDetachedFromWindow is what nulls them.
   */
  @Override
  public void destroy() {
    if (audioRepository != null) {
      audioRepository.destroy();
    }

    if (videoRepository != null) {
      videoRepository.destroy();
    }

    removeCallbacks(null);
  }


  /**
   * The active repository sees every event before normal dispatch. Its result is ignored, so it
   * cannot consume the event, and children still receive it through super.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.onPointerEvent(event);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.onPointerEvent(event);
      }
    }

    return super.dispatchTouchEvent(event);
  }


  protected void initRepositories() {
    // Throws ClassCastException if the view was inflated with a context that is not a
    // FragmentActivity.
    this.activity = (FragmentActivity) getContext();
    // Lets children draw outside this group's bounds.
    setClipChildren(false);

    // ViewModelProvider scoped to the activity returns the same instances to any other component
    // in that activity, so the mode flag is shared with them.
    this.modeViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    this.viewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
    // The repositories are built only after the view models exist, and the click listener is bound
    // last.
    this.videoRepository = new VideoRepository(this, activity);
    this.audioRepository = new GalleryAudioModeRepository(this, activity);

    setupViews();
    bindClickListener();
  }

  /**
   * Audio mode never pages. In video mode a missing repository counts as not paging.
   */
  public boolean isPaging() {
    if (modeViewModel.isMirrored()) {
      return false;
    } else {
      return videoRepository != null && videoRepository.isPaging();
    }
  }


  /**
   * Falls back to 0 when the active repository is gone, for example after detach.
   */
  @Override
  public int getCellCounts() {
    if (modeViewModel.isMirrored()) {
      return audioRepository != null ? audioRepository.getCellCounts() : 0;
    } else {
      return videoRepository != null ? videoRepository.getCellCounts() : 0;
    }
  }


  /**
   * Audio mode has no local video cell, so callers must handle null in either mode.
   */
  @Override
  public VideoCell getLocalVideoCell() {
    if (modeViewModel.isMirrored()) {
      return null;
    } else {
      return videoRepository != null ? videoRepository.getLocalVideoCell() : null;
    }
  }

  /**
   * 0 is returned when the active repository is missing.
   */
  @Override
  public long getLockedPid() {
    if (modeViewModel.isMirrored()) {
      return audioRepository != null ? audioRepository.getLockedPid() : 0;
    } else {
      return videoRepository != null ? videoRepository.getLockedPid() : 0;
    }
  }

  /**
   * Both thumbnail coordinates fall back to 0, which places the thumbnail at the group's top-left
   * corner.
   */
  @Override
  public int getThumbnailLeft() {
    if (modeViewModel.isMirrored()) {
      return audioRepository != null ? audioRepository.getThumbnailLeft() : 0;
    } else {
      return videoRepository != null ? videoRepository.getThumbnailLeft() : 0;
    }
  }

  @Override
  public int getThumbnailTop() {
    if (modeViewModel.isMirrored()) {
      return audioRepository != null ? audioRepository.getThumbnailTop() : 0;
    } else {
      return videoRepository != null ? videoRepository.getThumbnailTop() : 0;
    }
  }

  @Override
  public boolean isLandscape() {
    if (modeViewModel.isMirrored()) {
      return audioRepository != null && audioRepository.isLandscape();
    } else {
      return videoRepository != null && videoRepository.isLandscape();
    }
  }

  /**
   * The repository fields are nulled after destroy has run, so every null-guarded delegate below
   * becomes a no-op. modeViewModel is kept, so mode checks still work. onFinishInflate does not
   * run again on re-attach, so the repositories are not rebuilt.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (audioRepository != null) {
      destroy();
      audioRepository = null;
    }
    if (videoRepository != null) {
      destroy();
      videoRepository = null;
    }
    meetingLayoutCallback = null;
    activity = null;
  }

  /**
   * Inflation is the only path in this class that calls initRepositories.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initRepositories();
  }

  /**
   * Both repositories must exist before anything is laid out. Each pass removes the inactive
   * repository's cells before the active one lays out. For example, with isMirrored() true, video
   * cells are removed and the audio repository receives the bounds, so a mode switch followed by a
   * relayout leaves only cells of the new mode.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (audioRepository != null && videoRepository != null) {
      if (modeViewModel.isMirrored()) {

        videoRepository.removeAllCells();
        audioRepository.onLayout(left, top, right, bottom);
      } else {
        audioRepository.removeAllCells();
        videoRepository.onLayout(left, top, right, bottom);

      }
    } else {
      logger.info("onLayout audioRepository or videoRepository is null");
    }
  }

  /**
   * Only the active repository is asked to relayout for the new size, and it receives both the new
   * and the old dimensions.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.requestRelayout(w, h, oldw, oldh);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.requestRelayout(w, h, oldw, oldh);
      }
    }
  }

  /**
   * changedView may be this group or one of its ancestors, and it is passed to onViewAdded as
   * given.
   */
  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.onViewAdded(changedView, visibility);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.onViewAdded(changedView, visibility);
      }
    }
  }

  /**
   * Both repositories record the flag, then requestLayout makes onLayout run again under the new
   * setting.
   */
  @Override
  public void setAudioOnlyMode(boolean audioOnly) {
    if (audioRepository != null) {
      audioRepository.setAudioOnlyMode(audioOnly);
    }

    if (videoRepository != null) {
      videoRepository.setAudioOnlyMode(audioOnly);
    }

    requestLayout();
  }

  /**
   * This setter and the ones after it that update both repositories keep the inactive repository
   * in step as well.
   */
  @Override
  public void setCurrentIndex(int currentIndex) {
    if (audioRepository != null) {
      audioRepository.setCurrentIndex(currentIndex);
    }
    if (videoRepository != null) {
      videoRepository.setCurrentIndex(currentIndex);
    }
  }

  @Override
  public void setDisplayableEpCount(int displayableEpCount) {
    if (audioRepository != null) {
      audioRepository.setDisplayableEpCount(displayableEpCount);
    }
    if (videoRepository != null) {
      videoRepository.setDisplayableEpCount(displayableEpCount);
    }
  }

  @Override
  public void setIsActiveSpeakPage(boolean isActiveSpeakPage) {
    if (audioRepository != null) {
      audioRepository.setIsActiveSpeakPage(isActiveSpeakPage);
    }
    if (videoRepository != null) {
      videoRepository.setIsActiveSpeakPage(isActiveSpeakPage);
    }
  }

  @Override
  public void setLandscape(boolean isLandscape) {
    if (audioRepository != null) {
      audioRepository.setLandscape(isLandscape);
    }
    if (videoRepository != null) {
      videoRepository.setLandscape(isLandscape);
    }
  }

  @Override
  public void setLocalVideoInfo(VideoInfo information) {
    if (audioRepository != null) {
      audioRepository.setLocalVideoInfo(information);
    }
    if (videoRepository != null) {
      videoRepository.setLocalVideoInfo(information);
    }
  }

  /**
   * The callback is stored even when the repositories are missing, so group clicks still reach it.
   */
  @Override
  public void setMeetingLayoutCallback(MeetingLayoutCallback callback) {
    this.meetingLayoutCallback = callback;

    if (videoRepository != null) {
      videoRepository.setMeetingLayoutCallback(callback);
    }
    if (audioRepository != null) {
      audioRepository.setMeetingLayoutCallback(callback);
    }
  }

  @Override
  public void setMuteLocalAudio(boolean muteLocalAudio, String audioCode) {
    if (audioRepository != null) {
      audioRepository.setMuteLocalAudio(muteLocalAudio, audioCode);
    }
    if (videoRepository != null) {
      videoRepository.setMuteLocalAudio(muteLocalAudio, audioCode);
    }
  }

  @Override
  public void setMuteLocalVideo(boolean muteLocalVideo, String videoCode) {
    if (audioRepository != null) {
      audioRepository.setMuteLocalVideo(muteLocalVideo, videoCode);
    }
    if (videoRepository != null) {
      videoRepository.setMuteLocalVideo(muteLocalVideo, videoCode);
    }
  }

  /**
   * Not part of MeetingLayoutView. A listener set before initRepositories runs is dropped, because
   * neither repository exists yet.
   */
  public void setOnCellListener(TouchListener cellListener) {
    if (audioRepository != null) {
      audioRepository.setTouchListener(cellListener);
    }
    if (videoRepository != null) {
      videoRepository.setTouchListener(cellListener);
    }
  }


  /**
   * Only the active repository receives network data, and the inactive one keeps whatever it last
   * received.
   */
  @Override
  public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.setRemoteNetwork(remoteNetwork);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.setRemoteNetwork(remoteNetwork);
      }
    }
  }

  /**
   * Remote video info lists follow the same rule: only the repository for the current mode
   * receives them.
   */
  @Override
  public void setRemoteVideoInfos(List<VideoInfo> videoInfoList) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.setRemoteVideoInfos(videoInfoList);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.setRemoteVideoInfos(videoInfoList);
      }
    }
  }

  @Override
  public void setToolbarHeight(int toolbarHeight) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.setToolbarHeight(toolbarHeight);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.setToolbarHeight(toolbarHeight);
      }
    }
  }


  @Override
  public void setVideoPreView(Boolean isVideoPreView) {
    if (audioRepository != null) {
      audioRepository.setVideoPreView(isVideoPreView);
    }
    if (videoRepository != null) {
      videoRepository.setVideoPreView(isVideoPreView);
    }
  }


  /**
   * Zoom applies only to video mode and is ignored while isMirrored() is true.
   */
  public void setZooming(boolean isZooming) {
    if (!modeViewModel.isMirrored()) {
      if (videoRepository != null) {
        videoRepository.setZooming(isZooming);
      }
    }
  }

  @Override
  public void showFaceView(List<FaceView> faceViewList) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.showFaceView(faceViewList);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.showFaceView(faceViewList);
      }
    }
  }

  /**
   * Both repositories are unlocked, whereas setLockedPid below affects only the active one.
   */
  @Override
  public void unlockLayout() {
    if (audioRepository != null) {
      audioRepository.unlockLayout();
    }
    if (videoRepository != null) {
      videoRepository.unlockLayout();
    }
  }

  @Override
  public void updateDisplayName(String displayName) {
    if (audioRepository != null) {
      audioRepository.updateDisplayName(displayName);
    }
    if (videoRepository != null) {
      videoRepository.updateDisplayName(displayName);
    }

  }

  @Override
  public void updateRemoteProfilePicture(String remoteProfilePictureUri, String uri) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.updateRemoteProfilePicture(remoteProfilePictureUri, uri);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.updateRemoteProfilePicture(remoteProfilePictureUri, uri);
      }

    }
  }

  /**
   * Both repositories are reset whatever the mode.
   */
  @Override
  public void reset() {
    if (audioRepository != null) {
      audioRepository.reset();
    }
    if (videoRepository != null) {
      videoRepository.reset();
    }
  }

  /**
   * The boxed pid is passed on unchanged, so a null reaches the active repository as-is.
   */
  @Override
  public void setLockedPid(Long pid) {
    if (modeViewModel.isMirrored()) {
      if (audioRepository != null) {
        audioRepository.setLockedPid(pid);
      }
    } else {
      if (videoRepository != null) {
        videoRepository.setLockedPid(pid);
      }
    }
  }


  /**
   * Whiteboard, picture-in-picture and hide requests do nothing in this group. getContentPid
   * returns 0 and isShowingPip returns false.
   */
  @Override
  public void stopWhiteboard() {

  }

  @Override
  public void setPipMode(boolean isPipMode) {

  }

  @Override
  public void hideAllViews() {

  }

  @Override
  public long getContentPid() {
    return 0;
  }

  @Override
  public boolean isShowingPip() {
    return false;
  }

  @Override
  public void setShowingPip(boolean isShowingPip) {

  }
}
