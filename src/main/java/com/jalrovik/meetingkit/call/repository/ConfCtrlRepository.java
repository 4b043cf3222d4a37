/*
 * Relays conference-control events and user actions from the meeting activity into shared
 * view-model state, the chat controller and the activity's lifecycle helper. The constructor gets
 * a MeetingViewModel from a lazily created, activity-scoped ViewModelProvider, a MeetingEngine
 * from MeetingEngineProvider, the user info from the engine callback, and a ChatController. These
 * are set once and reused by the methods. Outgoing danmaku go to the activity's lifecycle helper.
 * Incoming danmaku are localized through the engine callback before they are stored.
 */
package com.jalrovik.meetingkit.call.repository;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.meetingkit.ChatController;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;

import java.util.logging.Logger;

public class ConfCtrlRepository {
    private static final String TAG = "ConfCtrlRepository";

    private final Logger logger = Logger.getLogger(TAG);
    private ViewModelProvider viewModelProvider;
    private MeetingViewModel viewModel;

    private JalrovikMeetingActivity activity;
    private ChatController chatPermissionController;
    private UserInfo userInfo;
    private MeetingEngine meetingSdk;

    public ConfCtrlRepository(JalrovikMeetingActivity activity) {
        this.activity = activity;
        // This first call to getViewModelProvider creates the provider. Because the provider is
        // scoped to the activity, later lookups of MeetingViewModel3 return the instance held by
        // that activity.
        viewModel = getViewModelProvider().get(MeetingViewModel.class);
        meetingSdk = new MeetingEngineProvider().provide(activity);
        userInfo = meetingSdk.getCallback().getUserInfo();
        chatPermissionController = new ChatController(activity);
        init();
    }

    // Intentionally empty.
    private void init() {
    }

    /**
     * Creates the provider on the first call and returns the same one on every later call.
     */
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(activity);
        }
        return viewModelProvider;
    }

    public void sendDanmakuNotice(String sn, long time, String showName, String ip, String message) {
        // The trailing lambda returns null for any result, so the outcome of the send is not used
        // here; the recall and plain send below do the same.
        activity.lifecycleHelper.sendDanmakuNotice(sn, time, showName, ip, message, t -> null);
    }

    public void sendDanmakuRecall(String sn, long time, String showName, String ip, String message) {
        activity.lifecycleHelper.sendDanmakuRecall(sn, time, showName, ip, message, t -> null);
    }

    public void setMeetingLocked(boolean lock) {
        viewModel.setLayoutLocked(lock);
    }

    public void setRecording(boolean isRecording) {
        viewModel.setRecording(isRecording);
    }

    public void setAudioMuted(boolean notSpeaker) {
        // One flag drives two view-model fields: muting also sets media blocked, and unmuting
        // clears both.
        viewModel.setAudioMuted(notSpeaker);
        viewModel.setMediaBlocked(notSpeaker);
    }

    public void enterSilentMode() {
        viewModel.setLiveStreaming(true);
    }

    public void sendDanmaku(String sn, long time, String showName, String ip, String message) {
        activity.lifecycleHelper.sendDanmaku(sn, time, showName, ip, message, t -> null);
    }

    public void handleDanmaku(DanMuKuInfo danMuKuInfo) {
        // With an i18n key present, the content is replaced by the localized text, but an empty
        // lookup keeps the original content. For example, if the key is set and the lookup returns
        // "", the content is unchanged.
        if (!TextUtils.isEmpty(danMuKuInfo.i18nKey)) {
            logger.info("handleDanmakuCommannd: Content " +
                    " " + meetingSdk.getCallback().getI18nText(danMuKuInfo.i18nKey));
            String i18nContent = meetingSdk.getCallback().getI18nText(danMuKuInfo.i18nKey);
            danMuKuInfo.content = TextUtils.isEmpty(i18nContent) ? danMuKuInfo.content : i18nContent;
        }
        // The info is stored after localization, so observers see the translated content, and it
        // is stored even when the content is empty.
        viewModel.setDanMuKuInfo(danMuKuInfo);
        // onDanmakuPushed fires only for non-empty content whose action equals "push" ignoring
        // case, so an action of "PUSH" counts and a null action does not.
        if (!TextUtils.isEmpty(danMuKuInfo.content)) {
            if (!TextUtils.isEmpty(danMuKuInfo.action) && "push".equalsIgnoreCase(danMuKuInfo.action)) {
                meetingSdk.getCallback().onDanmakuPushed();
            }
        }
    }

    public void setScreenShareEnabled(boolean enabled) {
        viewModel.setInMeeting(enabled);
    }

    public void updateChatPermission(ChatPermission chatPermission) {
        chatPermissionController.setMeetingChatPermission(chatPermission);
    }

    public void applySortLayout(SortLayoutInfo data) {
        viewModel.setSortLayoutInfo(data);
    }

    /*
     * More conference-control events the meeting screen passes on: who holds the host and
     * the chair host (co-host) role, and the host lowering every hand.
     */
    public void onHostChanged(boolean isMySelf) {
        viewModel.setHost(isMySelf);
        // updateRole runs after every role change so the combined flag reflects both roles. For
        // example, losing host while still co-host leaves it true.
        updateRole();
    }

    public void onChairHostChanged(boolean isMySelf) {
        viewModel.setCoHost(isMySelf);
        updateRole();
    }

    /** The toolbar's role observer (its end button's word) follows whether this user is host or co-host. */
    private void updateRole() {
        // The MeetingViewModel3 flag is true when the user is host, co-host or both.
        getViewModelProvider().get(MeetingViewModel3.class).setHoldMeetingNumber(viewModel.isHost() || viewModel.isCoHost());
    }

    public void onForceHandDown() {
        viewModel.setHandRaised(false);
    }

    /**
     * The conference allows (or stops allowing) renaming in the meeting: the more menu shows its
     * rename item while the flag CallMoreDialog observes for it is set.
     */
    public void onRenamePermission(boolean enabled) {
        // This uses the same activity-scoped provider as updateRole, so both methods write to one
        // MeetingViewModel3 instance.
        getViewModelProvider().get(MeetingViewModel3.class).setSharingAudio(enabled);
    }
}
