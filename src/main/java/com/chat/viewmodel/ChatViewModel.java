/*
 * Holds the UI state of a chat and meeting screen as LiveData fields. Setters push values with
 * setValue, which notifies observers and must run on the main thread. Getters either hand out the
 * LiveData for observing or unwrap its current value with a fallback. Boolean reads treat an unset
 * value as false. Int reads fall back to 0 for meeting state and unread count, 1 for tab type and
 * 2 for sort type. List reads return an empty list instead of null. Every observer of the same
 * ViewModel instance sees the same values.
 */
package com.chat.viewmodel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的ViewModel
 */
public class ChatViewModel extends ViewModel {
    /**
     * Like the other Boolean fields, this starts unset (null), and its is-method reads it as false
     * until a setter runs.
     */
    private MutableLiveData<Boolean> audioEnabled = new MutableLiveData<>();
    /**
     * Stays unset until setSelectedUserIds is called; getSelectedUserIds then returns an empty
     * list rather than null.
     */
    private MutableLiveData<List<String>> selectedUserIds = new MutableLiveData<>();
    /**
     * setPinnedMessage accepts null, and observers receive that null as well, so they must handle
     * a missing pinned message.
     */
    private MutableLiveData<MessageInfo> pinnedMessage = new MutableLiveData<>();


    // 消息相关的LiveData
    private final MutableLiveData<ArrayList<MessageInfo>> messageList = new MutableLiveData<>();

    // 用户相关的LiveData
    private MutableLiveData<ArrayList<ImMessage.BodyBean.DataBean>> bodyDataList = new MutableLiveData<>();
    /**
     * Read through isInMeeting and getMeetingState; while unset it counts as 0 and as not in a
     * meeting.
     */
    private final MutableLiveData<Integer> meetingState = new MutableLiveData<>();
    private MutableLiveData<ImMessage.BodyBean.DataBean> currentUser = new MutableLiveData<>();
    private MutableLiveData<String> selectedUserName = new MutableLiveData<>();

    // 界面状态相关的LiveData
    private final MutableLiveData<Integer> tabType = new MutableLiveData<>();
    private MutableLiveData<Boolean> cameraOn = new MutableLiveData<>();
    private MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();
    private MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> subtitle = new MutableLiveData<>();
    private MutableLiveData<Boolean> recording = new MutableLiveData<>();
    private MutableLiveData<Boolean> localMuted = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> speaking = new MutableLiveData<>();
    private MutableLiveData<Boolean> connected = new MutableLiveData<>();
    /**
     * Stays null until setPermission runs, and getPermission returns that null unchanged.
     */
    private MutableLiveData<ChatPermission> permission = new MutableLiveData<>(); //聊天权限

    private final MutableLiveData<MessageInfo> forwardMessage = new MutableLiveData<>();
    /**
     * While unset, getSortType reports 2.
     */
    private final MutableLiveData<Integer> sortType = new MutableLiveData<>(); //排序类型
    private final MutableLiveData<Boolean> showPanel = new MutableLiveData<>(); //是否显示底部面板
    private final MutableLiveData<Boolean> showKeyboard = new MutableLiveData<>(); //是否显示键盘
    /**
     * The Boolean travels together with its message; setSelectedPair accepts null, so observers
     * must handle a null pair.
     */
    private final MutableLiveData<Pair<MessageInfo, Boolean>> selectedPair = new MutableLiveData<>(); //选择的消息
    private final MutableLiveData<Boolean> inviting = new MutableLiveData<>(); //是否正在邀请
    private final MutableLiveData<Boolean> chatVisible = new MutableLiveData<>(); //聊天面板是否可见
    /**
     * The getter exposes this MutableLiveData directly, so it can be written from outside as well
     * as through setInputText.
     */
    private MutableLiveData<String> inputText = new MutableLiveData<>(); //当前输入内容


    // 缓存数据
    public List<String> cachedUserIds = new ArrayList<>(); // 用户ID缓存



