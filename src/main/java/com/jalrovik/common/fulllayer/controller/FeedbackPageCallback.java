/*
 * Connects the feedback web page to the host app. Each WebHostDelegate hook that the in-meeting
 * web fragment calls is forwarded to the owner's listener field. FullLayerViewImpl creates a new
 * instance for every feedback page it shows, so each hook reads the listener current at call time.
 * The field is read directly, not through getListener, so it must be set before the page calls
 * back.
 */
package com.jalrovik.common.fulllayer.controller;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.common.fulllayer.web.InMeetingWebFragment;

import java.util.Map;

class FeedbackPageCallback extends InMeetingWebFragment.WebHostDelegate {

  final FullLayerViewImpl owner;

  FeedbackPageCallback(FullLayerViewImpl owner) {
    this.owner = owner;
  }

  @Override
  public String getProfile() {
    // Always null, so the feedback page is given no profile.
    return null;
  }

  @Override
  public void recordNativeLog(String message, String actId) {
    owner.listener.uploadFeedback(message, actId);
  }

  @Override
  public void openLinkInBrowser(FragmentActivity context, String url) {
    owner.listener.openWebPage(context, url);
  }

  @Override
  public void dialNumber(FragmentActivity context, String value) {
    owner.listener.openMeetingWebPage(context, value);
  }

  @Override
  public boolean shouldForbidScreenShot() {
    return owner.listener.isForbidScreenshotRecording();
  }

  @Override
  public void requestStoragePermission(PermissionCallback callback) {
    owner.listener.requestStoragePermission(callback);
  }

  @Override
  public void putCacheData(String actId, String message) {
    // The page's cache write becomes openUrlInWebView, with actId in the url slot and message in
    // the id slot.
    owner.listener.openUrlInWebView(actId, message);
  }

  @Override
  public String getCacheData(String actId) {
    // Cache reads are answered by translateText, using actId as the key.
    return owner.listener.translateText(actId);
  }

  @Override
  public String getApiGatewayParams() {
    return owner.listener.getApiGatewayParams();
  }

  @Override
  public void fillExtraParams(Map<String, Object> params) {
    owner.listener.setExtraParams(params);
  }

  @Override
  public void onClose() {
    // The base close handling runs first, and only then is the host told the page was dismissed.
    super.onClose();
    owner.listener.onWebPageDismissed();
  }

  @Override
  public void joinMeeting(FragmentActivity context, String anotherConfNumber, boolean isVideoMode,
      boolean isShowCamera) {
    // The conference number is passed as showWebPage's url argument; both flags pass through
    // unchanged.
    owner.listener.showWebPage(context, anotherConfNumber, isVideoMode, isShowCamera);
  }

  @Override
  public void openLinkInApp(FragmentActivity context, String url) {
    owner.listener.openWebPageInDialog(context, url);
  }
}
