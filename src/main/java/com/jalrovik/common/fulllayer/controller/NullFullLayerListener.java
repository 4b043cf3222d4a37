/*
 * Null-object listener that getListener returns while no real listener is set. All commands do
 * nothing, and all boolean queries return false. All String queries return null except
 * getApiGatewayParams, which returns an empty string. It holds no state, so one lazily created
 * shared instance serves every caller.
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

class NullFullLayerListener implements FullLayerListener {

  /**
   * Private, so getInstance is the only way to get this object.
   */
  private NullFullLayerListener() {

  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static NullFullLayerListener getInstance() {
    if (instance == null) {
      instance = new NullFullLayerListener();
    }
    return instance;
  }

  private static NullFullLayerListener instance;

  @Nullable
  @Override
  public String getMeetingId() {
    // Null matches the @Nullable contract, so callers must already handle a missing meeting id.
    return null;
  }

  @Override
  public boolean isFeedbackEnabled() {
    return false;
  }

  @Nullable
  @Override
  public String getConfName() {
    return null;
  }

  @Override
  public void reset() {

  }

  @Override
  public boolean isMeetingLocked() {
    return false;
  }

  @Override
  public void hideWebPage() {

  }

  @Override
  public void hideAllPages() {

  }

  @Nullable
  @Override
  public String getWebPageUrl() {
    // Null here means no base URL is available for the web pages.
    return null;
  }

  @Override
  public void openWebPage(FragmentActivity activity, String url) {

  }

  @Override
  public void showWebPage(FragmentActivity activity, String url, boolean isVideoMode,
      boolean isShowCamera) {

  }

  @Override
  public void requestStoragePermission(PermissionCallback callback) {

  }

  @Override
  public void showErrorMessage(String message) {

  }

  @Override
  public void uploadFeedback(String message, String actId) {

  }

  @Override
  public void setSelectedImages(ArrayList<ContentImageParams> selectedImages) {

  }

  @Override
  public void setExtraParams(Map<String, Object> params) {

  }

  @Override
  public void setSharePanelVisible(boolean show) {

  }

  @Override
  public boolean hasStoragePermission(FragmentActivity activity) {
    // Reports storage permission as not granted, so any check against it takes the not-granted
    // path.
    return false;
  }

  /**
   * Adds nothing to the container, so attaching with this listener leaves only the speak-request
   * view in it.
   */
  @Override
  public void addConfAnswerView(androidx.lifecycle.LifecycleOwner lifecycleOwner, ViewGroup container) {

  }

  @Override
  public String translateText(String key) {
    // Null for every key, so text lookups and web-page cache reads come back empty-handed.
    return null;
  }

  @Override
  public void openMeetingWebPage(FragmentActivity activity, String value) {

  }

  @Override
  public void openUrlInWebView(String url, String id) {

  }

  @Override
  public void showImageViewer(ArrayList<ImageParams> selectedImages) {

  }

  @Override
  public void setFullScreen(boolean fullScreen) {

  }

  @Override
  public boolean isSharing() {
    return false;
  }

  @Override
  public void openWebPageInDialog(FragmentActivity activity, String url) {

  }

  @Override
  public void setHandleBackPress(boolean handleBackPress) {

  }

  @Override
  public boolean isShareEnabled() {
    return false;
  }

  @Override
  public boolean deviceNotSupportEffect() {
    return false;
  }

  @Override
  public void onCloseClick() {

  }

  @Override
  public void refreshView() {

  }

  @Override
  public String getShareImageUrl() {
    return null;
  }

  @Override
  public String getApiGatewayParams() {
    // The one String query that returns a non-null value.
    return "";
  }

  @Override
  public boolean getSavedLocalVideoFlip() {
    return false;
  }

  @Override
  public void release2() {

  }

  @Override
  public boolean isShowing() {
    // Reports no visible overlay, like the other visibility queries here.
    return false;
  }

  @Override
  public boolean isForbidScreenshotRecording() {
    return false;
  }

  @Override
  public boolean isShowQrCode() {
    return false;
  }

  @Override
  public void handleBackPress() {

  }

  @Override
  public boolean isShowQrLogo() {
    return false;
  }

  @Override
  public String getShareDesc() {
    return null;
  }

  @Override
  public void onBuriedQrPageSaveAlbum() {

  }

  @Override
  public void onBuriedQrPageShareWx() {

  }

  @Override
  public void onSaveLocalVideoFlip(boolean enable) {

  }

  @Override
  public String getShareTitle() {
    return null;
  }

  @Override
  public void onImageChooserClosed() {

  }

  @Override
  public boolean isSharePageVisible() {
    return false;
  }

  @Override
  public void onWebPageDismissed() {

  }

  @Override
  public void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean isFriend) {

  }

  @Override
  public boolean isRecording() {
    return false;
  }

  @Override
  public boolean isMuted() {
    return false;
  }

  @Nullable
  @Override
  public String getMeetingName() {
    return null;
  }

  @Override
  public void stopShare() {

  }

  @Override
  public void stopRecording() {

  }

  /**
   * The settings-page switches all read as off, and their setters discard the value, so reads stay
   * false after a set.
   */
  @Override
  public boolean isShowFeedback() {
    return false;
  }

  @Override
  public boolean isShowNetworkTest() {
    return false;
  }

  @Override
  public boolean isEnableFloatMic() {
    return false;
  }

  @Override
  public void setEnableFloatMic(boolean enable) {

  }

  @Override
  public boolean isEnableUiSpeakers() {
    return false;
  }

  @Override
  public void setEnableUiSpeakers(boolean enable) {

  }

  @Override
  public void setFeedbackEnabled(boolean enable) {

  }

  @Override
  public void closeCallSetting() {

  }

  @Override
  public void onFeedbackClick() {

  }

  @Override
  public void onNetTestClick() {

  }

  @Override
  public void onDarkSceneClick() {

  }

  @Override
  public void onAppNoiseSettingClick() {

  }

  @Override
  public void onReportClick() {

  }

  @Override
  public void hangup(String remoteUri) {

  }

  @Override
  public void onInviteDismissed() {

  }

  @Override
  public void onNavigationBack() {

  }

  @Override
  public boolean isHostMode() {
    // False, so code asking for host mode takes the non-host path.
    return false;
  }
}
