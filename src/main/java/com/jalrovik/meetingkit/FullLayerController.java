/*
 * Connects the meeting screen to the full-screen overlay layer. The constructor builds the layer
 * view from its provider and registers itself as that view's listener, so clicks on the pages come
 * back here and become flag changes on the shared MeetingViewModel. attachToContainer attaches the
 * add-more module at index 0 and then the layer view. It then observes four view-model flags,
 * which show or hide the noise-reduction, effect, dark-scene and network-test pages and drive the
 * mute state. Most other methods forward to the layer view, the meeting engine's callback, the
 * stored preferences or the UI config.
 */
package com.jalrovik.meetingkit;

import android.graphics.Bitmap;
import android.log.LogFormData;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.common.addmore.AddMoreDataCallback;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.common.fulllayer.controller.FullLayerListener;
import com.jalrovik.common.fulllayer.controller.FullLayerView;
import com.jalrovik.common.fulllayer.controller.FullLayerViewProvider;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.dialog.ConferenceDetailDialog;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.helper.WebPageHelper;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the layer view, the listener for its pages and the add-more manager at once; the
 * add-more calls go to AddMoreModule.
 */
public class FullLayerController implements FullLayerView, FullLayerListener, AddMoreManager {

    /**
     * The real layer view from FullLayerViewProvider; view-facing calls such as
     * refreshCallSettingPage, setSelectedImages2 and showSpeakRequests are passed to it.
     */
    private final FullLayerView layoutController;
    /**
     * Shows the network-test page in the parent container while the disconnected flag is set, and
     * hides it otherwise.
     */
    private final NetTestBridge shareViewController;

    /**
     * Obtained from a ViewModelProvider scoped to the activity, so other components asking the
     * same provider for MeetingViewModel get this instance and its flags.
     */
    final MeetingViewModel meetingViewModel; // read by the page close listeners (First/Second/ThirdToggleClickListener)
    /**
     * Owns the noise-reduction, effect and dark-scene fragments, and also supplies the status
     * texts that getMeetingId and getConfName return.
     */
    private final EffectModuleApiImpl effectController;
    /**
     * Add-more module: attach, hide, release, isAttached and isVisible are all delegated to it.
     */
    private final AddMoreModule meetingToolbarController;

    /**
     * Receives numeric event codes, with an optional Bundle, for actions the meeting screen
     * carries out, such as stopRecording, stopShare and cancelAddOther.
     */
    private final ActivityEventCodes eventSender;
    private final JalrovikMeetingActivity meetingActivity;

    /**
     * Meeting engine; its callback supplies user info and UI config, and takes the web-page,
     * sharing, settings and buried-point calls.
     */
    private final MeetingEngine meetingSession;
    private final MeetingViewModel3 controlViewModel;
    private final MeetingKitUiConfig uiConfig;
    /**
     * Per-user preferences keyed by the current user id as a string, so each user keeps their own
     * flip, speaker, mic and preview choices.
     */
    private final MeetingPreferences settings;
    private final ImageViewModel imageViewModel;
    /**
     * Whiteboard view model; isSharing reports whether its whiteboard is open.
     */
    private final WhiteboardViewModel secondaryViewModel;

    /**
     * Resolves the engine, config, preferences and four activity-scoped view models before it
     * creates the layer view and the modules, so the speaker flags are seeded before any page
     * reads them.
     */
    public FullLayerController(JalrovikMeetingActivity activity, ActivityEventCodes eventSender) {
        this.meetingActivity = activity;
        this.eventSender = eventSender;
        this.meetingSession = new MeetingEngineProvider().provide(activity);
        this.uiConfig = meetingSession.getCallback().getUiConfig();
        // getUserInfo must return a user here, since its userId is read at once to build the
        // preference key.
        this.settings = new MeetingPreferences(activity, String.valueOf(meetingSession.getCallback().getUserInfo().userId));
        this.meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        // Both flags start from the same stored speakers choice; setEnableUiSpeakers later writes
        // the setting and both flags together.
        meetingViewModel.setShowSpeakerName(settings.isEnableUiSpeakers());
        meetingViewModel.setScreenAlignment(settings.isEnableUiSpeakers());
        this.secondaryViewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        this.controlViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        this.imageViewModel = new ViewModelProvider(activity).get(ImageViewModel.class);

        this.layoutController = new FullLayerViewProvider().provide(activity);
        // Registering this object as the view's listener sends clicks on the pages
        // (onDarkSceneClick, onNetTestClick and the rest) back into this class.
        layoutController.setListener(this);

        this.shareViewController = new NetTestBridge(activity, activity);
        this.effectController = new EffectModuleApiImpl(activity);
        this.meetingToolbarController = new AddMoreModule(activity, activity);

        WebPageHelper.injectWebPageInfo(activity);
    }

