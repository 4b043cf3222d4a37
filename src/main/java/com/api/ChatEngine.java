/*
 * Interface the host uses to drive chat. registerChatCallback must run first; after that the host
 * forwards WebSocket text, activity results and back presses, and reports connection changes. In
 * the implementation, connection status is an int: 1 is connecting, 2 is disconnected and 3 is
 * connected. isConnect and isDisConnect test for 3 and 2, and getChatConnectStatus returns the raw
 * value.
 */
package com.api;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chat.enity.MessageInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;

public interface ChatEngine {

    /**
     * 绑定ws activity 结合 viewmodel
     */
    void registerChatCallback(FragmentActivity fragmentActivity,
                              ChatCallback callback);

    /**
     * 显示、隐藏 聊天fragment
     */
    void showOrRemoveChat(FragmentActivity fragmentActivity,View view,
                          boolean isAdd);

    /**
     * 更新等待室状态
     */
    void updateWaitingRoomState(boolean isWaitingRoom);

    /**
     * 返回点击事件
     */
    boolean onBackPressed(FragmentActivity fragmentActivity);

    /**
     * 加入等候室，拿到等候室状态
     */
    void onChatMessage(String text);
    void setWaitingRoom(Boolean isWaitingRoom);


    /*--------------------------change_聊部分-----------------------------*/
    void onReceiveChatMessage(FragmentActivity fragmentActivity,String message);
    void getImageByCamera(FragmentActivity fragmentActivity,int requestCode,int resultCode,Intent data);
    void saveCloseMessageBubble(boolean bool);
    boolean getCloseMessageBubble();
    void clearAll();
    SpannableString getTitleByChatType(FragmentActivity fragmentActivity,int chatType,String name);
    String getDescribeByCategory(FragmentActivity fragmentActivity,String category);

    boolean isMeetingControlDisable();
    void setMeetingChatPermission(ChatPermission permission);
    ChatPermission chatPermission();

    /**判断连接状态*/
    boolean isConnect();
    /**
     * In the implementation, true sets status 3; false sets status 2 and also empties the group
     * message list.
     */
    void setChatConnectEnable(boolean enable);
    boolean isDisConnect();
    int getChatConnectStatus();

    ChatCallback getChatCallback();

    void clearMemberData();

    void setChatAuthority(int authority);

    void changeNewMeeting();

    /**
     * In the implementation this only empties the private and group message lists and changes no
     * connection status.
     */
    void dissConnecChat();

    void connectChat();

    ArrayList<MessageInfo> getMessageInfoList();

    void setMessageInfoList(ArrayList<MessageInfo> list);

    /**
     * Sets status 1, which makes connectChat do nothing until the status is set to 2 again.
     */
    void setChatConnectingStatus();

}