    //region getter and setter
    // 基础状态访问方法
    public boolean isInMeeting() {
        // Only the values 1, 3 and 4 count as in a meeting; unset, 0, 2 or any other value gives
        // false.
        Integer state = meetingState.getValue();
        return state != null && (state == 1 || state == 3 || state == 4);
    }

    public boolean isLocalMuted() {
        // getValue is called twice, and the null check on the first read guards the unboxing of
        // the second read.
        return localMuted.getValue() != null && localMuted.getValue();
    }

    public boolean isCameraOn() {
        return cameraOn.getValue() != null && cameraOn.getValue();
    }

    public boolean isSpeaking() {
        return speaking.getValue() != null && speaking.getValue();
    }

    public boolean isAudioEnabled() {
        return audioEnabled.getValue() != null && audioEnabled.getValue();
    }

    public boolean isInviting() {
        // Reads the value once into a local, so the null check and the unboxing both see the same
        // Boolean.
        Boolean value = inviting.getValue();
        return value != null && value;
    }

    /**
     * Returned as read-only LiveData, so observers cannot write through it; changes go through
     * setChatVisible.
     */
    public LiveData<Boolean> getChatVisible() {
        return chatVisible;
    }

    public LiveData<ImMessage.BodyBean.DataBean> getCurrentUserLiveData() {
        return currentUser;
    }

    public LiveData<ArrayList<ImMessage.BodyBean.DataBean>> getBodyDataListLiveData() {
        return bodyDataList;
    }