    /**
     * The observers are bound to the activity's lifecycle; calling this again adds a second set of
     * observers beside the first.
     */
    @Override
    public void attachToContainer(FragmentActivity activity, ViewGroup parent, int index) {
        //最底层view
        attach(activity, parent, 0);

        // The add-more module goes in at index 0 first, and the layer view then goes in at the
        // caller's index.
        layoutController.attachToContainer(activity, parent, index);

        // Each observer follows one flag: when it turns on, the page is shown with a listener that
        // can close it; when it turns off, the page is hidden with a null listener.
        meetingViewModel.observeWbHidden().observe(activity, hidden -> {
            meetingViewModel.setLocalVideo(hidden);
            // The mute manager is only changed once media is ready; before that, only the
            // local-video flag follows the change.
            if (controlViewModel.isMediaReady()) {
                MediaMuteManager.getInstance().setMuted(hidden);
            }
            if (hidden) {
                effectController.previewOrHideNoiseReductionFragment(activity, parent.getId(), true, new FirstToggleClickListener(this));
            } else {
                effectController.previewOrHideNoiseReductionFragment(activity, parent.getId(), false, null);
                // After the noise-reduction page hides, the call-setting page is refreshed.
                refreshCallSettingPage();
            }
        });

        // Unlike the other observers, raising this flag mutes at once, whether or not media is
        // ready.
        meetingViewModel.observeLocalAudioOff().observe(activity, audioOff -> {
            if (audioOff) {
                MediaMuteManager.getInstance().setMuted(true);
                effectController.previewOrHideEffectFragment(activity, parent.getId(), true, new SecondToggleClickListener(this));
            } else {
                effectController.previewOrHideEffectFragment(activity, parent.getId(), false, null);
            }

            // isMirrored() only stands in for the pending-request check; the media, video and
            // audio conditions must still hold before the observer unmutes.
            if (controlViewModel.isMediaReady() && XYRTCEngineProvider.getEngine().isLocalVideoEnabled() && !audioOff && (!meetingViewModel.isPendingRequest() || meetingViewModel.isMirrored())) {
                // Example: media ready, local video enabled, audioOff false and no pending request
                // gives an unmute; with a request pending, the unmute happens only if isMirrored
                // returns true.
                MediaMuteManager.getInstance().setMuted(false);
            }
        });

        // Follows the same steps as the wbHidden observer, but for the dark-scene page and the
        // remote-video-off flag.
        meetingViewModel.observeRemoteVideoOff().observe(activity, videoOff -> {
            meetingViewModel.setLocalVideo(videoOff);
            if (controlViewModel.isMediaReady()) {
                MediaMuteManager.getInstance().setMuted(videoOff);
            }
            if (videoOff) {
                effectController.previewOrHideDarkSceneFragment(activity, parent.getId(), true, new ThirdToggleClickListener(this));
            } else {
                effectController.previewOrHideDarkSceneFragment(activity, parent.getId(), false, null);
                refreshCallSettingPage();
            }
        });

        // Disconnect shows the network-test page inside the parent; reconnect hides it and then
        // refreshes the call-setting page.
        meetingViewModel.observeDisconnected().observe(activity, disconnected -> {
            if (disconnected) {
                shareViewController.show(activity, parent.getId());
            } else {
                shareViewController.hide(activity);
                refreshCallSettingPage();
            }
        });
    }

    /**
     * Reads the current user's stored flip choice.
     */
    @Override
    public boolean getSavedLocalVideoFlip() {
        return settings.isLocalVideoFlip();
    }

