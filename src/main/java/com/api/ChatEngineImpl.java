/*
 * Bridges a host activity to the chat module. registerChatCallback must run first: it creates the
 * view model, message manager and state store that the other methods use, and it keeps the host's
 * ChatCallback. Permission updates from the view model drive the connection. An "off" status
 * clears local messages and asks the host to disconnect and close the page, while a newly changed
 * "on" status runs connectChat. connectChat asks the host's switch API and then opens the
 * WebSocket through the host. Fragment calls look up the chat fragment by its tag and do nothing
 * when it is absent.
 */
package com.api;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.chat.R;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.JalrovikChatFragment;
import com.chat.message.ChatManager;
import com.chat.state.ChatStateStore;
import com.chat.ui.FragmentUtils;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.Objects;

public class ChatEngineImpl implements ChatEngine {
    /**
     * Holds permission, connection status (kept as sort type) and message lists. It is scoped to
     * the registered activity, so registering again on the same activity reuses the same instance.
     */
    private ChatViewModel chatViewModel;
    private ChatManager chatMessenger;
    /**
     * Keeps the last meeting-control status and the bubble setting. It is cleared at each
     * registration, so no earlier value survives.
     */
    private ChatStateStore bubbleManager;
    private ChatCallback chatCallback;

    @Override
    public void registerChatCallback(FragmentActivity fragmentActivity,ChatCallback callback) {
        this.chatCallback = callback;
        // The cast means only an AppCompatActivity may be passed; any other FragmentActivity
        // throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) fragmentActivity;
        chatViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);

        chatMessenger = new ChatManager(activity);
        bubbleManager = new ChatStateStore(activity);
        bubbleManager.clearAll();

