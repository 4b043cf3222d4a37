/*
 * Public face of the full-layer overlay. Callers must call setListener, then attachToContainer,
 * before using any other member. Once attached, visibility is driven by view-model LiveData.
 */
package com.jalrovik.common.fulllayer.controller;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.List;

public interface FullLayerView {

  FullLayerListener getListener();

  /**
   * Also registers the page observers, so the listener must already be set when this is called.
   */
  void attachToContainer(FragmentActivity activity, ViewGroup container, int containerId);

  void showSpeakRequests(List<Information> speakRequests);

  void setListener(FullLayerListener listener);

  void setSelectedImages2(ArrayList<ContentImageParams> selectedImages);

  void setFeedbackImagePath(String path);

  void refreshCallSettingPage();

  void onCallHostPreview(FragmentManager fragmentManager, int containerId, boolean show);
}
