/*
 * Keeps the state of a participant list: the joined and waiting lists, the current selection (id,
 * index and user), a session state, a filter type and a multi-select flag. The sentinel ids
 * ALL_WAIT_USER_ID and ALL_MEETING_USER_ID mark rows that stand for a whole list rather than a
 * real user; isSpecialUser picks which sentinel to test from the list type. moveUserToTop reorders
 * a caller's list in place, and isValidTransition encodes which state changes are allowed.
 * onCleared resets the selection to sentinel values and empties the public lists.
 */
package com.chat.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.enity.ImMessage;
import com.jalrovik.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 参会人列表的ViewModel
 * 负责管理参会人列表的状态和逻辑
 */
public class ParticipantsViewModel extends ViewModel {


    private final MutableLiveData<List<ImMessage.BodyBean.DataBean>> participants = new MutableLiveData<>();
    private final MutableLiveData<List<ImMessage.BodyBean.DataBean>> waitingParticipants = new MutableLiveData<>();
    private final MutableLiveData<String> selectedUserId = new MutableLiveData<>();
    private final MutableLiveData<ImMessage.BodyBean.DataBean> selectedUser = new MutableLiveData<>();
    /**
     * A plain int, not LiveData, so changing it notifies nobody; -1 means nothing is selected.
     */
    private int selectedIndex = -1; //当前选择的索引
    /**
     * This one instance stands in for "no user" after onCleared, so observers get a non-null user
     * with no data instead of null.
     */
    private final ImMessage.BodyBean.DataBean emptyUser = new ImMessage.BodyBean.DataBean(); //空用户对象
    private final MutableLiveData<Integer> sessionState = new MutableLiveData<>(); // 会话状态
    /**
     * Public and mutated directly by callers; onCleared empties it.
     */
    public final List<ImMessage.BodyBean.DataBean> selectedUsers = new ArrayList<>(); // 已选中的用户列表
    public final List<ImMessage.BodyBean.DataBean> pendingUsers = new ArrayList<>(); // 待处理的用户列表
    private MutableLiveData<Integer> filterType = new MutableLiveData<>(); // 过滤类型
    /**
     * A plain field that observers cannot watch; readers must call isMultiSelect.
     */
    private boolean multiSelect; //是否多选模式
    public static final int TYPE_ALL_MEETING = 0;//全体入会人列表标记
    public static final int TYPE_ALL_WAIT = 1;//全体等候人列表标记
    public static final String ALL_WAIT_USER_ID = "all_wait_user_id";//标记是全体等候人，不是真正用户
    public static final String ALL_MEETING_USER_ID = "all_meeting_user_id";//标记是全体入会人，不是真正用户
    /**
     * Selected-id value written by onCleared to mark that no selection is set.
     */
    public static final String UNSET_PARTICIPANTS_ID = "unset_xy_participantsViewModel";
    /**
     * Passed as a type to isSpecialUser, it falls to the default branch and yields false.
     */
    public static final int TYPE_NONE = -1;


    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setWaitingParticipants(List<ImMessage.BodyBean.DataBean> waitingParticipants) {
        this.waitingParticipants.setValue(waitingParticipants);
    }

    public LiveData<Integer> getSessionStateLiveData() {
        return sessionState;
    }

    public LiveData<List<ImMessage.BodyBean.DataBean>> getParticipantsLiveData() {
        return participants;
    }

    public LiveData<String> getSelectedUserIdLiveData() {
        return selectedUserId;
    }

