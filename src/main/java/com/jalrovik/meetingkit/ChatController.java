/*
 * Connects the meeting activity to the chat engine. The constructor looks up the ChatEngine, the
 * activity-scoped MeetingViewModel and the MeetingEngine, then registers a ChatCallbackAdapter
 * with the engine. Public methods forward straight to the engine, and some of them pass the stored
 * activity in place of a caller's context. The adapter answers the engine's questions from the
 * view model and the meeting engine's callback, and it runs network requests through
 * activity.lifecycleHelper, casting each untyped response before giving it to the ChatApiCallback.
 * The engine, the view model and the activity are the state shared by the forwarding side and the
 * adapter.
 */
package com.jalrovik.meetingkit;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.api.ChatEngine;
import com.api.ChatEngineProvider;
import com.chat.enity.MessageInfo;
import com.chat.enity.PreFileUploadResponse;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.file.FileTypeUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper that delegates to ChatEngine and routes engine callbacks to the meeting activity
 * and view models. The constructor casts to JalrovikMeetingActivity, so any other FragmentActivity
 * throws ClassCastException.
 */
public class ChatController {
    private final ChatEngine chatEngine;
    private final JalrovikMeetingActivity activity;
    private final MeetingViewModel meetingViewModel;
    private final MeetingEngine meetingService;

    /**
     * The ViewModelProvider is scoped to the activity, so this gets the same MeetingViewModel
     * instance as any other code that asks the same activity for it; flags set here are visible
     * there.
     */
    public ChatController(FragmentActivity a) {
        this.activity = (JalrovikMeetingActivity) a;
        this.chatEngine = new ChatEngineProvider().provide(a);
        meetingViewModel = new ViewModelProvider(a).get(MeetingViewModel.class);
        meetingService = new MeetingEngineProvider().provide(a);

        // Registration comes last because the adapter reads activity, meetingViewModel and
        // meetingService; registering earlier could let a callback see those fields still null.
        registerChatCallback(a, new ChatCallbackAdapter());
    }

    public void clearMemberData() {
        chatEngine.clearMemberData();
    }

    public void connectChat() {
        chatEngine.connectChat();
    }

    public void disconnectChat() {
        chatEngine.dissConnecChat();
    }

    public int getChatConnectStatus() {
        return chatEngine.getChatConnectStatus();
    }

    public boolean getCloseMessageBubble() {
        return chatEngine.getCloseMessageBubble();
    }

    /**
     * Returns whatever list the engine returns; the caller receives the engine's list, not a list
     * built here.
     */
    public ArrayList<MessageInfo> getMessageInfoList() {
        return chatEngine.getMessageInfoList();
    }

    public boolean isConnect() {
        return chatEngine.isConnect();
    }

    public boolean isMeetingControlDisable() {
        return chatEngine.isMeetingControlDisable();
    }

    private void registerChatCallback(FragmentActivity a, ChatCallback chatCallback) {
        chatEngine.registerChatCallback(a, chatCallback);
    }

    public void onChatMessage(String data) {
        chatEngine.onChatMessage(data);
    }

    public void updateWaitingRoomState(boolean isWaitingRoom) {
        chatEngine.updateWaitingRoomState(isWaitingRoom);
    }

    public void showOrRemoveChat(FragmentActivity a, View mRootView, boolean isLand) {
        chatEngine.showOrRemoveChat(a,mRootView,isLand );
    }

    public ChatPermission getChatPermission() {
        return chatEngine.chatPermission();
    }

    public void clearAll() {
        chatEngine.clearAll();
    }

    public boolean onBackPressed(FragmentActivity a) {
        return chatEngine.onBackPressed(a);
    }

    public void setChatConnectEnable(boolean b) {
        chatEngine.setChatConnectEnable(b);
    }

    /**
     * The stored activity is passed rather than a caller's context, so messages are always handled
     * against the meeting activity.
     */
    public void onReceiveChatMessage(String data) {
        chatEngine.onReceiveChatMessage(activity, data);
    }

    public void getImageByCamera(FragmentActivity a,int requestCode, int resultCode,Intent data) {
        chatEngine.getImageByCamera(a, requestCode, resultCode, data);
    }

    public void setChatAuthority(int chatAuthority) {
        chatEngine.setChatAuthority(chatAuthority);
    }

    public void setMeetingChatPermission(ChatPermission chatPermission) {
        chatEngine.setMeetingChatPermission(chatPermission);
    }