    /**
     * Saves the choice before applying it to the engine, so the next getSavedLocalVideoFlip
     * matches what the engine now uses.
     */
    @Override
    public void onSaveLocalVideoFlip(boolean flip) {
        settings.setLocalVideoFlip(flip);
        XYRTCEngineProvider.getEngine().setLocalVideoFlip(flip);
    }

    public boolean hasCameraPermission(FragmentActivity activity) {
        return PermissionUtils2.hasCameraPermission(activity);
    }

    @Override
    public void addConfAnswerView(LifecycleOwner owner, ViewGroup viewGroup) {
        // The answer view belongs to the activity's question controller, so this only hands it the
        // owner and container.
        meetingActivity.questionController.addConfAnswerView(owner, viewGroup);
    }

    @Override
    public boolean deviceNotSupportEffect() {
        return effectController.deviceNotSupportEffect();
    }

    /**
     * The menu bar's meeting details (event 19): the details sheet; its QR item opens the QR share
     * page.
     */
    public void showCallTip() {
        // MeetingViewModel2, scoped to the activity, holds the share config and the conference id
        // the request needs.
        MeetingViewModel2 share = new ViewModelProvider(meetingActivity).get(MeetingViewModel2.class);
        // The sheet shows the room's invitation; until the invite panel has fetched it, the
        // screen's REST helper asks the cloud for this meeting number's.
        if (share.getShareConfig() == null) {
            meetingActivity.lifecycleHelper.requestShareConference(share.getConferenceId(), null, null, null, null, resp -> {
                if (resp != null) {
                    // The config is stored only when the response is non-null; the dialog below is
                    // shown at once and does not wait for this request.
                    share.setShareConfig((ShareConfResponse) resp);
                }
                return null;
            });
        }
        ConferenceDetailDialog dialog = new ConferenceDetailDialog(meetingActivity);
        // Whenever the dialog calls its listener, the camera-changed flag is raised.
        dialog.setListener(() -> meetingViewModel.setCameraChanged(true));
        dialog.show();
        // The conference-detail buried point is reported after the dialog is shown.
        meetingSession.getCallback().onBuriedConfDetail();
    }

