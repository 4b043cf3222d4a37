/*
 * Drives the chat side of a meeting screen, keeping chat target, meeting state and permission in
 * the shared ChatViewModel. On construction it fetches the chat permission through the engine
 * callback, builds the permission bottom sheet and watches the view model's tab type so the
 * checkboxes follow it. startChatFlow either opens that sheet directly or first runs a
 * control-password check, which tries a stored Base64 password and otherwise prompts the user.
 * updateChatStatus, scheduleChatRefresh and updateOnHoldState pick the current chat target and
 * meeting state from the member list, waiting-room flag and host role. File uploads, downloads and
 * retries go through the FileUploadManager singleton, and two inner callbacks push progress into
 * the view model and hand finished files to ChatManager.
 */
package com.chat.repository;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatEngine;
import com.api.ChatEngineProvider;
import com.chat.R;
import com.chat.databinding.DialogChatPermissionBinding;
import com.chat.dialog.ExpandedBottomSheetDialog;
import com.chat.dialog.ParticipantsDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.message.ChatManager;
import com.chat.message.FileUploadManager;
import com.chat.state.ChatStateStore;
import com.chat.viewmodel.ChatViewModel;
import com.chat.viewmodel.ParticipantsViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Registered as the participant sheet's action listener in showBottomSheet, so a row picked there
 * comes back through onParticipantAction.
 */
public class ChatRepository implements ParticipantsDialog.OnParticipantActionListener {

    private static final String LOG_TAG = "ChatRepository";

    private final AppCompatActivity activity;
    private final ChatManager chatPanel;
    private final ChatEngine chatEngine;
    /**
     * Holds the host meeting password Base64-encoded. checkControlPassword reads it, and
     * checkMeetingPassword writes it after a first success or clears it after a failed check.
     */
    private final ChatStateStore passwordStore;

    /**
     * Volatile because upload and download callbacks read it. While true, both inner callbacks
     * stop forwarding progress to the view model, and the flag is mirrored into
     * FileUploadManager.setKeepTasks.
     */
    private volatile boolean suspended;
    /**
     * Permission picked in the sheet but not yet confirmed, using the tab type values from
     * syncPermissionUi (0 group, 1 private, 2 close, 3 only host). It is compared with the view
     * model's tab type when the user confirms.
     */
    private final AtomicInteger selectedPermission = new AtomicInteger();
    /**
     * Last tab type delivered by the LiveData observer. Only updateChatStatus reads it, and there
     * the value 3 changes how a target is chosen.
     */
    private final AtomicInteger permissionState = new AtomicInteger();

    private final Logger logger = Logger.getLogger(LOG_TAG);

    private ExpandedBottomSheetDialog dialog;
    private ParticipantsDialog bottomSheet;
    private DialogChatPermissionBinding binding;
    /**
     * Emoji keyboard set through setListener. It is toggled once the server reports a control
     * password, before any password prompt.
     */
    private EmojiKeyboard listener;
    private DoubleButtonDialog2 loader;
    /**
     * Set only through setHostFlag. It is one of the three sources OR'd together in
     * isHostOrModerator.
     */
    private boolean hostFlag;

    /**
     * First context passed to uploadFiles. sendImageMessage reuses it for retries.
     */
    private Context context;
    private final ChatViewModel viewModel;

    /**
     * viewModel and chatEngine are assigned before loadChatPermission and initViews because both
     * read them. The observer is registered last, against the activity's lifecycle.
     */
    public ChatRepository(AppCompatActivity activity) {
        this.activity = activity;
        this.passwordStore = new ChatStateStore(activity);

        viewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        this.chatPanel = new ChatManager(activity);

        chatEngine = new ChatEngineProvider().provide(this.activity);
        loadChatPermission();
        initViews();

        // Each tab type change closes an open participant sheet, records the value for
        // updateChatStatus and re-syncs the checkboxes.
        viewModel.getTabTypeLiveData().observe(activity, integer -> {
            if (bottomSheet != null && bottomSheet.isShowing()) {
                bottomSheet.dismiss();
            }
            permissionState.set(integer);
            syncPermissionUi();
        });

    }

