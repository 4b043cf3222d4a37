/*
 * A ViewPager adapter that owns one video fragment per page: page 0 is drive mode, page 1 is the
 * speaker page, and page 2 onward are gallery pages, with pages past the list created on demand in
 * getItem. Most setters store their value in a field and forward it only to the fragment at
 * currentIndex. setCurrentIndex stops rendering on every other page and then replays the stored
 * values to the new page. Local mute and local video info go to every fragment instead.
 * setOnlyCanScrollDriveMode and setPageCount together limit paging to the first two pages and
 * later restore the earlier count.
 */
package com.dalralia.layout.adapter;

import android.log.L;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.fragment.BaseVideoFragment;
import com.dalralia.layout.fragment.DriveModeFragment;
import com.dalralia.layout.fragment.GalleryVideoFragment;
import com.dalralia.layout.fragment.SpeakerVideoFragment;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.ArrayList;
import java.util.List;

public class JalrovikMeetingAdapter extends FragmentPagerAdapter {

  private final static String TAG = "JalrovikMeetingAdapter";

  /**
   * 0: 驾驶模式
   * 1: 演讲者
   * 2+:画廊
   */
  private List<BaseVideoFragment> pages = new ArrayList<>();
  /**
   * Starts at 3 to match the three fragments built in the constructor; getCount reports it and
   * setPageCount changes it.
   */
  private int pageCount = 3;

  final private MeetingLayoutEngine layoutEngine;
  private ConferenceInfo conferenceInfo;
  private SortLayoutInfo sortLayoutInfo;
  /**
   * Starts on the speaker page, so a first setCurrentIndex(1) returns early and replays nothing.
   */
  private int currentIndex = 1;
  private VideoInfo localVideoInfo;
  /**
   * Passed to the current fragment through setLandscape, both directly and on every page switch.
   */
  private boolean layoutLocked;
  /**
   * While true, setCurrentIndex ignores indexes 2 and up and setPageCount ignores counts of 3 or
   * more.
   */
  private boolean onlyCanScrollDriveMode;
  private int toolbarHeight;

  private final MeetingViewModel meetingViewModel;
  private final AvatarViewModel layoutViewModel;
  private String chairmanUri;
  /**
   * Kept only while the current page is 1 or 2 and the update was not a living-stead one;
   * otherwise set to null so a page switch does not replay it.
   */
  private List<VideoInfo> remoteVideoInfos;
  /**
   * 只能滑动驾驶模式之前的页码数量，用于恢复驾驶模式之前的页码数量
   */
  private int beforeOnlyCanScrollDriveModeCount;

  /**
   * The two view models come from the activity's ViewModelProvider, so they are the instances
   * other users of the same activity get.
   */
  public JalrovikMeetingAdapter(FragmentActivity activity, FragmentManager parent) {
    super(parent);
    pages.add(new DriveModeFragment());
    pages.add(new SpeakerVideoFragment());
    pages.add(new GalleryVideoFragment());

    // Each fragment is told its own position; gallery pages added in getItem() get theirs the same way.
    for (int i = 0; i < pages.size(); i++) {
      pages.get(i).setCurrentIndex(i);
    }
    // Used by setPageCount to choose the page cap.
    layoutEngine = new MeetingLayoutEngineProvider().provide(activity);
    meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    layoutViewModel = new ViewModelProvider(activity).get(AvatarViewModel.class);

  }

  /**
   * True only when conferenceInfo is set, holds at least two sessions, and one of them has session
   * type 1; a single session of type 1 still gives false because of the size check.
   */
  private boolean hasContentSession() {
    if (null != conferenceInfo && conferenceInfo.getSessionList().size() >= 2) {
      final List<ConferenceInfo.SessionInfo> sessionList = conferenceInfo.getSessionList();
      for (ConferenceInfo.SessionInfo sessionInfo : sessionList) {
        if (sessionInfo.getSessionType() == 1) return true;
      }
    }
    return false;
  }

  @Override public int getCount() {
    return pageCount;
  }

  /**
   * Changes the stored local info in place and tells every fragment, not only the current one, so
   * pages not yet shown already have the state.
   */
  public void updateVideoMute(boolean isVideoMute, String videoMuteReason) {
    if (localVideoInfo != null) {
      localVideoInfo.isVideoMute = isVideoMute;
      localVideoInfo.videoMuteReason = videoMuteReason;
    }

    if (pages != null && pages.size() > 0) {
      for (BaseVideoFragment videoFragment : pages) {
        videoFragment.setMuteLocalVideo(isVideoMute, videoMuteReason);
      }
    }
  }