    public LiveData<MessageInfo> getPinnedMessageLiveData() {
        return pinnedMessage;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public LiveData<Boolean> getInvitingLiveData() {
        return inviting;
    }

    public LiveData<Boolean> getShowPanelLiveData() {
        return showPanel;
    }

    public void setSelectedUserIds(List<String> selectedUserIds) {
        // Observers receive the new list at once, in the same main-thread call.
        this.selectedUserIds.setValue(selectedUserIds);
    }

    public void setMessageList(ArrayList<MessageInfo> messages) {
        this.messageList.setValue(messages);
    }

    public void setMeetingState(int state) {
        this.meetingState.setValue(state);
    }

    public void setUnreadCount(int count) {
        this.unreadCount.setValue(count);
    }


    public void setScreenSharing(boolean sharing) {
        this.screenSharing.setValue(sharing);
    }

    public int getTabType() {
        // Falls back to 1 while tabType has never been set.
        return tabType.getValue() != null ? tabType.getValue() : 1;
    }

    public void setCameraOn(boolean on) {
        this.cameraOn.setValue(on);
    }

    public void setSpeaking(boolean speaking) {
        this.speaking.setValue(speaking);
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled.setValue(enabled);
    }


    public LiveData<Integer> getMeetingStateLiveData() {
        return meetingState;
    }

    public void setShowPanel(boolean show) {
        this.showPanel.setValue(show);
    }


    public List<String> getSelectedUserIds() {
        // When unset, a fresh empty list is returned but not stored, so adding to it leaves
        // selectedUserIds unchanged.
        return selectedUserIds.getValue() != null ? selectedUserIds.getValue() : new ArrayList<>();
    }

    public String getSubtitle() {
        return subtitle.getValue();
    }


    public String getSelectedUserName() {
        return selectedUserName.getValue();
    }

    public String getTitle() {
        return title.getValue();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        cachedUserIds.clear();
        // After clearing, the field is null, so any code that reads cachedUserIds after onCleared
        // gets a NullPointerException.
        cachedUserIds = null;
    }


    public ImMessage.BodyBean.DataBean getCurrentUser() {
        return currentUser.getValue();
    }

    public ArrayList<ImMessage.BodyBean.DataBean> getBodyDataList() {
        // As with selected ids, the empty fallback list is not stored back into bodyDataList.
        return bodyDataList.getValue() != null ? bodyDataList.getValue() : new ArrayList<>();
    }


    public LiveData<MessageInfo> getForwardMessageLiveData() {
        return forwardMessage;
    }

    @NonNull
    public ArrayList<MessageInfo> getMessageList() {
        // Meets the @NonNull contract by returning a new empty list when unset.
        ArrayList<MessageInfo> value = messageList.getValue();
        if (value == null) {
            return new ArrayList<>();
        }
        // Returns the stored list itself, so changing its contents alters the LiveData's value
        // without notifying observers; call setMessageList to notify them.
        return value;
    }

    public LiveData<ArrayList<MessageInfo>> getMessageListLiveData() {
        return messageList;
    }

    public int getUnreadCount() {
        // Unset reads as 0, so a count that was never set shows no unread messages.
        return unreadCount.getValue() != null ? unreadCount.getValue() : 0;
    }


    /**
     * Unlike the other accessors, this returns the mutable type, so callers can call setValue on
     * it directly.
     */
    public MutableLiveData<String> getInputTextLiveData() {
        return inputText;
    }

    public LiveData<Boolean> getShowKeyboardLiveData() {
        return showKeyboard;
    }



    public boolean isRecording() {
        return recording.getValue() != null && recording.getValue();
    }


    public boolean isChatVisible() {
        Boolean value = chatVisible.getValue();
        return value != null && value;
    }

    public boolean isScreenSharing() {
        return screenSharing.getValue() != null && screenSharing.getValue();
    }

    public void setPinnedMessage(MessageInfo pinnedMessage) {
        this.pinnedMessage.setValue(pinnedMessage);
    }

    public void setSelectedUserName(String selectedUserName) {
        this.selectedUserName.setValue(selectedUserName);
    }

    public LiveData<Integer> getTabTypeLiveData() {
        return tabType;
    }

    public ChatPermission getPermission() {
        return permission.getValue();
    }

    public LiveData<ChatPermission> getPermissionLiveData() {
        return permission;
    }

    public void setLocalMuted(boolean muted) {
        this.localMuted.setValue(muted);
    }

    public int getSortType() {
        // Example: before any setSortType call this returns 2; after setSortType(0) it returns 0.
        Integer value = sortType.getValue();
        return value == null ? 2 : value;
    }

    public LiveData<Integer> getSortTypeLiveData() {
        return sortType;
    }

    public int getMeetingState() {
        // Unset reads as 0, which isInMeeting also treats as not in a meeting.
        Integer value = meetingState.getValue();
        return value != null ? value : 0;
    }

    public void setInviting(boolean inviting) {
        this.inviting.setValue(inviting);
    }

    public LiveData<Pair<MessageInfo, Boolean>> getSelectedPairLiveData() {
        return selectedPair;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard.setValue(showKeyboard);
    }


    public void setBodyDataList(ArrayList<ImMessage.BodyBean.DataBean> bodyDataList) {
        this.bodyDataList.setValue(bodyDataList);
    }


    public void setRecording(boolean recording) {
        this.recording.setValue(recording);
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public void setChatVisible(boolean chatVisible) {
        this.chatVisible.setValue(chatVisible);
    }

    public void setCurrentUser(ImMessage.BodyBean.DataBean currentUser) {
        this.currentUser.setValue(currentUser);
    }

    public LiveData<Boolean> getConnectedLiveData() {
        return connected;
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }


    public void setInputText(String text) {
        this.inputText.setValue(text);
    }


    public void setTabType(int tabType) {
        this.tabType.setValue(tabType);
    }

    public void setForwardMessage(@NonNull MessageInfo message) {
        this.forwardMessage.setValue(message);
    }


    public void setSubtitle(String subtitle) {
        this.subtitle.setValue(subtitle);
    }

    public void setSortType(int type) {
        this.sortType.setValue(type);
    }

    public boolean isConnected() {
        // Treats an unset connection state as disconnected.
        return connected.getValue() != null && connected.getValue();
    }

    public void setConnected(boolean connected) {
        this.connected.setValue(connected);
    }

    public void setPermission(ChatPermission permission) {
        this.permission.setValue(permission);
    }

    /**
     * Passing null clears the selection, and observers are notified with a null pair.
     */
    public void setSelectedPair(@Nullable Pair<MessageInfo, Boolean> selectedPair) {
        this.selectedPair.setValue(selectedPair);
    }

    //endregion
}
