/*
 * Lists every query and command that the full-layer UI needs from the host. FullLayerViewImpl
 * reads values from it to build fragment arguments, and its callback classes forward fragment
 * events to it. NullFullLayerListener implements all of it with no-op bodies, and getListener
 * returns that object while no real listener is set. Implementations are called on whatever thread
 * the fragments and LiveData observers use.
 */
package com.jalrovik.common.fulllayer.controller;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;

import java.util.ArrayList;
import java.util.Map;

public interface FullLayerListener {

  @Nullable
  String getMeetingId();

  boolean isFeedbackEnabled();

  @Nullable
  String getConfName();

  void reset();

  boolean isMeetingLocked();

  void hideWebPage();

  void hideAllPages();

  /**
   * Base URL for both in-meeting web pages; the report page appends "?entry=im" to it, so "/help"
   * becomes "/help?entry=im".
   */
  @Nullable
  String getWebPageUrl();

  void openWebPage(FragmentActivity activity, String url);

  void showWebPage(FragmentActivity activity, String url, boolean isVideoMode,
      boolean isShowCamera);

  void requestStoragePermission(PermissionCallback callback);

  void showErrorMessage(String message);

  /**
   * Receives the web pages' recordNativeLog calls, with message and actId in the same order.
   */
  void uploadFeedback(String message, String actId);

  void setSelectedImages(ArrayList<ContentImageParams> selectedImages);

  void setExtraParams(Map<String, Object> params);

  void setSharePanelVisible(boolean show);

  boolean hasStoragePermission(FragmentActivity activity);

  /**
   * Called once per attachToContainer, with the activity as lifecycle owner and the overlay
   * container, right after the speak-request view is added.
   */
  void addConfAnswerView(androidx.lifecycle.LifecycleOwner lifecycleOwner, ViewGroup container);

  /**
   * Also serves the web pages' getCacheData lookups, using the cache key as the text key.
   */
  String translateText(String key);

  void openMeetingWebPage(FragmentActivity activity, String value);

  /**
   * Receives the web pages' putCacheData calls, so url holds the cache key and id holds the
   * message.
   */
  void openUrlInWebView(String url, String id);

  void showImageViewer(ArrayList<ImageParams> selectedImages);

  void setFullScreen(boolean fullScreen);

  boolean isSharing();

  void openWebPageInDialog(FragmentActivity activity, String url);

  void setHandleBackPress(boolean handleBackPress);

  boolean isShareEnabled();

  boolean deviceNotSupportEffect();

  void onCloseClick();

  void refreshView();

  /**
   * The QR page stores this under its ext-icon key; getShareTitle fills its logo key and
   * getShareDesc fills its scan-prompt key.
   */
  String getShareImageUrl();

  String getApiGatewayParams();

  boolean getSavedLocalVideoFlip();

  void release2();

  boolean isShowing();

  boolean isForbidScreenshotRecording();

  /**
   * Fills the QR page's Wx-share flag, while isShareEnabled fills its album flag.
   */
  boolean isShowQrCode();

  void handleBackPress();

  /**
   * Controls the QR page's meeting-resource flag.
   */
  boolean isShowQrLogo();

  String getShareDesc();

  void onBuriedQrPageSaveAlbum();

  void onBuriedQrPageShareWx();

  void onSaveLocalVideoFlip(boolean enable);

  String getShareTitle();

  void onImageChooserClosed();

  boolean isSharePageVisible();

  /**
   * Called after a feedback or report page's own close handling has run.
   */
  void onWebPageDismissed();

  void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean isFriend);

  boolean isRecording();

  boolean isMuted();

  @Nullable
  String getMeetingName();

  void stopShare();

  void stopRecording();

  // Settings-page switches and rows (CallSettingFragment), host web page (CallHostFragment),
  // invitation list (InvitationDialog) and speak requests (RequestSpeakView).

  boolean isShowFeedback();

  /**
   * Read only by the settings, host, invitation and speak-request screens named in the comment
   * above.
   */
  boolean isShowNetworkTest();

  boolean isEnableFloatMic();

  void setEnableFloatMic(boolean enable);

  boolean isEnableUiSpeakers();

  void setEnableUiSpeakers(boolean enable);

  void setFeedbackEnabled(boolean enable);

  void closeCallSetting();

  void onFeedbackClick();

  void onNetTestClick();

  void onDarkSceneClick();

  void onAppNoiseSettingClick();

  void onReportClick();

  void hangup(String remoteUri);

  void onInviteDismissed();

  void onNavigationBack();

  boolean isHostMode();
}