  /**
   * the id of the pid  of the current page
   *
   * @return 0 表示没有id
   */
  public long getCurrentPageId() {

    // The size check covers an index whose gallery fragment has not yet been created by getItem.
    return pages.size() > currentIndex && pages.get(currentIndex) != null ? pages.get(
        currentIndex).getContentPid() : 0;
  }

  public void setCurrentIndex(int index) {
    L.i(TAG, "setCurrentIndex, currentIndex: " + currentIndex + ",index: " + index + ",onlyCanScrollDriveMode: " + onlyCanScrollDriveMode);

    // 只能滚动驾驶模式的情况下，不允许滚动到其他页
    if (index >= 2 && onlyCanScrollDriveMode) return;

    // Re-selecting the same page skips the render restart and the replay below.
    if (currentIndex == index) return;
    currentIndex = index;

    for (int i = 0; i < pages.size(); i++) {

      BaseVideoFragment videoFragment = pages.get(i);
      if (i != currentIndex) {
        // Only the selected page keeps rendering; every other page releases and pauses its
        // renderer.
        videoFragment.releaseRender();
        videoFragment.pauseRender();
      } else {
        videoFragment.setCurrentIndex(currentIndex);
        videoFragment.startRender();
      }
    }

    // Each of these setters targets the new currentIndex, so together they push the stored state
    // onto the page just selected.
    setLayoutLocked(layoutLocked);
    setChairmanUri(chairmanUri);
    setSortLayoutInfo(sortLayoutInfo);
    setAudioOnly(localVideoInfo != null && localVideoInfo.isAudioOnly);
    setCurrentPagePosition(toolbarHeight);

    // Remote videos are replayed only on the speaker or first gallery page, and only when no
    // session of type 1 is present.
    if (remoteVideoInfos != null && (currentIndex >= 1 && currentIndex <= 2) && !hasContentSession()) {
      setRemoteVideoInfos(remoteVideoInfos, false, true);
    }
    if (conferenceInfo != null) {
      setConferenceInfo(conferenceInfo);
    }
  }

  public VideoInfo getLocalVideoInfo() {
    return localVideoInfo;
  }

  /**
   * Returns the current fragment's locked pid, or 0 when that page has no fragment yet.
   */
  public long getCurrentPageKey() {
    return pages.size() > currentIndex && pages.get(currentIndex)
        != null ? pages.get(currentIndex).getLockedPid() : 0;
  }

  /**
   * 更新页面数量
   */
  public void setPageCount(int count) {
    // When shrinking from three or more pages, the page being dropped gets an empty remote-video
    // list first. Example: pageCount 5, five fragments, count 4, not drive-only: state is 4 and
    // that gallery page is cleared. Example: drive-only, count 2, three fragments: state is 2, the
    // first gallery page.
    L.i(TAG, "updatePageCount, count : " + count + ",currentCount: " + pageCount + ",fragment.size: " + pages.size() + ",onlyCanScrollDriveMode: " + onlyCanScrollDriveMode);

    // Stays 0 unless a page to clear is chosen; the instanceof check below decides whether that
    // page is cleared at all.
    int state = 0;
    if (pageCount > count && pageCount >= 3) {
      if ((!onlyCanScrollDriveMode || count != 2) || (count >= pages.size())) {
        if (pageCount - 1 < pages.size()) {
          state = pageCount - 1;
        }
      } else {
        state = 2;
      }
      if (pages.get(state) instanceof GalleryVideoFragment) {

        ((GalleryVideoFragment) pages.get(state))
            .updateRemoteVideos(new ArrayList<>(), false, false);
      }
    }
    // The clearing above has already run, but pageCount stays as it is, so the count saved before
    // drive-only mode is the one restored later.
    if (count >= 3 && onlyCanScrollDriveMode) {
      L.i(TAG, "updatePageCount onlyCanScrollDriveMode");
      return;
    }
    pageCount = count;
    // Example: with infinite page flip off, a count of 15 becomes 10.
    int max = layoutEngine.getMeetingLayoutCallback().enableInfinitePageFlip() ? 1000 : 10;
    if (pageCount > max) {
      pageCount = max;
    }
    // Makes the ViewPager read getCount again.
    notifyDataSetChanged();
  }

