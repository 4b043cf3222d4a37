/*
 * Places a local camera preview cell into a given container and keeps it rendering by re-posting a
 * render task on a handler every 66 ms. show must run first: it stores the user, creates the cell,
 * fills its VideoInfo from the user and the engine's local stream id, adds it and starts preview.
 * The mute setters, startPreview and the render task all use that cell. The shared
 * MediaMuteManager is told whether local video is active on show, setMute and stop, and release
 * clears the handler, which ends the render loop.
 */
package com.jalrovik.meetingkit.dialing;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralia.layout.video.VideoCell;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.media.MediaMuteManager;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class LocalVideoManager {
  private final String tag = "LocalVideoManger";
  private final Logger logger = Logger.getLogger(tag);

  private VideoCell cell;
  private UserInfo user;
  private AppCompatActivity activity;
  /**
   * Holds its owner only weakly; the render loop runs through posted runnables rather than
   * messages.
   */
  private WeakHandler handler;

  public LocalVideoManager(AppCompatActivity activity) {
    this.activity = activity;
    this.handler = new WeakHandler(this);
  }

  public void show(
      ViewGroup container, boolean videoMute, boolean audioMute, UserInfo userInfo) {
    // Set before buildVideoInfo, which reads the user's display name, phone and call URI.
    this.user = userInfo;

    this.cell = new VideoCell(false, true, activity, null, null);
    cell.setId(99);
    cell.setPreviewMode(true);
    cell.bringToFront();

    VideoInfo info = buildVideoInfo(videoMute, audioMute);
    cell.setVideoInfo(info);
    container.addView(cell);
    startPreview();
    // Local video counts as active exactly when it is not muted.
    MediaMuteManager.getInstance().setVideoActive(!videoMute);
  }

  public void setMute(boolean bMute) {
    cell.setVideoMuteState(bMute, "MuteByUser");
    MediaMuteManager.getInstance().setVideoActive(!bMute);
  }

  public void release() {
    if (handler != null) {
      // Drops any pending render task, and the null handler keeps scheduleRefresh from posting
      // again.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    activity = null;
  }

  protected Runnable refreshTask = () -> {
        cell.requestRender();
        // Re-arms itself, so rendering continues until the handler is released.
        scheduleRefresh();
      };

  private void scheduleRefresh() {
    if (handler != null) {
      // Removing first keeps at most one pending render, so repeated startPreview calls do not
      // stack loops; 66 ms gives roughly 15 renders per second.
      handler.removeCallbacks(refreshTask);
      handler.postDelayed(refreshTask, 66);
    }
  }

  public void startPreview() {
    cell.resumeRender();
    scheduleRefresh();
  }

  public void removeFromParent() {
    if (cell != null && cell.getParent() != null) {
      ((ViewGroup) cell.getParent()).removeView(cell);
    }
  }

  /**
   * Pauses rendering but leaves the refresh loop posting render requests.
   */
  public void stop() {
    MediaMuteManager.getInstance().setVideoActive(false);
    if (cell != null) {
      cell.pauseRender();
    }
  }

  public void setAudioMute(boolean mute) {
    cell.setMuteAudio(mute);
  }

  public VideoInfo buildVideoInfo(boolean videoMute, boolean audioMute) {
    VideoInfo info = new VideoInfo();
    info.videoState = "kLayoutStateReceived";
    String localVideoStreamId = XYRTCEngineProvider.getEngine().getLocalVideoStreamId();
    info.dataSourceId = localVideoStreamId;
    String displayName = user.displayName;
    info.remoteName = displayName;

    String cellPhone = user.cellPhone;
    info.remoteNumber = cellPhone;

    info.remoteAvatar = null;
    info.remoteType = "SOFT";

    String callUri = user.callUri;
    info.remoteUri = callUri;
    // The did segment of the call URI must parse as a long, otherwise parseLong throws
    // NumberFormatException.
    long did = Long.parseLong(SDKLayoutInfo.getDid(info.remoteUri));
    int value = RemoteType.SOFT.getValue();
    // Combines the device id with the remote-type value scaled by 100; for did 500 and a type
    // value v the id is 500 + 100v.
    info.participantId = did + value * 100;

    // Example: a call URI u gives remoteId "u#0".
    info.remoteId = callUri + "#" + 0;
    info.isVideoMute = videoMute;
    info.isAudioMute = audioMute;
    return info;
  }

  private static class WeakHandler extends Handler {
    private WeakReference<LocalVideoManager> owner;

    WeakHandler(LocalVideoManager owner) {
      this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  }
}