    public void saveCloseMessageBubble(boolean isClose) {
        chatEngine.saveCloseMessageBubble(isClose);
    }

    /**
     * Both text helpers pass the stored activity to the engine together with the category or chat
     * type.
     */
    public String getDescribeByCategory(String category) {
        return chatEngine.getDescribeByCategory(activity, category);
    }

    public SpannableString getTitleByChatType(int chatType, String displayNamle) {
        return chatEngine.getTitleByChatType(activity,chatType, displayNamle);
    }

    public void changeNewMeeting() {
        chatEngine.changeNewMeeting();
    }

    public void setWaitingRoom(Boolean isWaitingRoom) {
        chatEngine.setWaitingRoom(isWaitingRoom);
    }

    /* callback start */
    class ChatCallbackAdapter implements ChatCallback {
        @Override
        public void setIMButtonEnableState(boolean shouldIMButtonEnable) {
            activity.setChatButtonEnabled(shouldIMButtonEnable);
        }

        @Override
        public void disconnectChat() {
            activity.disconnectChat();
        }

        @Override
        public void setChatPermission(ChatPermission chatPermission) {
        }

        @Override
        public void closeChat() {
            // Closing chat only clears the mute-others flag in the view model; the chat page
            // itself is closed through finishChatPage.
            meetingViewModel.setMuteOthers(false);
        }

        @Override
        public boolean isHoster() {
            return meetingViewModel.isHost();
        }