  /**
   * 当前页的元素数量
   */
  public int getCurrentPageItemCount() {
    // Returns the current fragment's getThumbnailTop value, or 0 when that page has no fragment.
    return pages.size() > currentIndex && pages.get(currentIndex) != null
        ? pages.get(currentIndex).getThumbnailTop() : 0;
  }

  /**
   * 判断本地用户是否正在音频模式
   */
  public boolean isLocalAudioOnly() {
    return localVideoInfo != null && localVideoInfo.isAudioOnly;
  }

  /**
   * 判断当前 Page 是否锁定了布局
   */
  public boolean isLayoutLocked() {
    return layoutLocked;
  }

  /**
   * The cast holds because the constructor puts the speaker fragment at index 1.
   */
  public boolean isSpecialPageActive() {
    return ((SpeakerVideoFragment) pages.get(1)).isShowingPip();
  }

  /**
   * Leaves pages null, so this belongs at the end of the adapter's life.
   */
  public void release() {
    pages.clear();
    pages = null;
  }

  /**
   * 当前页面要求布局
   */
  public void requestLayout() {
    L.i(TAG, "requestLayout, currentIndex : " + currentIndex);
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).showLayoutPanel();
    }
  }

  /**
   * 显示特殊页面
   */
  public void showSpecialPage() {

    SpeakerVideoFragment fragment = (SpeakerVideoFragment) pages.get(1);
    fragment.updateOwnerState();
  }

  public void hideSpecialPage() {
    ((SpeakerVideoFragment) pages.get(1)).stopWhiteboardView();
  }

  /**
   * 当前页面取消布局
   */
  public void unlockLayout() {
    L.i(TAG, "unlockLayout, currentIndex : " + currentIndex);
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).hideLayoutPanel();
    }
  }

  public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
    this.sortLayoutInfo = sortLayoutInfo;
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setSortLayoutInfo(sortLayoutInfo);
    }
  }

  /**
   * Stores the flag as layoutLocked and forwards it to the current page as its landscape setting.
   */
  public void setLayoutLocked(boolean isLandscape) {
    this.layoutLocked = isLandscape;

    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setLandscape(isLandscape);
    }
  }

  /**
   * Passes the visible count to the current page; unlike most methods here, it also checks that
   * pages is not null.
   */
  public void setFocusIndex(int visibleCnt) {
    if (pages != null && pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setDisplayableEpCount(visibleCnt);
    }
  }

  /**
   * Enabling saves the current count and shrinks to 2 (drive mode and speaker). Disabling restores
   * the saved count, or keeps the current one when the saved value is 0. The flag is set before
   * setPageCount so its drive-only guard sees the new state. Example: 4 pages, enable gives 2,
   * disable calls setPageCount(4).
   */
  public void setOnlyCanScrollDriveMode(boolean isCanScroll) {

    L.i(TAG, "setOnlyCanScrollDriveMode isCanScroll : " + isCanScroll + ",onlyCanScrollDriveMode: " + onlyCanScrollDriveMode + ",beforeOnlyCanScrollDriveModeCount: " + beforeOnlyCanScrollDriveModeCount + ",currentCount: " + pageCount);
    if (onlyCanScrollDriveMode == isCanScroll) {
      return;
    }
    onlyCanScrollDriveMode = isCanScroll;
    if (isCanScroll) {
      beforeOnlyCanScrollDriveModeCount = pageCount;
      setPageCount(2);
    } else {
      int count = beforeOnlyCanScrollDriveModeCount == 0 ? pageCount : beforeOnlyCanScrollDriveModeCount;
      setPageCount(count);
    }
  }

  /**
   * Stored as toolbarHeight so setCurrentIndex can apply it to the next page.
   */
  public void setCurrentPagePosition(int translationY) {
    toolbarHeight = translationY;
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setToolbarHeight(translationY);
    }
  }

  public void setConferenceInfo(ConferenceInfo conferenceInfo) {
    L.i(TAG, "setConferenceInfo, currentIndex : " + currentIndex);
    this.conferenceInfo = conferenceInfo;
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setConferenceInfo(conferenceInfo);
    }
  }

  /**
   * A position past the list appends a new gallery fragment and tells it the requested position.
   */
  @Override public BaseVideoFragment getItem(int position) {
    if (position < pages.size()) {
      return pages.get(position);
    }
    GalleryVideoFragment xyxGalleryFragment = new GalleryVideoFragment();
    xyxGalleryFragment.setCurrentIndex(position);
    pages.add(xyxGalleryFragment);
    return xyxGalleryFragment;
  }

  public void setCurrentPageEnabled(boolean enable) {
    if (pages != null && pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setActiveSpeakPage(enable);
    }
  }

  public void setCurrentPageTag(String status) {
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).updateDisplayName(status);
    }
  }

  /**
   * Like the mute setters, this reaches every fragment, so any page selected later already has the
   * local info.
   */
  public void setLocalVideoInfo(VideoInfo videoInfo) {
    L.i(TAG, "setLocalVideoInfo, layoutInfo : " + videoInfo + ", fragment.size : " + pages.size());
    localVideoInfo = videoInfo;

    if (pages != null && pages.size() > 0) {
      for (BaseVideoFragment videoFragment : pages) {
        videoFragment.setLocalVideoInfo(videoInfo);
      }
    }
  }

  /**
   * 更新当前 Page 的数据
   */
  public void setRemoteVideoInfos(List<VideoInfo> videoInfos, boolean isLivingStead,
                                  boolean isAudioOnly) {
    L.i(TAG, "setRemoteVideoInfos, layoutInfos.size : " + (videoInfos != null ? videoInfos.size()
        : null));

    // By operator precedence this reads (not page 1 and not page 2) or living stead; either case
    // drops the stored list. Example: currentIndex 3 stores null.
    if (currentIndex != 1 && currentIndex != 2 || isLivingStead) {
      remoteVideoInfos = null;
    } else {
      remoteVideoInfos = videoInfos;
    }

    // The per-stream sort info is logged only when a sort layout has been set.
    if (sortLayoutInfo != null && videoInfos != null && videoInfos.size() > 0) {
      for (VideoInfo streamChanged : videoInfos) {
        L.i(TAG, "streamChanged.sortLayoutInfo.video : " + streamChanged.printSortInfo());
      }
    }
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).updateRemoteVideos(videoInfos, isLivingStead, isAudioOnly);
    }
  }

  /**
   * 当前页的元素数量
   */
  public int getCurrentPageVideoCount() {
    // Returns the current fragment's getThumbnailLeft value, or 0 when that page has no fragment.
    return pages.size() > currentIndex && pages.get(currentIndex) != null
        ? pages.get(currentIndex).getThumbnailLeft() : 0;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public void setSpecialPageVisible(boolean visible) {

    ((SpeakerVideoFragment) pages.get(1)).setPipShowing(visible);
  }

  /**
   * 设置本地音频是否静音
   */
  public void setAudioMute(boolean isAudioMute, String muteReason) {
    // Only the mute flag is stored; the reason is only passed to the fragments.
    if (localVideoInfo != null) {
      localVideoInfo.isAudioMute = isAudioMute;
    }

    if (pages != null && pages.size() > 0) {
      for (BaseVideoFragment videoFragment : pages) {
        videoFragment.setMuteLocalAudio(isAudioMute, muteReason);
      }
    }
  }

  /**
   * Writes into localVideoInfo because setCurrentIndex reads the audio-only state back from there;
   * with no local info nothing is stored.
   */
  public void setAudioOnly(boolean isAudioOnly) {
    if (localVideoInfo != null) {
      localVideoInfo.isAudioOnly = isAudioOnly;
    }
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setAudioOnlyMode(isAudioOnly);
    }
  }

  /**
   * The URI is stored so page switches pass it to the new page again, through
   * setLockedParticipant.
   */
  public void setChairmanUri(String chairmanUri) {
    L.i(TAG, "setChairmanUri, chairmanuri : " + chairmanUri + ", currentIndex : " + currentIndex);
    this.chairmanUri = chairmanUri;
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setLockedParticipant(chairmanUri);
    }
  }

  /**
   * This and the setters below only forward to the current page and store nothing, so
   * setCurrentIndex does not replay them.
   */
  public void setFaceViews(List<FaceView> faceViews) {
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).showFaceViews(faceViews);
    }
  }

  public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork remoteNetwork) {
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setRemoteNetwork(remoteNetwork);
    }
  }

  public void setParticipantNames(String name, String url) {
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).updateRemoteProfilePicture(name, url);
    }
  }

  public void setCurrentPageFlag(Boolean isInstantActive) {
    if (pages.size() > currentIndex && pages.get(currentIndex) != null) {
      pages.get(currentIndex).setVideoPreview(isInstantActive);
    }
  }
}
