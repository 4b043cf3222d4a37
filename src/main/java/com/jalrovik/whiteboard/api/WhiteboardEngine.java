/*
 * Contract a host uses to embed a whiteboard view in a container. The host feeds it size, toolbar,
 * user and incoming message data, forwards touch events, and opens, closes or locks it. It also
 * registers a WhiteboardCallback for events flowing back.
 */
package com.jalrovik.whiteboard.api;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public interface WhiteboardEngine {
  void addWhiteboard(LifecycleOwner owner, ViewGroup container);

  void removeWhiteboard(FragmentActivity mContext, ViewGroup mContainer);

  void setActiveSpeakerCellSize(int width, int height);

  void setCallToolbarInfo(boolean isPlaceCall, int bandWidth);

  void setUserInfo(UserInfo userInfo);

  /**
   * 收到白板消息
   */
  void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo);

  void dispatchTouchEvent(MotionEvent event);

  void closeWhiteboard();

  void registerWhiteboardCallback(LifecycleOwner owner, WhiteboardCallback callback);

  WhiteboardCallback getWhiteboardCallback();

  void openWhiteboard(boolean needSend);

  void setLockScreen(boolean lock);
}