    public void openCameraSetting() {
        // Below API 23, permissions are granted at install, so the dark-scene page flag is set
        // without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils2.hasCameraPermission(meetingActivity)) {
                meetingViewModel.setRemoteVideoOff(true);
            } else {
                // sharedCamera is set only while the system prompt is out; the callback clears it
                // whether or not the grant is given.
                meetingViewModel.setSharedCamera(true);
                PermissionUtils2.requestCameraPermission(meetingActivity, grant -> {
                    // On denial the remote-video-off flag is left as it was, so the dark-scene
                    // page does not open.
                    if (grant) meetingViewModel.setRemoteVideoOff(true);
                    meetingViewModel.setSharedCamera(false);
                });
            }
        } else {
            meetingViewModel.setRemoteVideoOff(true);
        }

        // Runs at once, before any permission result comes back.
        meetingSession.getCallback().showCameraSettings();
    }

    /**
     * Closes the engine's settings first, then raises wbHidden; its observer shows the
     * noise-reduction page and mutes if media is ready.
     */
    public void showLayoutSetting() {
        meetingSession.getCallback().closeSettings();
        meetingViewModel.setWbHidden(true);
    }

    /**
     * Lowering wbHidden makes the observer hide that page and refresh the call settings.
     */
    public void hideLayoutSetting() {
        meetingViewModel.setWbHidden(false);
    }

    @Override
    public void refreshCallSettingPage() {
        layoutController.refreshCallSettingPage();
    }

    public String getMeetingNumber() {
        return meetingViewModel.getMeetingNumber();
    }

    public void hideSubtitle() {
        meetingViewModel.setSubtitleVisible(false);
    }

    @Override
    public void setFeedbackImagePath(String text) {
        layoutController.setFeedbackImagePath(text);
    }

    @Override
    public void openMeetingWebPage(FragmentActivity activity, String url) {
        meetingSession.getCallback().openMeetingWebPage(activity, url);
    }

    @Override
    public void openWebPage(FragmentActivity activity, String url) {
        meetingSession.getCallback().openWebPage(activity, url);
    }

    @Override
    public void openWebPageInDialog(FragmentActivity activity, String url) {
        meetingSession.getCallback().openWebPageInDialog(activity, url);
    }

    @Override
    public void onCallHostPreview(androidx.fragment.app.FragmentManager dialog, int duration, boolean isCallBeforeMeeting) {
        layoutController.onCallHostPreview(dialog, duration, isCallBeforeMeeting);
    }

    /**
     * Returns null; the listener passed to setListener goes straight to the layer view and is not
     * kept here.
     */
    @Override
    public FullLayerListener getListener() {
        return null;
    }

    @Override
    public AddMoreDataCallback getCallback() {
        // Always null. setCallback ignores its argument.
        return null;
    }

    public void enableSharing() {
        meetingViewModel.setSharingDisabled(false);
    }

    /**
     * Clears the recording flag before sending event code 218 to the meeting screen.
     */
    @Override
    public void stopRecording() {
        meetingViewModel.setScreenRecording(false);
        eventSender.handleEvent(218, null);
    }

    @Override
    public String getWebPageUrl() {
        return meetingSession.getCallback().getWebPageUrl();
    }

    /**
     * Fills the caller's map in place, overwriting any entries already under these three keys;
     * getUserInfo must return a user.
     */
    @Override
    public void setExtraParams(Map<String, Object> map) {
        UserInfo userInfo = meetingSession.getCallback().getUserInfo();
        map.put("securityKey", userInfo.securityKey);
        map.put("host", uiConfig.cloudAddress);
        map.put("customizedkey", uiConfig.customizedKey);
    }

    @Override
    public void showWebPage(FragmentActivity activity, String url, boolean showRefreshIcon, boolean showMirrorIcon) {
        meetingSession.getCallback().showWebPage(activity, url, showRefreshIcon, showMirrorIcon);
    }

    /**
     * Backed by the stored preview-before-join preference, which setFeedbackEnabled writes.
     */
    @Override
    public boolean isFeedbackEnabled() {
        return settings.isPreviewBeforeJoin();
    }

    /**
     * Stores the flag and passes the same value to the engine callback's mic setting.
     */
    public void setFeedbackEnabled(boolean barrageOn) {
        settings.setPreviewBeforeJoin(barrageOn);
        meetingSession.getCallback().setMicEnabled(barrageOn);
    }

    /**
     * Backed by the UI config's showReport flag rather than by any meeting state.
     */
    @Override
    public boolean isMeetingLocked() {
        return uiConfig.showReport;
    }

    @Override
    public boolean isForbidScreenshotRecording() {
        return settings.isForbidScreenshotRecording();
    }

    @Override
    public boolean isShowQrCode() {
        return uiConfig.showWxShare;
    }

    /**
     * Returns the effect module's dark-scene status text.
     */
    @Override
    public String getConfName() {
        return effectController.getDarkSceneStatusText();
    }

    public boolean isEnableFloatMic() {
        return settings.isEnableFloatMic();
    }

    /**
     * Each share getter returns a UI config field as it is: the QR album flag, the scan prompt,
     * the extension icon and the logo.
     */
    @Override
    public boolean isShareEnabled() {
        return uiConfig.showQrAlbum;
    }

    @Override
    public String getShareDesc() {
        return uiConfig.shareQRScanPrompt;
    }

    @Override
    public String getShareImageUrl() {
        return uiConfig.shareQRExtIcon;
    }

    @Override
    public String getShareTitle() {
        return uiConfig.shareQRLogo;
    }

    /**
     * Releases only the add-more module; release2 also ends up here.
     */
    @Override
    public void release() {
        meetingToolbarController.release();
    }

    /**
     * Raises the speaker-locked flag and then ends the session through the engine callback.
     */
    @Override
    public void hideWebPage() {
        meetingViewModel.setSpeakerLocked(true);
        meetingSession.getCallback().endSession();
    }

    @Override
    public void hideAllPages() {
        // Uses the same permission flow as openCameraSetting but raises the effect-page flag.
        // refreshAll runs without waiting for the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils2.hasCameraPermission(meetingActivity)) {
                meetingViewModel.setLocalAudioOff(true);
            } else {
                meetingViewModel.setSharedCamera(true);
                // sharedCamera is cleared in both outcomes; on denial localAudioOff stays as it
                // was, so the effect page does not open.
                PermissionUtils2.requestCameraPermission(meetingActivity, grant -> {
                    if (grant) meetingViewModel.setLocalAudioOff(true);
                    meetingViewModel.setSharedCamera(false);
                });
            }
        } else {
            meetingViewModel.setLocalAudioOff(true);
        }

        meetingSession.getCallback().refreshAll();
    }

    public boolean isShowFeedback() {
        return uiConfig.showFeedback;
    }

    @Override
    public String getApiGatewayParams() {
        return XYRTCEngineProvider.getEngine().getApiGatewayParams();
    }

    /**
     * Returns the effect module's noise-reduction status text.
     */
    @Override
    public String getMeetingId() {
        return effectController.getNoiseStatusText();
    }

    /**
     * Both of these report the add-more module's own state; isShowing goes through isVisible.
     */
    @Override
    public boolean isAttached() {
        return meetingToolbarController.isAttached();
    }

    @Override
    public boolean isVisible() {
        return meetingToolbarController.isVisible();
    }

    public boolean isShowNetworkTest() {
        return uiConfig.showNetworkTest;
    }

    @Override
    public void hide() {
        meetingToolbarController.hide();
    }

    /**
     * Sharing here means the whiteboard view model reports its whiteboard as open.
     */
    @Override
    public boolean isSharing() {
        return secondaryViewModel.isWhiteboardOpen();
    }

    /**
     * Reset only raises the rotation-locked flag.
     */
    @Override
    public void reset() {
        meetingViewModel.setRotationLocked(true);
    }

    @Override
    public boolean isShowQrLogo() {
        return uiConfig.enableMeetingQRResource;
    }

    /**
     * attachToContainer calls this with index 0 before it attaches the layer view.
     */
    @Override
    public void attach(FragmentActivity activity, ViewGroup parent, int index) {
        meetingToolbarController.attach(activity, parent, index);
    }

    @Override
    public void onBuriedQrPageShareWx() {
        meetingSession.getCallback().onBuriedQrPageShareWx();
    }

    @Override
    public void onBuriedQrPageSaveAlbum() {
        meetingSession.getCallback().onBuriedQrPageSaveAlbum();
    }

    /**
     * Closes the waiting room and hides the image viewer; unlike showImageViewer, it leaves the
     * muted flag alone.
     */
    @Override
    public void handleBackPress() {
        meetingViewModel.setWaitingRoomOn(false);
        meetingViewModel.setImageViewerVisibility(false);
    }

    /**
     * Lowers the muted flag that setSelectedImages2 raises.
     */
    @Override
    public void onImageChooserClosed() {
        meetingViewModel.setMuted(false);
    }

    @Override
    public void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean isWxScene) {
        meetingSession.getCallback().shareImageToWx(activity, bitmap, isWxScene);
    }

    /**
     * Saves the choice, then updates both view-model flags that the constructor seeded from it.
     */
    public void setEnableUiSpeakers(boolean talkMode) {
        settings.setEnableUiSpeakers(talkMode);
        meetingViewModel.setShowSpeakerName(talkMode);
        // The label layer shows the speakers line while this flag is set (observeScreenAlignment).
        meetingViewModel.setScreenAlignment(talkMode);
    }

    public boolean isEnableUiSpeakers() {
        return settings.isEnableUiSpeakers();
    }

    /**
     * The reconnecting flag stays raised while the gallery permission request is out.
     */
    @Override
    public void requestStoragePermission(PermissionCallback callback) {
        meetingViewModel.setReconnecting(true);
        PermissionUtils2.requestGalleryPermission(meetingActivity, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                // The caller's callback runs before the flag is lowered, so it still sees
                // reconnecting as true.
                callback.onResult(success);
                meetingViewModel.setReconnecting(false);
            }
        });
    }

    public void setEnableFloatMic(boolean isOn) {
        settings.setEnableFloatMic(isOn);
    }

    @Override
    public void showImageViewer(ArrayList<ImageParams> images) {
        // Closes the waiting room, clears the muted flag and hides the viewer before loading new images.
        meetingViewModel.setWaitingRoomOn(false);
        meetingViewModel.setMuted(false);
        meetingViewModel.setImageViewerVisibility(false);

        // The null check covers the case where no list has been set yet; an existing list is
        // emptied in place.
        if (imageViewModel.getImages() != null) {
            imageViewModel.getImages().clear();
        }

        // A non-empty list raises hand-raised, clears mirrored and call-ended, and starts the dual
        // stream with 2 and 3; a null or empty list only lowers hand-raised.
        if (images != null && images.size() > 0) {
            controlViewModel.setHandRaised(true);
            controlViewModel.setMirrored(false);
            controlViewModel.setCallEnded(false);
            meetingActivity.getShareContentModule().startDualStream(2, 3);
        } else {
            controlViewModel.setHandRaised(false);
        }
        // The list is stored even when it is null or empty.
        imageViewModel.setImages(images);
    }

    /**
     * Builds a log form from the user's info and the device, then hands it to the RTC engine to
     * send.
     */
    @Override
    public void uploadFeedback(String title, String content) {
        String phoneModel = android.os.Build.MODEL;

        UserInfo userInfo = meetingSession.getCallback().getUserInfo();

        // Spaces are removed from both display names, so both must be non-null; an empty app
        // version is sent as 1.0, with the SDK level and the current time in milliseconds.
        LogFormData logFormData = new LogFormData(title, userInfo.deviceSn, String.valueOf(userInfo.userId), String.valueOf(userInfo.deviceId), userInfo.displayName.replace(" ", ""),
                userInfo.deviceDisplayName.replace(" ", ""), "userSubmit", userInfo.account, userInfo.cellPhone,
                TextUtils.isEmpty(uiConfig.appVersionName) ? "1.0" : uiConfig.appVersionName, android.os.Build.VERSION.SDK_INT + "", System.currentTimeMillis(), content, phoneModel);
        logFormData.setDeviceType("AndroidApp");
        XYRTCEngineProvider.getEngine().sendFeedbackLog(logFormData);
    }

    @Override
    public void showSpeakRequests(List<Information> requestInfoList) {
        layoutController.showSpeakRequests(requestInfoList);
    }

    /**
     * Stores the value under the name in the preferences; translateText reads it back under the
     * same name.
     */
    @Override
    public void openUrlInWebView(String name, String value) {
        settings.putString(name, value);
    }

    /**
     * Returns whatever openUrlInWebView last stored under this name.
     */
    @Override
    public String translateText(String name) {
        return settings.getString(name);
    }

    /**
     * Replaces the layer view's listener, so another listener cuts this class off from the page
     * clicks set up in the constructor.
     */
    @Override
    public void setListener(FullLayerListener listener) {
        layoutController.setListener(listener);
    }

    @Override
    public void setCallback(AddMoreDataCallback callback) {
    }

    /**
     * Wraps the single tag in a one-element list under the cancel-add-other key and sends it as
     * event code 203.
     */
    public void cancelAddOther(String tag) {
        Bundle bundle = new Bundle();
        ArrayList<String> tags = new ArrayList<>();
        tags.add(tag);
        bundle.putStringArrayList("JALROVIK_CALL_EVENT_CANCEL_ADDOTHER", tags);
        eventSender.handleEvent(203, bundle);
    }

    @Override
    public void setSelectedImages2(ArrayList<ContentImageParams> selectedImages) {
        // The images reach the layer before the muted flag is raised. onImageChooserClosed lowers it
        // again.
        setSelectedImages(selectedImages);
        meetingViewModel.setMuted(true);
    }

    /**
     * Sends the images to the layer view and raises the image-viewer flag; setSelectedImages2
     * above calls this and then also raises muted.
     */
    @Override
    public void setSelectedImages(ArrayList<ContentImageParams> images) {
        layoutController.setSelectedImages2(images);
        meetingViewModel.setImageViewerVisibility(true);
    }

    /** True while the add-more view shows (hide() takes it away). */
    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public boolean hasStoragePermission(FragmentActivity activity) {
        return PermissionUtils2.hasStoragePermission(activity);
    }

    /*
     * Settings page, speak-request list and invitation list (FullLayerListener): each row opens the
     * page its flag in attachToContainer shows.
     */
    @Override
    public void onDarkSceneClick() {
        openCameraSetting();
    }

    @Override
    public void onAppNoiseSettingClick() {
        showLayoutSetting();
    }

    @Override
    public void onNetTestClick() {
        // attachToContainer shows the network test page while this flag is set.
        meetingViewModel.setDisconnected(true);
    }

    /**
     * The remote URI becomes the tag sent with event 203.
     */
    @Override
    public void hangup(String remoteUri) {
        cancelAddOther(remoteUri);
    }

    /** Closes the settings page the way the meeting screen's back handling does. */
    @Override
    public void closeCallSetting() {
        meetingViewModel.setSettingsPanelShowing(false);
    }

    /**
     * Raises the feedback flag, which onWebPageDismissed lowers.
     */
    @Override
    public void onFeedbackClick() {
        meetingViewModel.setFeedbackShowing(true);
    }

    /** The feedback and report web pages share one flag (the meeting screen's back clears it). */
    @Override
    public void onWebPageDismissed() {
        meetingViewModel.setFeedbackShowing(false);
    }

    /**
     * This setter and isSharePageVisible write and read the same share-panel flag.
     */
    @Override
    public void setSharePanelVisible(boolean show) {
        meetingViewModel.setSharePanelShowing(show);
    }

    @Override
    public boolean isSharePageVisible() {
        return meetingViewModel.isSharePanelShowing();
    }

    @Override
    public boolean isRecording() {
        return meetingViewModel.isRecording();
    }

    @Override
    public boolean isMuted() {
        return meetingViewModel.isMuted();
    }

    @Override
    public String getMeetingName() {
        return meetingViewModel.getConfName();
    }

    /** Event 30 is the meeting screen's stop-share action. */
    @Override
    public void stopShare() {
        eventSender.handleEvent(30, null);
    }

    /**
     * Lowers the invite-panel flag.
     */
    @Override
    public void onInviteDismissed() {
        meetingViewModel.setInvitePanelShowing(false);
    }

    /** The call-host page's back: the view model's call-host preview flag (observeHostPreview). */
    @Override
    public void onNavigationBack() {
        meetingViewModel.setHostPreview(false);
    }

    /**
     * Host mode is the view model's host flag.
     */
    @Override
    public boolean isHostMode() {
        return meetingViewModel.isHost();
    }

    /*
     * A page of the full layer says whether it takes the back key itself (FullLayerListener); the
     * meeting screen asks before hiding the layer.
     */
    private boolean handleBackPress;

    /**
     * A plain field with no side effects; handleBack returns the last value set, or false if none
     * has been set.
     */
    public void setHandleBackPress(boolean handleBackPress) {
        this.handleBackPress = handleBackPress;
    }

    public boolean handleBack() {
        return handleBackPress;
    }

    /** The call settings' report row: FullLayerViewImpl shows the report web page while this flag is set. */
    @Override
    public void onReportClick() {
        meetingViewModel.setReportPageVisibility(true);
    }

    /*
     * The rest of FullLayerListener (no page calls these yet): an error a page reports is shown as
     * a toast; a page in full screen hides the meeting toolbar and gives it back after; refreshing
     * the view is the call-setting page's refresh; close and the second release are the add-more
     * page's hide and release, as hide() and release() above.
     */
    @Override
    public void showErrorMessage(String message) {
        ToastHelper.showLongToast(meetingActivity, message);
    }

    /**
     * Full screen hides the toolbar; leaving full screen shows it again.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        controlViewModel.setToolbarVisible(!fullScreen);
    }

    @Override
    public void refreshView() {
        refreshCallSettingPage();
    }

    @Override
    public void onCloseClick() {
        hide();
    }

    @Override
    public void release2() {
        release();
    }
}