    /**
     * Asks the server whether the conference has a control password. If it does, the stored
     * password is decoded with an empty default: a non-empty result is verified silently, while an
     * empty one marks the chat disconnected and opens the host password prompt. If there is no
     * control password, the permission sheet opens directly.
     */
    private void checkControlPassword() {
        chatEngine.getChatCallback().imHasControlPwdApi(chatEngine.getChatCallback().getConferenceNo(), new ChatApiCallback() {
            @Override
            public void imHasControlPwdApi(boolean hasPwd) {
                if (hasPwd) {
                    if (listener != null) listener.toggle();
                    final String pwd = Base64Utils2.decodeBase64OrDefault(passwordStore.getHostMeetingCheck(), "");
                    if (!TextUtils.isEmpty(pwd)) {
                        checkMeetingPassword(pwd);
                    } else {
                        viewModel.setConnected(false);
                        showHostPasswordDialog(activity);
                    }
                } else {
                    showPermissionDialog();
                }
            }
        });
    }

    private void connectChat() {
        chatEngine.connectChat();
    }

    /**
     * Fetches the permission by meeting id, conference number and mpvc, stores the result as the
     * view model's tab type and syncs the checkboxes to it.
     */
    private void loadChatPermission() {
        chatEngine.getChatCallback().getChatPermissionApi(
                chatEngine.getChatCallback().getMeetingId(),
                chatEngine.getChatCallback().getConferenceNo(),
                chatEngine.getChatCallback().getMpvc(),
                new ChatApiCallback() {
                    @Override
                    public void getChatPermissionApi(int chatPermission) {
                        viewModel.setTabType(chatPermission);
                        syncPermissionUi();
                    }
                });
    }

    /**
     * Connects the chat when IM is switched on for this user or the permission allows chatting.
     */
    private void tryConnectChat() {
        // The user id gets the same "android:" prefix that getChatMemberList uses to find the own
        // entry. The chat connects if IM is switched on, if no permission is loaded yet, or if the
        // loaded permission allows chatting.
        chatEngine.getChatCallback().meetingControlIMSwitch(chatEngine.getChatCallback()
                .getMeetingId(), "android:" + chatEngine.getChatCallback().getUserInfo().userId, new ChatApiCallback() {
            @Override
            public void meetingControlIMSwitch(boolean imSwitch) {
                ChatPermission permission = viewModel.getPermission();
                if (imSwitch || permission == null || permission.isOnChat()) {
                    connectChat();
                }
            }
        });
    }

    /**
     * Reached when the current target is missing from the member list. After one second on the
     * main thread it re-reads the list and the user. If the user is still missing: in a waiting
     * room with members it takes the first member with state 3; at state 3 with someone on hold it
     * clears the user and sets state 2; at state 4 it takes the first member or an empty DataBean
     * and stays at 4; otherwise it clears the user and sets state 0. If the user is found,
     * updateOnHoldState decides.
     */
    private void scheduleChatRefresh() {
        AppExecutors.getInstance().getMainThreadExecutor().postDelayed(() -> {
            final ArrayList<ImMessage.BodyBean.DataBean> bodyDataList = viewModel.getBodyDataList();
            final ImMessage.BodyBean.DataBean datumIM = viewModel.getCurrentUser();

            int meetingState = viewModel.getMeetingState();
            // A null current user is treated the same as one that is not found.
            ImMessage.BodyBean.DataBean find = (datumIM != null) ? CollectionUtils.find(bodyDataList, bodyItem -> bodyItem.isEqualsByUserId(datumIM)) : null;

            if (find == null) {
                if (chatEngine.getChatCallback().isWaitingRoom() && CollectionUtils.isNotEmpty(bodyDataList)) {
                    viewModel.setCurrentUser(bodyDataList.get(0));
                    viewModel.setMeetingState(3);
                } else if (meetingState == 3 && CollectionUtils.find(bodyDataList, ImMessage.BodyBean.DataBean::isOnHold) != null) {
                    viewModel.setCurrentUser(null);
                    viewModel.setMeetingState(2);
                } else if (meetingState == 4) {
                    if (CollectionUtils.isNotEmpty(bodyDataList)) {
                        viewModel.setCurrentUser(bodyDataList.get(0));
                    } else {
                        viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                    }
                    viewModel.setMeetingState(4);
                } else {
                    viewModel.setCurrentUser(null);
                    viewModel.setMeetingState(0);
                }
            } else {
                updateOnHoldState(find);
            }
        }, 1000L);
    }