        // Both observers are tied to the activity's lifecycle, so they stop delivering once it is
        // destroyed.
        chatViewModel.getPinnedMessageLiveData().observe(fragmentActivity, messageInfo -> {
            //聊天数据回调
            callback.onMessageInfo(messageInfo);
        });
        chatViewModel.getPermissionLiveData().observe(fragmentActivity, permission -> {
            //显示、隐藏加号
            if (permission != null) {
                // This runs before the host callbacks below, so any connect or disconnect reaction
                // happens before the host receives the new permission.
                handleChatPermission(fragmentActivity,permission);
                //将权限值回调出去
                callback.setChatPermission(permission);
                //处理加号显示及设置权限
                String newImStatus= permission.getNewImStatus();
                // Matches "on" ignoring case, while handleChatPermission matches "on" and "off"
                // exactly. So "ON" enables the button but does not trigger connectChat.
                callback.setIMButtonEnableState(!TextUtils.isEmpty(newImStatus)&&newImStatus.equalsIgnoreCase("on"));
                //是否允许参会者发言或与主持人私聊
                chatViewModel.setInviting(ChatPermission.isOn(permission.getWaiterChatToHost()));
                chatViewModel.setScreenSharing(permission.isOffChat());
                // When chat is off, meeting state goes to 0 and the stored state and both message
                // lists are emptied.
                if(permission.isOffChat()){
                    chatViewModel.setMeetingState(0);
                    bubbleManager.clearAll();
                    clearMessageInfoList();
                    clearChatDataList();
                    dissConnecChat();
                }
            }
        });

    }

    /**
     * Compares the new IM status with the one kept in the state store. An unchanged status sets
     * localMuted false; any change sets it true and stores the new value. Example: stored "off",
     * new "on" gives localMuted true, so connectChat runs. Stored "on", new "on" gives false, so
     * no reconnect.
     */
    private void handleChatPermission(FragmentActivity fragmentActivity,ChatPermission permission) {
        if (permission != null) {
            String meetingControlVal = bubbleManager.getMeetingControl();
            if (StringUtil.isNotBlank(meetingControlVal) && meetingControlVal.equals(permission.getNewImStatus())) {
                chatViewModel.setLocalMuted(false);
            } else {
                chatViewModel.setLocalMuted(true);
                String newVal = permission.getNewImStatus();
                bubbleManager.setMeetingControl(newVal);
            }
            //权限开关被关闭
            if ("off".equals(permission.getNewImStatus())) {
                chatViewModel.setScreenSharing(true);
                chatCallback.onChatMeetingControlDisable(true);
                clearMessageInfoList();
                bubbleManager.resetLastState();
                clearChatDataList();
                if (chatCallback.isGoChat()) {
                    ToastHelper.showToast(fragmentActivity, fragmentActivity.getString(R.string.string_disabled_chat),
                            Toast.LENGTH_SHORT);
                }
                //断开ws连接
                chatCallback.disconnectChat();
                chatCallback.finishChatPage();
            }
            //权限开关被打开
            else if (!TextUtils.isEmpty(permission.getNewImStatus())) {
                if ("on".equals(permission.getNewImStatus())) {
                    chatViewModel.setScreenSharing(false);
                    chatCallback.onChatMeetingControlDisable(false);
                    if (chatViewModel.isLocalMuted()) {

                        connectChat();
                    }
                }
            }
        }
    }

    @Override
    public void connectChat() {

        // Runs only from status 2, and so does its reply. While connecting (1) or connected (3)
        // it is skipped, so repeated calls do not open a second socket.
        if (isDisConnect()) {

            // getUserInfo must not return null here, since its userId is read directly.
            chatCallback.meetingControlIMSwitch(chatCallback.getMeetingId(), "android:" + chatCallback.getUserInfo().userId, new ChatApiCallback() {
                @Override
                public void meetingControlIMSwitch(boolean authority) {
                    if (!isDisConnect()) {
                        return;
                    }
                    if (authority) {

                        connectChatWebSocket();
                    }
                    //ws连接时权限默认设置开启
                    else {
                        // A false reply still connects when no permission has been received yet or
                        // the stored one has chat on. Only a known permission with chat off blocks
                        // it.
                        ChatPermission permission = chatPermission();
                        if (permission == null || permission.isOnChat()) {
                            connectChatWebSocket();
                        }
                    }
                }

            });
        }
    }
    /**
     * Status 1 is set before the URL goes to the host, so a further connectChat call is skipped.
     * Leaving status 1 needs setChatConnectEnable, the only method here that sets 3 or 2.
     */
    private void connectChatWebSocket() {
        String chatUrl = chatCallback.getChatWsUrl(chatCallback.getMeetingId(), chatCallback.getConferenceNo(),chatCallback.getMpvc(),chatCallback.isWaitingRoom(), VersionUtil.getCodeVersionName());
        setChatConnectingStatus();
        chatCallback.connectChatWS(chatUrl);
    }

    @Override
    public ChatCallback getChatCallback() {
        return chatCallback;
    }

    /*****************************************************
     * 实现更新等待室、展示、点击等待室事件接口
     ********************************************************/
    @Override
    public void showOrRemoveChat(FragmentActivity fragmentActivity,View view,
                                 boolean isAdd) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        JalrovikChatFragment chatFragment = (JalrovikChatFragment) fragmentManager.findFragmentByTag("JalrovikChatFragment");
        // A fragment is created only when adding, so removing with none present does nothing. A
        // null view gives container id 0.
        if(isAdd&&chatFragment==null){
            chatFragment= new JalrovikChatFragment();
        }
        if(chatFragment!=null) {
            FragmentDisplayUtils.showOrRemoveFragment(fragmentManager, chatFragment,
                    view==null?0:view.getId(), isAdd, "JalrovikChatFragment");
        }
    }

    @Override
    public void updateWaitingRoomState(boolean isWaitingRoom) {
        chatMessenger.sendWaitingRoomStatus(isWaitingRoom);
    }

    @Override
    public boolean onBackPressed(FragmentActivity fragmentActivity) {
        //如果是回到主聊天界面则收起所有聊天界面，否则将当前聊天界面放置底部
        if (chatViewModel.cachedUserIds.size() == 0) {
            showOrRemoveChat(fragmentActivity,null,false);
            return true;
        } else {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            JalrovikChatFragment chatFragment = (JalrovikChatFragment) fragmentManager.findFragmentByTag("JalrovikChatFragment");
            if (chatFragment != null) {
                FragmentUtils.showOrHideFragment(chatFragment.getChildFragmentManager(), chatViewModel.cachedUserIds,
                        chatFragment.containerId
                        , FragmentUtils.getTopFragment(chatFragment.getChildFragmentManager(),
                                chatViewModel.cachedUserIds), "", false);
            }
        }
        return false;
    }

    /**********************************************
     * ws数据处理、传递
     **********************************************/
    @Override
    public void onChatMessage(String json) {
        // The raw JSON text goes to the chat manager unparsed.
        chatMessenger.onChatMessageReceived(json);
    }

    /*.
     * *******************************************************
     * 会控关闭聊天、ws关闭、等待室切换
     * ***********************************************
     */
    @Override
    public void setWaitingRoom(Boolean isWaitingRoom) {
        // The waiting-room flag is stored as the view model's show-panel value.
        chatViewModel.setShowPanel(isWaitingRoom);
    }

    /*--------------------------change_聊部分-----------------------------*/
    @Override
    public void onReceiveChatMessage(FragmentActivity fragmentActivity,String message) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        JalrovikChatFragment chatFragment = (JalrovikChatFragment) fragmentManager.findFragmentByTag("JalrovikChatFragment");
        if (null != chatFragment) {
            // Without the fragment, the message is dropped.
            chatFragment.onMessageSent(message);
        }
    }

    @Override
    public void getImageByCamera(FragmentActivity fragmentActivity,int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        JalrovikChatFragment chatFragment = (JalrovikChatFragment) fragmentManager.findFragmentByTag("JalrovikChatFragment");
        if(chatFragment!=null){
            // The camera result is ignored when the fragment is not found.
            chatFragment.dispatchActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean getCloseMessageBubble() {
        return bubbleManager.isCloseMessageBubble();
    }

    @Override
    public String getDescribeByCategory(FragmentActivity fragmentActivity,String category) {
        // Unknown categories return null. "text_accept" returns the category string itself rather
        // than a resource text.
        String describe = null;
        if (Objects.equals(category, "text_accept")) {
            describe = category;
        } else if (Objects.equals(category, "image_accept")) {
            describe = fragmentActivity.getString(R.string.str_chat_accept_image);
        } else if (Objects.equals(category, "revoke_accept")) {
            describe = fragmentActivity.getString(R.string.str_one_chat_accept_revoke_message);
        } else if (Objects.equals(category, "file_accept")) {
            describe = fragmentActivity.getString(R.string.str_chat_accept_file);
        }
        return describe;
    }

    @Override
    public SpannableString getTitleByChatType(FragmentActivity fragmentActivity,int chatType, String userName) {
        // Types 1 and 3 use the sent-to-me text, and 0 uses the sent-to-everyone text. Every other
        // value, e.g. 2, uses the waiting-room tip. Each text is formatted with the user name.
        switch (chatType) {
            case 1:
            case 3:
                String string = fragmentActivity.getString(R.string.string_send_to_me, userName);
                return new SpannableString(string);
            case 0:
                return new SpannableString(fragmentActivity.getString(R.string.string_who_send_to_every, userName));
            default:
                String string1 = fragmentActivity.getString(R.string.user_string_waiting_room_chat_tip, userName);
                return new SpannableString(string1);
        }
    }



    @Override
    public void saveCloseMessageBubble(boolean closeMessageBubble) {
        bubbleManager.setCloseMessageBubble(closeMessageBubble);
    }

    @Override
    public void clearAll() {
        bubbleManager.clearAll();
    }


    @Override
    public boolean isMeetingControlDisable() {
        // Reads the screen-sharing flag. The permission observer sets it to isOffChat, and
        // handleChatPermission sets it true on "off" and false on "on".
        return chatViewModel.isScreenSharing();
    }

    @Override
    public void setMeetingChatPermission(ChatPermission permission) {
        chatViewModel.setPermission(permission);
    }

    @Override
    public ChatPermission chatPermission() {
        return chatViewModel.getPermission();
    }

    /*********************************************************
    判断连接状态
     *************************************************************/
    @Override
    public boolean isConnect() {
        return chatViewModel.getSortType() == 3;

    }

    @Override
    public void setChatConnectEnable(boolean chatConnectEnable) {
        // Example: true stores 3 (connected) and false stores 2 (disconnected).
        int connectState = chatConnectEnable ? 3 : 2;
        chatViewModel.setSortType(connectState);
        if (!chatConnectEnable) {
            // Going to 2 empties the group list in place and sets the same object back, even when
            // it is null.
            ArrayList<ImMessage.BodyBean.DataBean> dataList = chatViewModel.getBodyDataList();
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
            }
            chatViewModel.setBodyDataList(dataList);
        }
    }

    @Override
    public boolean isDisConnect() {
        return chatViewModel.getSortType() == 2;
    }

    @Override
    public int getChatConnectStatus() {
        return chatViewModel.getSortType();
    }

    @Override
    public void clearMemberData() {
        // The cast chooses which setCurrentUser overload receives the null.
        chatViewModel.setCurrentUser((ImMessage.BodyBean.DataBean) null);
    }

    @Override
    public void setChatAuthority(int chatAuthority) {
        // Chat authority is stored as the view model's tab type.
        chatViewModel.setTabType(chatAuthority);
    }

    @Override
    public void changeNewMeeting() {
        // With permission null, a later connectChat connects even on a false switch reply, because
        // of the null check there.
        setMeetingChatPermission(null);
        chatViewModel.setScreenSharing(false);
    }

    public void clearMessageInfoList() {
        ArrayList<MessageInfo> privateList = chatViewModel.getMessageList();
        // getMessageList must not return null here; unlike the group list, it is not null-checked.
        if (privateList.size() > 0) {
            privateList.clear();
        }
        chatViewModel.setMessageList(privateList);
    }

    private void clearChatDataList() {
        ArrayList<ImMessage.BodyBean.DataBean> groupList = chatViewModel.getBodyDataList();
        if (groupList != null && groupList.size() > 0) {
            groupList.clear();
        }
        chatViewModel.setBodyDataList(groupList);
    }

    @Override
    public void dissConnecChat() {
        ArrayList<MessageInfo> privateList = chatViewModel.getMessageList();
        if (privateList.size() > 0) {
            privateList.clear();
        }
        setMessageInfoList(privateList);
        ArrayList<ImMessage.BodyBean.DataBean> groupList = chatViewModel.getBodyDataList();
        if (groupList != null && groupList.size() > 0) {
            groupList.clear();
        }
        chatViewModel.setBodyDataList(groupList);
    }

    @Override
    public ArrayList<MessageInfo> getMessageInfoList() {
        return chatViewModel.getMessageList();
    }

    @Override
    public void setMessageInfoList(ArrayList<MessageInfo> list) {
        chatViewModel.setMessageList(list);
    }

    @Override
    public void setChatConnectingStatus() {
        // Status 1 (connecting): connectChat and its reply do nothing while it holds.
        chatViewModel.setSortType(1);
    }

}