    public LiveData<ImMessage.BodyBean.DataBean> getSelectedUserLiveData() {
        return selectedUser;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public LiveData<List<ImMessage.BodyBean.DataBean>> getWaitingParticipantsLiveData() {
        return waitingParticipants;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isSessionActive() {
        // Same rule as the chat screen's meeting check: states 1, 3 and 4 are active, and an unset
        // state reads as 0 and is inactive.
        int sessionState = getSessionState();
        return sessionState == 1 || sessionState == 3 || sessionState == 4;
    }


    /**
     * 重置选择状态和列表数据
     */
    @Override
    public void onCleared() {
        super.onCleared();
        // Resets to sentinels rather than null: the id becomes UNSET_PARTICIPANTS_ID, the index
        // becomes -1 and the user becomes emptyUser.
        selectedUserId.setValue(UNSET_PARTICIPANTS_ID);
        selectedIndex = -1;
        selectedUser.setValue(emptyUser);
        // The two lists are set to null, so their observers receive null and must handle it.
        participants.setValue(null);
        waitingParticipants.setValue(null);
        selectedUsers.clear();
        pendingUsers.clear();
    }

    public void setParticipants(List<ImMessage.BodyBean.DataBean> userList) {
        this.participants.setValue(userList);
    }

    public int getSessionState() {
        Integer value = sessionState.getValue();
        return value == null ? 0 : value;
    }

    public void setSelectedUserId(@Nullable String dataBean) {
        this.selectedUserId.setValue(dataBean);
    }

    public void selectUser(int pos, int type, @Nullable ImMessage.BodyBean.DataBean dataBean) {
        this.selectedIndex = pos;
        this.selectedUser.setValue(dataBean);
        // The type argument is written into sessionState, so it also drives getSessionState and
        // isSessionActive; pos is stored without a range check.
        this.sessionState.setValue(type);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    /**
     * 检查是否为全体等候用户
     */
    public static boolean isAllWaitUser(@NonNull ImMessage.BodyBean.DataBean user) {
        // Objects.equals makes a user whose id is null simply not match.
        return Objects.equals(user.getUserId(), ALL_WAIT_USER_ID);
    }

    /**
     * 检查是否为特殊用户（全体等候或全体会议）
     */
    public boolean isSpecialUser(int type, @NonNull ImMessage.BodyBean.DataBean user) {
        // Only TYPE_ALL_MEETING and TYPE_ALL_WAIT have sentinel rows; TYPE_NONE and any other type
        // give false.
        switch (type) {
            case TYPE_ALL_MEETING:
                return isAllMeetingUser(user);

            case TYPE_ALL_WAIT:
                return isAllWaitUser(user);
            default:
                return false;
        }
    }

    /**
     * 将指定用户移动到列表顶部
     *
     * @return 找到的用户，未找到返回null
     */
    @Nullable
    public ImMessage.BodyBean.DataBean moveUserToTop(List<ImMessage.BodyBean.DataBean> userList, String userId) {
        // Example: for the list [A, B, C] and C's id, index is 2, so C is removed and reinserted
        // first, giving [C, A, B], and C is returned; an index of -1 leaves the list untouched and
        // returns null.
        int index = CollectionUtils.indexOfMatch(userList, dataBean -> Objects.equals(userId, dataBean.getUserId()));
        ImMessage.BodyBean.DataBean user = null;
        if (index != -1) {
            user = userList.get(index);
            // A user already at index 0 is returned as is, without a remove and add.
            if (index != 0) {
                // remove followed by add(0) needs a list that can change size; a fixed-size or
                // unmodifiable list throws UnsupportedOperationException.
                user = userList.remove(index);
                userList.add(0, user);
            }
        }
        return user;
    }

    /**
     * 检查是否为全体会议用户
     */
    public static boolean isAllMeetingUser(@NonNull ImMessage.BodyBean.DataBean user) {
        return Objects.equals(user.getUserId(), ALL_MEETING_USER_ID);
    }

    public void setFilterType(int filterType) {
        this.filterType.setValue(filterType);
    }

    public int getFilterType() {
        Integer value = filterType.getValue();
        // Unset reads as 0, the same value as TYPE_ALL_MEETING.
        return value != null ? value : 0;
    }

    /**
     * 检查状态转换是否有效
     *
     * @param fromState 当前状态
     * @param toState   目标状态
     * @return true 如果是有效的状态转换
     */
    public boolean isValidTransition(int fromState, int toState) {
        // Allowed moves are 0 to 0, 1 or 4, and 1 to 2 or 3; for example (1, 3) gives true, (1, 0)
        // gives false, and any move from state 2 or higher gives false.
        switch (fromState) {
            case 0:
                return toState == 0
                        || toState == 1
                        || toState == 4;
            case 1:
                return toState == 2
                        || toState == 3;
            default:
                return false;
        }
    }

}
