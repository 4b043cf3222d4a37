/*
 * Host-side contract that the chat engine calls into. The host supplies meeting identifiers, user
 * info and the WebSocket URL, opens and closes the socket, and runs API requests whose results
 * come back through the passed ChatApiCallback. In the engine, meetingControlIMSwitch runs before
 * getChatWsUrl and connectChatWS. On a chat-off permission, disconnectChat is called before
 * finishChatPage. Permission changes reach the host through setChatPermission and
 * setIMButtonEnableState.
 */
package com.api;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.data.UserInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.List;

public interface ChatCallback {

    /**
     * ws相关接口
     */
    String getChatWsUrl(String conferenceId, String meetingNumber,String mpvc,boolean isWaitingRoom,String versionName);
    void finishChatPage();
    void goNetworkUnavailableActivity(Intent intent);
    void connectChatWS(String path);
    void disconnectChat();
    void closeChat();
    String getConferenceNo();
    String getMeetingNumber();
    String getMeetingId();
    String getMpvc();

    //设置会控开关禁用状态
    void setIMButtonEnableState(boolean isEnable);
    /**
     * The engine passes true when the IM status becomes "off" and false when it becomes "on".
     */
    void onChatMeetingControlDisable(boolean isDisable);

    //设置聊天权限
    void setChatPermission(ChatPermission chatPermission);

    /**
     *打开、关闭会控ws聊天，获取以下是否为等待室、是否是主持人信息
     */
    boolean isWaitingRoom();
    boolean isHoster();

    //是否进了聊入会议，而不是会议
    boolean isGoChat();

    /**
     * 返回参会者信息
     * */
    UserInfo getUserInfo();

    /**
     * 聊展开按钮提示
     * */
    void onCallHostPreview(final FragmentManager manager,
                               int layoutContainer,
                               boolean isAdd);

    /**
     * 接收处理某个参会者发来的聊天，需要参会者在界面获取数据
     * */
    void onMessageInfo(MessageInfo messageInfo);

    /**
     * The result comes back through chatApiCallback.preUploadFile. The other API methods below
     * likewise answer through the ChatApiCallback method of the same purpose.
     */
    void preUploadFile(List<String> filePathList,String meetingId,String conferenceId, ChatApiCallback
            chatApiCallback);
    void getFileDownLoadPath(String fileId,String userId, ChatApiCallback chatApiCallback);
    void checkMeetingPwdApi(String meetingNumber, String password,ChatApiCallback chatApiCallback);
    void getChatPermissionApi(String meetingNumber,String conferenceId, String mpvc,ChatApiCallback
            chatApiCallback);
    void imHasControlPwdApi(String meetingNumber,ChatApiCallback chatApiCallback);
    /**
     * The engine passes "android:" followed by the user id as send_sign. The reply's boolean
     * decides whether the socket is opened.
     */
    void meetingControlIMSwitch(String meetingNumber,String send_sign,ChatApiCallback chatApiCallback);
    void requestExternalStorage(PermissionCallback callback);

    void requestCamera(PermissionCallback callback);
}