    /**
     * Each checkbox click stores its value (group chat 0, group plus private 1, close 2, only
     * private host 3), and setPermissionChecks makes the checks exclusive and sets the same value
     * again.
     */
    private void initViews() {
        dialog = new ExpandedBottomSheetDialog(activity, R.style.BottomSheetTransparentDialog);
        dialog.setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_chat_permission, null, false);
        dialog.setContentView(binding.getRoot());
        syncPermissionUi();
        binding.checkGroupChat.setOnClickListener(v -> {
            selectedPermission.set(0);
            setPermissionChecks(false, true, false, false);
        });
        binding.checkGroupPrivateChat.setOnClickListener(v -> {
            selectedPermission.set(1);
            setPermissionChecks(true, false, false, false);
        });
        binding.checkCloseChat.setOnClickListener(v -> {
            selectedPermission.set(2);
            setPermissionChecks(false, false, true, false);
        });

        binding.checkOnlyPrivateHost.setOnClickListener(v -> {
            selectedPermission.set(3);
            setPermissionChecks(false, false, false, true);
        });

        // The sheet is dismissed first either way. The authority is sent only when the pick
        // differs from the current tab type, so with tab type 1 and a pick of 1 nothing is sent.
        binding.tvSure.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Permission unchanged, nothing to send
            if (viewModel.getTabType() == selectedPermission.get()) {
                return;
            }
            chatPanel.sendChatAuthority(selectedPermission);
        });

        binding.tvCancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends ChatManager's close command. Nothing local is released here.
     */
    public void destroy() {
        if (chatPanel != null) {
            chatPanel.sendChatCloseCommand();
        }
    }

    /**
     * Re-syncing from the tab type before showing also resets selectedPermission, so clicks from
     * an earlier unconfirmed opening are dropped.
     */
    public void showPermissionDialog() {
        if (dialog == null) return;
        syncPermissionUi();
        dialog.dialogShow();
    }

    /**
     * Refreshes an open participant sheet, then takes the member list without the own entry. When
     * there is no usable target (null, empty id, or the "all_meeting_user_id" id in any letter
     * case): in a waiting room with members it picks the first member with state 3. At state 4, a
     * non-host gets the first member or an empty DataBean and keeps 4, while a host gets an empty
     * DataBean and state 0. At state 0 with permission 3 (only host), a non-host with members has
     * the first member checked and targeted with state 4, and everyone else gets an empty target
     * with state 0. Any other case ends at state 0.
     */
    public void updateChatStatus() {
        refreshHostList();
        ArrayList<ImMessage.BodyBean.DataBean> chatTargetList = getChatMemberList();
        //current person
        ImMessage.BodyBean.DataBean curTargetDatum = viewModel.getCurrentUser();
        boolean isWaitingRoom = chatEngine.getChatCallback().isWaitingRoom();
        int chatTarget = viewModel.getMeetingState();
        Log.e("CHAT", "chatTarget: " + chatTarget);
        if (curTargetDatum == null || TextUtils.isEmpty(curTargetDatum.getUserId())
                || (!TextUtils.isEmpty(curTargetDatum.getUserId()) && curTargetDatum.getUserId().equalsIgnoreCase("all_meeting_user_id"))) {
            if (isWaitingRoom && CollectionUtils.isNotEmpty(chatTargetList)) {
                viewModel.setCurrentUser(chatTargetList.get(0));
                viewModel.setMeetingState(3);
                return;
            }
            if (chatTarget == 4) {
                if (!isHostOrModerator()) {
                    if (CollectionUtils.isNotEmpty(chatTargetList)) {
                        viewModel.setCurrentUser(chatTargetList.get(0));
                    } else {
                        viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                    }
                    viewModel.setMeetingState(4);
                } else {
                    viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                    viewModel.setMeetingState(0);
                }
                return;
            }
            if (chatTarget == 0 && permissionState.get() == 3) {
                if (!isHostOrModerator()) {
                    if (CollectionUtils.isNotEmpty(chatTargetList)) {
                        viewModel.setMeetingState(4);
                        chatTargetList.get(0).setCheck(true);
                        viewModel.setCurrentUser(chatTargetList.get(0));
                    } else {
                        viewModel.setMeetingState(0);
                        viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                    }
                } else {
                    viewModel.setMeetingState(0);
                    viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                }
                return;
            }
            viewModel.setMeetingState(0);
            return;
        }
        // From here the target has a concrete user id, and the current meeting state decides the
        // next step.
        switch (chatTarget) {
            case 0:
                // At state 0, a specific user is kept. The all-meeting target moves a non-host to
                // the first member with state 4.
                if (!ParticipantsViewModel.isAllMeetingUser(curTargetDatum)) {
                    viewModel.setMeetingState(0);
                } else if (!isHostOrModerator() && CollectionUtils.isNotEmpty(chatTargetList)) {
                    viewModel.setCurrentUser(chatTargetList.get(0));
                    viewModel.setMeetingState(4);
                }
                return;
            case 3:
                // At state 3, the target is kept if the list still contains it, otherwise the
                // first member is used. An empty list gives an empty DataBean.
                if (CollectionUtils.isNotEmpty(chatTargetList)) {
                    if (!chatTargetList.contains(curTargetDatum)) {
                        viewModel.setCurrentUser(chatTargetList.get(0));
                    }
                } else {
                    viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                }
                viewModel.setMeetingState(chatTarget);
                return;
            case 2:
                // At state 2, if nobody is on hold the chat falls back to state 0 with no user.
                // Otherwise only a target other than the all-wait user is cleared.
                ImMessage.BodyBean.DataBean onHoldParticipant = CollectionUtils.find(chatTargetList, ImMessage.BodyBean.DataBean::isOnHold);
                if (onHoldParticipant == null) {
                    viewModel.setCurrentUser(null);
                    viewModel.setMeetingState(0);
                } else if (!ParticipantsViewModel.isAllWaitUser(curTargetDatum)) {
                    viewModel.setCurrentUser(null);
                }
                return;
            case 4:
                // Same as state 3, except that with an empty list a host keeps the current target.
                if (CollectionUtils.isNotEmpty(chatTargetList)) {
                    if (!chatTargetList.contains(curTargetDatum)) {
                        viewModel.setCurrentUser(chatTargetList.get(0));
                    }
                } else if (!isHostOrModerator()) {
                    viewModel.setCurrentUser(new ImMessage.BodyBean.DataBean());
                }
                viewModel.setMeetingState(chatTarget);
                return;
            default:
                // Any other state, for example 1, matches by user id. A missing user triggers the
                // delayed re-check and a present one goes to updateOnHoldState.
                ImMessage.BodyBean.DataBean matched = CollectionUtils.find(chatTargetList, chatItem -> chatItem.isEqualsByUserId(curTargetDatum));
                if (matched == null) {
                    scheduleChatRefresh();
                } else {
                    updateOnHoldState(matched);
                }
        }
    }

    /**
     * setPermissionChecks takes its flags as (group-private, group, close, only-host), so tab type
     * 0 checks the group box. Only tab types 0 and 1 pass a flag to the participant sheet. Any
     * other value, including -1, leaves the checkboxes and the selection unchanged.
     */
    private void syncPermissionUi() {
        if (viewModel.getTabType() == 0) {//group
            setPermissionChecks(false, true, false, false);
            setBottomSheetEnabled(true);
        } else if (viewModel.getTabType() == 1) {//private
            setPermissionChecks(true, false, false, false);
            setBottomSheetEnabled(false);
        } else if (viewModel.getTabType() == 2) {//close
            setPermissionChecks(false, false, true, false);
        } else if (viewModel.getTabType() == 3) {//only host
            setPermissionChecks(false, false, false, true);
        }
    }

    /**
     * Brings the visible message list in line with the manager's pending uploads. Each listed
     * message with a pending copy whose file is not yet successful is replaced by that copy:
     * status 2 gets a new callback attached, while statuses 1, 3 and 4 are dropped from the
     * manager. A pending copy with a successful file, or with no file info, is only dropped from
     * the manager. The list is written back only if an entry was replaced.
     */
    public void retryFailedUploads() {
        if (CollectionUtils.isEmpty(FileUploadManager.getInstance().getMessages())) {
            return;
        }
        ArrayList<MessageInfo> messageList = viewModel.getMessageList();
        boolean shouldUpdate = false;

        for (int index = 0; index < messageList.size(); index++) {
            MessageInfo listMessage = messageList.get(index);
            MessageInfo pendingMessage = FileUploadManager.getInstance().findMessage(listMessage);
            if (pendingMessage != null) {
                FileInfo fileInfo = pendingMessage.getFileInfo();
                if (fileInfo != null && !fileInfo.isSuccess()) {
                    messageList.set(index, pendingMessage);
                    if (fileInfo.status == 2) {
                        FileUploadManager.getInstance().attachListener(pendingMessage, new FileUploadCallback());
                    } else if (fileInfo.status == 1 || fileInfo.status == 4 || fileInfo.status == 3) {
                        FileUploadManager.getInstance().removeMessage(listMessage);
                    }
                    shouldUpdate = true;
                } else {
                    FileUploadManager.getInstance().removeMessage(listMessage);
                }
            }
        }
        if (shouldUpdate) {
            viewModel.setMessageList(messageList);
        }
    }

    /**
     * bottomSheet must already exist. refreshHostList checks this, and showBottomSheet creates it
     * first. Rows are loaded before the current state, target, tab type and role are applied to
     * them.
     */
    private void refreshBottomSheet(ArrayList<ImMessage.BodyBean.DataBean> participants) {
        bottomSheet.loadParticipants(
                isHostOrModerator(),
                viewModel.isInviting(),
                chatEngine.getChatCallback().isWaitingRoom(),
                participants
        );
        bottomSheet.onParticipantUpdated(
                viewModel.getMeetingState(),
                viewModel.getCurrentUser(),
                viewModel.getTabType(),
                isHostOrModerator()
        );
    }

    /**
     * On success, the password is stored only when nothing is stored yet, encoding the view model
     * subtitle that onPassword filled with the typed pin. A stored password being verified is
     * therefore never rewritten. On failure, a stored password is cleared and the prompt shown
     * once; a typed wrong pin, with nothing stored, only shows a toast.
     */
    private void checkMeetingPassword(String password) {
        chatEngine.getChatCallback().checkMeetingPwdApi(chatEngine.getChatCallback().getConferenceNo(), password, new ChatApiCallback() {
            @Override
            public void checkMeeingPwd(boolean checkResult) {
                String hostMeetingPwd = passwordStore.getHostMeetingCheck();
                if (checkResult) {
                    if (TextUtils.isEmpty(hostMeetingPwd)) {
                        passwordStore.setHostMeetingCheck(Base64Utils2.encodeBase64(viewModel.getSubtitle()));
                    }
                    viewModel.setConnected(true);
                    showPermissionDialog();
                } else {
                    if (!TextUtils.isEmpty(hostMeetingPwd)) {
                        passwordStore.setHostMeetingCheck("");
                        showHostPasswordDialog(activity);
                    } else {
                        ToastHelper.showToast(activity, activity.getString(R.string.string_incorrect_meeting_pwd), 0);
                    }
                }
            }
        });
    }

    /**
     * Only an open sheet is refreshed, with the full member list from the view model.
     */
    public void refreshHostList() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            refreshBottomSheet(viewModel.getBodyDataList());
        }
    }

    public void dismissBottomSheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * True when the conference number is non-empty and equals the meeting number, when setHostFlag
     * set the flag, or when the engine reports the user as host.
     */
    public boolean isHostOrModerator() {
        String confNo = chatEngine.getChatCallback().getConferenceNo();
        boolean flag = false;
        if (!TextUtils.isEmpty(confNo) && confNo.equals(chatEngine.getChatCallback().getMeetingNumber())) {
            flag = true;
        }
        boolean hoster = chatEngine.getChatCallback().isHoster();
        return flag || this.hostFlag || hoster;
    }

    /**
     * Does nothing until showBottomSheet has created the sheet.
     */
    private void setBottomSheetEnabled(boolean enabled) {
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.dismissIfShowing(enabled);
    }

    /**
     * Removes only the first entry whose user id equals "android:" plus the own user id, from the
     * list object the view model returns. The empty-list log line runs before the search.
     */
    public ArrayList<ImMessage.BodyBean.DataBean> getChatMemberList() {
        ArrayList<ImMessage.BodyBean.DataBean> chatTargetList = viewModel.getBodyDataList();
        if (CollectionUtils.isEmpty(chatTargetList)) {
            logger.info("getChatMemberList: " + chatTargetList.size());
        }

        int removeMatch = CollectionUtils.indexOfMatch(
                chatTargetList,
                chatItem -> ("android:" + chatEngine.getChatCallback().getUserInfo().userId).equals(chatItem.getUserId())
        );
        if (removeMatch != -1) {
            chatTargetList.remove(removeMatch);
            logger.info("after ChatMemberList: " + chatTargetList.size());
        }
        return chatTargetList;
    }

    /**
     * Uses the same number comparison as isHostOrModerator. Matching users go straight to the
     * permission sheet; everyone else, including users marked host through setHostFlag or the
     * engine, goes through the control-password check.
     */
    public void startChatFlow() {
        if (!TextUtils.isEmpty(chatEngine.getChatCallback().getConferenceNo())
                && chatEngine.getChatCallback().getConferenceNo().equals(chatEngine.getChatCallback().getMeetingNumber())) {
            showPermissionDialog();
        } else {
            checkControlPassword();
        }
    }

    /**
     * Attempts the IM connection only when the view model's sort type is 2.
     */
    public void onMeetingConnected() {
        logger.info("meetingConnected  connectChatByOnHold,chatViewModel:  " + viewModel + ", connectStatus: " + viewModel.getSortType() + " ,permission:  " + viewModel.getPermission());
        if (viewModel.getSortType() == 2) {
            tryConnectChat();
        }
    }

    /**
     * Sends the given string as a text message through ChatManager.
     */
    public void setChatFilter(String message) {
        if (chatPanel != null) {
            chatPanel.sendTextMessage(message);
        }
    }

    /**
     * speaking stays true while the prompt is open. Closing it hides the soft keyboard and marks
     * the chat connected without any check. For a pin, the subtitle must be set before
     * checkMeetingPassword, because that method's success branch stores the subtitle.
     */
    public void showHostPasswordDialog(FragmentActivity activity) {
        viewModel.setSpeaking(true);
        showTipDialog(
                activity.getSupportFragmentManager(),
                activity.getString(R.string.string_host_pwd_meeting_tip),
                true,
                activity.getString(R.string.string_need_permission_to_alter),
                new PasswordDialogFragment.PasswordDialogListener() {
                    @Override
                    public void onCloseClicked(ImageView iv) {
                        viewModel.setSpeaking(false);
                        activity.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        );
                        viewModel.setConnected(true);
                    }

                    @Override
                    public void onPassword(String pin) {
                        viewModel.setSubtitle(pin);
                        viewModel.setConnected(true);
                        checkMeetingPassword(pin);
                        viewModel.setSpeaking(false);
                    }
                },
                "hostRoomPassword"
        );
    }

    /**
     * The role feeds many branches of updateChatStatus, so the target and state are recomputed
     * right away.
     */
    public void setHostFlag(boolean hostFlag) {
        this.hostFlag = hostFlag;
        updateChatStatus();
    }

    /**
     * On hold and host or moderator: if not inviting, the target is cleared with state 2; if
     * inviting, the target is kept with state 3. Not on hold: state 3 in a waiting room, 4 if chat
     * is visible, otherwise 1. On hold for anyone else: the target is cleared with state 0.
     */
    private void updateOnHoldState(@NonNull ImMessage.BodyBean.DataBean currentUser) {
        boolean isInviting = viewModel.isInviting();
        boolean isChatVisible = viewModel.isChatVisible();

        if (currentUser.isOnHold() && isHostOrModerator()) {
            if (!isInviting) {
                viewModel.setCurrentUser(null);
                viewModel.setMeetingState(2);
            } else {
                viewModel.setMeetingState(3);
            }
        } else if (!currentUser.isOnHold()) {
            if (chatEngine.getChatCallback().isWaitingRoom()) {
                viewModel.setMeetingState(3);
            } else if (isChatVisible) {
                viewModel.setMeetingState(4);
            } else {
                viewModel.setMeetingState(1);
            }
        } else {
            viewModel.setCurrentUser(null);
            viewModel.setMeetingState(0);
        }
    }

    /**
     * A new ParticipantsDialog replaces any earlier reference on every call. It is filled with the
     * given users before the listener is set and the dialog shown.
     */
    public void showBottomSheet(ArrayList<ImMessage.BodyBean.DataBean> meetingUsers) {

        bottomSheet = new ParticipantsDialog(activity, R.style.BottomSheetTransparentDialog);
        refreshBottomSheet(meetingUsers);

        bottomSheet.setOnParticipantActionListener(this);
        if (bottomSheet != null) {
            bottomSheet.dialogShow();
        }
    }

    /**
     * Do something when user click chat target item
     *
     * @param item Current chat target
     */
    @Override
    public void onParticipantAction(int type, @NonNull ImMessage.BodyBean.DataBean item) {
        // The type reported by the sheet is used directly as the new meeting state.
        viewModel.setCurrentUser(item);
        viewModel.setMeetingState(type);
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Set permission to UI checkbox
     *
     * @param groupPrivateChat  update GroupPrivateChat box state
     * @param groupChat         update GroupChat box state
     * @param closeChat         update CloseChat box state
     * @param isOnlyHostPrivate update OnlyPrivateHost box state
     */
    private void setPermissionChecks(boolean groupPrivateChat, boolean groupChat, boolean closeChat, boolean isOnlyHostPrivate) {
        // Every flag that is true also writes its value to selectedPermission. The writes run in
        // the order 1, 0, 2, 3, so if several flags were true the last one would win; all callers
        // here pass exactly one true.
        binding.checkGroupPrivateChat.setChecked(groupPrivateChat);
        if (groupPrivateChat) {
            selectedPermission.set(1);
        }
        binding.checkGroupChat.setChecked(groupChat);
        if (groupChat) {
            selectedPermission.set(0);
        }
        binding.checkCloseChat.setChecked(closeChat);
        if (closeChat) {
            selectedPermission.set(2);
        }
        binding.checkOnlyPrivateHost.setChecked(isOnlyHostPrivate);
        if (isOnlyHostPrivate) {
            selectedPermission.set(3);
        }
    }

    /**
     * Clear current pending messages (if any).
     */
    public void clearCache() {
        // Clears all pending work in the FileUploadManager singleton.
        FileUploadManager.getInstance().clearAll();
    }

    public void setSearchText(String filter) {
        if (chatPanel != null) {
            // The string goes to ChatManager's onChatMessageReceived.
            chatPanel.onChatMessageReceived(filter);
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // Also tells FileUploadManager to keep its tasks while suspended.
        FileUploadManager.getInstance().setKeepTasks(suspended);
    }

    /**
     * Start download task if shareFile true, otherwise cancel task.
     *
     * @param message   Current download message
     * @param shareFile Whether to start the download, true or false.
     */
    public void sendMessage(Context context, MessageInfo message, boolean shareFile) {
        // A null message is ignored. Downloads are tagged with the own user id. On cancel, the
        // message is passed to the view model so the list reflects it.
        if (message == null) return;
        if (shareFile) {
            FileUploadManager.getInstance().startDownload(context, message, new MessageCallback(), chatEngine.getChatCallback().getUserInfo().userId);
        } else {
            FileUploadManager.getInstance().cancelMessage(message);
            viewModel.setForwardMessage(message);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded only while the sheet is open.
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.handleConfigurationChanged(newConfig);
        }
    }

    /**
     * Show tip dialog.
     *
     * @param fragmentManager FragmentManager window context.
     * @param title           Title
     * @param showDescribe    Whether to show described hint text.
     * @param des             Describe text content.
     * @param listener        PasswordDialogListener
     * @param tag             tag
     */
    public void showTipDialog(
            FragmentManager fragmentManager,
            String title,
            boolean showDescribe,
            String des,
            PasswordDialogFragment.PasswordDialogListener listener,
            String tag
    ) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Any fragment already under the tag is removed in the same transaction, so repeated calls
        // leave a single dialog. The commit runs later and is also allowed after the activity
        // state is saved.
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentTransaction.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(tag)));
        }

        // The close button is always visible. setCancelable(false) keeps back presses and outside
        // touches from dismissing the DialogFragment.
        PasswordDialogFragment upgradeDialog = new PasswordDialogFragment.PasswordDialogBuilder()
                .setTitle(title)
                .setDescribe(des)
                .setDescribeVisible(showDescribe)
                .setCloseVisible(true)
                .build();

        upgradeDialog.setListener(listener);
        upgradeDialog.setCancelable(false);

        fragmentTransaction.add(upgradeDialog, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Recall a sent message.
     *
     * @param messageInfo Recall message
     */
    public void addMessage(MessageInfo messageInfo) {
        chatPanel.sendRecallCommand(messageInfo);
    }

    /**
     * Resends the file of the message when the action is "image_send".
     *
     * @param info    File item
     * @param message Action
     */
    public void sendImageMessage(MessageInfo info, String message) {
        // Any other action string does nothing. Before the first upload, retries use the activity
        // as context.
        if (Objects.equals(message, "image_send")) {
            FileUploadManager.getInstance().retrySend(context != null ? context : activity, info, new FileUploadCallback());
        }
    }

    public void uploadFiles(Context context, List<String> fileList) {
        // Only the first context is kept. sendImageMessage retries with this stored one, or with
        // the activity before any upload.
        if (this.context == null) {
            this.context = context;
        }
        if (chatPanel == null) {
            return;
        }
        //no permission
        if (viewModel.getTabType() == -1) {
            ToastHelper.showToast(activity, R.string.limit_chat_string, 0);
            return;
        }
        // The keyboard flag is set before the upload starts; FileUploadCallback.onPreUploaded
        // clears it once the pre-upload step ends.
        viewModel.setShowKeyboard(true);
        FileUploadManager.getInstance().uploadFiles(
                context,
                chatEngine.getChatCallback(),
                fileList,
                chatEngine.getChatCallback().getMeetingId(),
                new FileUploadCallback());
    }

    public void setListener(EmojiKeyboard listener) {
        this.listener = listener;
    }

    /**
     * A new instance is made for each upload, retry or reattached pending message, and it writes
     * into this repository's view model and ChatManager.
     */
    private class FileUploadCallback implements FileUploadManager.PreUploadCallback {
        @Override
        public void onPreUploaded(boolean success, @StringRes int messageResId) {
            viewModel.setShowKeyboard(false);
            // -1 means no message resource, so a failure without one shows no toast.
            if (!success && messageResId != -1) {
                ToastHelper.showShortToast(activity, messageResId);
            }
        }

        @Override
        public void onChanged(@NonNull MessageInfo messageInfo) {
            if (!suspended) {
                viewModel.setForwardMessage(messageInfo);
            }
            // A file reaching status 3 is sent as a file message even while progress forwarding is
            // suspended.
            if (messageInfo.getFileInfo().status == 3) {
                chatPanel.sendFileMessage(messageInfo);
            }
        }

        @Override
        public void onStart(@NonNull MessageInfo messageInfo) {
            ArrayList<MessageInfo> messageList = viewModel.getMessageList();
            // A message already in the list, matched by message id, is handled as a change. A new
            // one gets the own avatar and is added through ChatManager.
            int messagePreLocation = CollectionUtils.indexOfMatch(messageList, message -> message.isEqualsByMessageId(messageInfo));
            if (messagePreLocation != -1) {
                onChanged(messageInfo);//update cache
            } else {
                messageInfo.setUserProfilePicture(chatEngine.getChatCallback().getUserInfo().avatar);
                chatPanel.addMessage(messageInfo);
            }
        }

        @Override
        @NonNull
        public MessageInfo createMessage(@NonNull FileInfo fileInfo) {
            // The file info is built into an ImMessage and then wrapped as the MessageInfo that
            // the manager tracks.
            ImMessage sendMessage = chatPanel.buildCurrentFileMessage(fileInfo).toImMessage();
            return chatPanel.createMessageInfo(sendMessage);
        }
    }

    /**
     * Receives download progress from sendMessage. The start is always forwarded, while later
     * changes are skipped while suspended.
     */
    private class MessageCallback implements FileUploadManager.TransferListener {
        @Override
        public void onStart(@NonNull MessageInfo messageInfo) {
            viewModel.setForwardMessage(messageInfo);
        }

        @Override
        public void onChanged(@NonNull MessageInfo messageInfo) {
            if (!suspended) {
                viewModel.setForwardMessage(messageInfo);
            }
        }
    }
}