        @Override
        public void requestExternalStorage(PermissionCallback callback) {
            // Before API 23 permissions are granted at install time, so the request is reported as
            // granted at once. From API 23 on, a granted permission is reported at once without
            // asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils2.hasStoragePermission(activity)) {
                    callback.onResult(true);
                } else {
                    // The requesting flag stays true from the request until the result arrives. It
                    // is cleared only after the callback has been given the result, so observers
                    // see the flag for the whole wait.
                    meetingViewModel.setRequestingStoragePermission(true);
                    PermissionUtils2.requestStoragePermission(activity, isGranted -> {
                        callback.onResult(isGranted);
                        meetingViewModel.setRequestingStoragePermission(false);
                    });
                }
            } else {
                callback.onResult(true);
            }
        }

        @Override
        public void requestCamera(PermissionCallback callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils2.hasCameraPermission(activity)) {
                    callback.onResult(true);
                } else {
                    // Works the same way as the storage request, with its own camera flag in the
                    // view model.
                    meetingViewModel.setRequestingCameraPermission(true);
                    PermissionUtils2.requestCameraPermission(activity, isGranted -> {
                        callback.onResult(isGranted);
                        meetingViewModel.setRequestingCameraPermission(false);
                    });
                }
            } else {
                callback.onResult(true);
            }
        }

        @Override
        public boolean isGoChat() {
            return meetingViewModel.isGoChat();
        }

        @Override
        public String getConferenceNo() {
            return meetingViewModel.getMeetingNumber();
        }

        @Override
        public void onMessageInfo(MessageInfo info) {

            // A null message is dropped without a notice.
            if (info == null) {
                return;
            }

            // 聊天页未打开时才弹出消息提示
            if (info.isNeedMessagePop()
                    && meetingService.getCallback().getUiConfig().showMenuChat
                    && !meetingViewModel.isGoChat()) {
                activity.showChatNotice(info);
            }
        }

        @Override
        public void finishChatPage() {
            activity.closeChat();
        }

        @Override
        public void connectChatWS(String url) {
            // The chat socket is opened on the RTC engine, not through chatEngine, using the URL
            // the engine supplied.
            XYRTCEngineProvider.getEngine().connectChat(url);
        }

        @Override
        public String getChatWsUrl(String mpwcs, String meetingNumber, String meetingType, boolean autoEnterMeeting, String fileApiUrl) {
            // The URL is built by the meeting engine's callback from the five values given, and is
            // returned to the chat engine unchanged.
            return meetingService.getCallback().getChatWsUrl(mpwcs,meetingNumber,meetingType, autoEnterMeeting, fileApiUrl);
        }

        @Override
        public void getFileDownLoadPath(String cmrKey, String fileNodeKey, ChatApiCallback apiCallback) {
            // The response is cast to String before it is handed on. The lambda returns null
            // because the request helper's callback expects a return value.
            activity.lifecycleHelper.requestFileDownloadPath(cmrKey, fileNodeKey, path -> {
                    apiCallback.getFileDownloadPath((String) path);
                    return null;
                }
            );
        }

        @Override
        public void getChatPermissionApi(String cmrKey, String conferenceId, String guestToken, ChatApiCallback apiCallback) {
            activity.lifecycleHelper.requestChatPermission(cmrKey, conferenceId, guestToken, "android", VersionUtil.getCodeVersionName(), response -> {
                // Only the chat authority is passed on from the response; the cast throws
                // ClassCastException if the helper returns any other type.
                apiCallback.getChatPermissionApi(((ChatPermissionResponse) response).getChatAuthority());
                return null;
            });
        }

        @Override
        public void preUploadFile(List<String> filePaths, String cameraKey, String filaAPiUrl, ChatApiCallback apiCallback) {
            // fileTypes is filled in the same order as filePaths, so index i of one matches index
            // i of the other. For example, two paths give two types in the same order. An empty
            // path list sends two empty lists.
            List fileTypes = new ArrayList<>();
            for (String filePath : filePaths) {
                File file = new File(filePath);
                fileTypes.add(FileTypeUtils.getFileType(activity,file));
            }
            activity.lifecycleHelper.requestPreUploadFile(filePaths, fileTypes, cameraKey, filaAPiUrl, response -> {
                // A null response, or one of another type, is dropped, and apiCallback is not
                // called at all in that case.
                if(response != null && response instanceof PreFileUploadResponse){
                    apiCallback.preUploadFile(((PreFileUploadResponse) response));
                }
                return null;
            });
        }

        @Override
        public void meetingControlIMSwitch(String filaAPiUrl, String cmrKey, ChatApiCallback apiCallback) {
            activity.lifecycleHelper.requestMeetingControlImSwitch(filaAPiUrl, cmrKey, response -> {
                // The response is cast to Boolean and handed on as it is.
                apiCallback.meetingControlIMSwitch((Boolean) response);
                return null;
            });
        }

        @Override
        public void onCallHostPreview(FragmentManager mainFragment, int oldPosition, boolean showPreview) {
            // When the activity has no full-layer controller, the preview request is ignored.
            if (activity.fullLayerController == null) {
                return;
            }
            activity.fullLayerController.onCallHostPreview(mainFragment, oldPosition, showPreview);
        }

        @Override
        public void goNetworkUnavailableActivity(Intent intent) {
            meetingService.getCallback().goNetworkUnavailableActivity(activity, intent);
        }

        @Override
        public boolean isWaitingRoom() {
            return meetingViewModel.isWaitingRoom();
        }

        @Override
        public void imHasControlPwdApi(String cmrKey, ChatApiCallback apiCallback) {
            activity.lifecycleHelper.requestChatHasControlPwd(cmrKey,hasPwd -> {
                apiCallback.imHasControlPwdApi((Boolean) hasPwd);
                return null;
            });
        }

        @Override
        public void checkMeetingPwdApi(String meetingPwd, String conferenceId, ChatApiCallback apiCallback) {
            activity.lifecycleHelper.requestCheckControlPwd(meetingPwd, conferenceId,isChecked -> {
                // The check result is cast to Boolean and passed to checkMeeingPwd.
                apiCallback.checkMeeingPwd((Boolean) isChecked);
                return null;
            });
        }

        @Override
        public void onChatMeetingControlDisable(boolean disable) {
            meetingViewModel.setChatMeetingControlDisable(disable);
        }

        @Override
        public UserInfo getUserInfo() {
            // The user info comes from the meeting engine's callback, not from the view model.
            return meetingService.getCallback().getUserInfo();
        }

        @Override
        public String getMpvc() {
            return meetingViewModel.getMpvc();
        }

        @Override
        public String getMeetingId() {
            return meetingViewModel.getMeetingId();
        }

        @Override
        public String getMeetingNumber() {
            // This reads mineCmrNumber from the UI config, while getConferenceNo returns the view
            // model's meeting number, so the two methods can return different values.
            return meetingService.getCallback().getUiConfig().mineCmrNumber;
        }
    }
    /* callback end */

    /* The name the meeting screen calls: the chat page is open. */
    public boolean isOpen() {
        // Reads the same view-model flag as the adapter's isGoChat, which onMessageInfo uses to
        // decide whether a notice pops up.
        return meetingViewModel.isGoChat();
    }
}
