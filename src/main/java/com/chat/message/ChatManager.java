/*
 * Turns incoming chat JSON into updates of a shared ChatViewModel, and builds outgoing chat
 * commands that are serialized to JSON and handed to the RTC engine. onChatMessageReceived parses
 * each message, updates the unread count, then dispatches on the numeric type to handlers that
 * edit the message list, the participant list, the tab type or the loading flag. File messages
 * sent through sendFileMessage wait in a static pending list shared by every instance. A type 4
 * receipt marks one as completed, while a main-thread timer marks those older than ten seconds as
 * timed out. Merge flags come from isWithinMergeWindow, which stores the last time, id and result
 * in ChatStateStore, so the order in which messages pass through it matters.
 */
package com.chat.message;

import android.log.L;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatEngine;
import com.api.ChatEngineProvider;
import com.chat.enity.FileInfo;
import com.chat.enity.IMSendMessage;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.state.ChatStateStore;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.base.xyapp.file.FileUtils;

import org.jetbrains.annotations.NotNull;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class ChatManager {
    private static final String LOG_TAG = "ChatManager";
    private final Logger logger = Logger.getLogger(LOG_TAG);
    /**
     * Bound to the main looper, so timeoutCheckTask always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChatViewModel chatViewModel;
    private final ChatStateStore chatStateStore;
    private final ChatEngine chatEngine;
    /**
     * Ten seconds, measured from the sendtime in a pending message's body.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    /**
     * Static, so every ChatManager in the process shares one pending queue. Entries are appended
     * in send order, which the rescheduling in timeoutCheckTask relies on.
     */
    private static final List<MessageInfo> pendingMessages = new ArrayList<>();

    /**
     * ViewModelProvider scopes the ChatViewModel to the activity, so managers built with the same
     * activity share its lists. A fresh ChatStateStore is created per manager.
     */
    public ChatManager(FragmentActivity activity) {
        chatViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        chatStateStore = new ChatStateStore(activity);
        chatEngine = new ChatEngineProvider().provide(activity);
    }

    /**
     * Marks pending file messages whose sendtime is more than TIMEOUT_MS old as timed out. It
     * pushes each one back into the view model list and into FileUploadManager, then drops it from
     * the queue. The task stops posting itself once the queue is empty.
     */
    private final Runnable timeoutCheckTask=new Runnable() {
        @Override
        public void run() {
            synchronized (pendingMessages) {
                L.i("mMessageTimeoutCheckRunnable: 检测超时： size: " + pendingMessages.size());
                if (pendingMessages.isEmpty()) {
                    // Clears any extra queued runs, because addPendingMessage posts a new run for
                    // every message.
                    handler.removeCallbacks(timeoutCheckTask);
                    return;
                }
                for (Iterator<MessageInfo> iterator = pendingMessages.iterator(); iterator.hasNext(); ) {
                    MessageInfo pendingMessage = iterator.next();
                    long sendtime = pendingMessage.getImMessage().getBody().getSendtime();
                    // For example, a message sent 12000 ms ago gives 12000 > 10000, so it times
                    // out. One sent exactly 10000 ms ago is still kept.
                    boolean timeout = System.currentTimeMillis() - sendtime>TIMEOUT_MS;
                    if (timeout) {
                        // Status 5 is the timed-out value; onFileSendComplete sets 4 instead, and
                        // this status is what the list item sees.
                        pendingMessage.getFileInfo().status = 5;
                        ArrayList<MessageInfo> messageList = chatViewModel.getMessageList();
                        int index = CollectionUtils.indexOfMatch(messageList, element -> element.isEqualsByMessageId(pendingMessage));
                        if (index!=-1){
                            // The list slot is swapped for the pending instance so the row shows
                            // the new status. setMessageList then republishes the list.
                            messageList.set(index, pendingMessage);
                            chatViewModel.setMessageList(messageList);
                        }
                        FileUploadManager.getInstance().replaceMessage(pendingMessage);
                        L.i("mMessageTimeoutCheckRunnable: "+pendingMessage +"  , 消息发送已经超时");
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the list.
                        iterator.remove();
                    }
                }

                if (!pendingMessages.isEmpty()){
                    // Reschedules from the head of the list, which is the oldest remaining entry
                    // because entries are appended in send order. The delay equals the time
                    // remaining until that entry's timeout. For example, a message sent
                    // 4000 ms ago gives a 6000 ms delay.
                    long sendtime = pendingMessages.get(0).getImMessage().getBody().getSendtime();
                    long delay = TIMEOUT_MS - (System.currentTimeMillis() - sendtime);
                    // Removing first leaves exactly one queued check, however many posts
                    // addPendingMessage made.
                    handler.removeCallbacks(timeoutCheckTask);
                    handler.postDelayed(timeoutCheckTask,delay);
                }
            }
        }
    };

    /**
     * Appends and starts a ten-second check without cancelling earlier posts. Surplus runs
     * collapse the next time the task reschedules or finds the queue empty.
     */
    private void addPendingMessage(@NotNull MessageInfo pendingMessage) {
        pendingMessages.add(pendingMessage);
        handler.postDelayed(timeoutCheckTask, TIMEOUT_MS);
    }

    /**
     * 更新列表UI， 图片消息类才需要更新
     *
     * @param msg imMessage
     */
    private void updateImageMessage(MessageInfo msg) {
        List<MessageInfo> messageList = chatViewModel.getMessageList();
        if (Objects.equals(msg.getMsgCategory(), "image_send")) {
            int imageIndex = CollectionUtils.indexOfMatch(messageList, element -> element.isEqualsByMessageId(msg));
            if (imageIndex != -1) {
                messageList.set(imageIndex, msg);
            }
            chatViewModel.setForwardMessage(msg);
        }
    }

    /**
     * Every outgoing command in this class funnels through here. The message is serialized with
     * JsonUtil and passed as a string to the engine from XYRTCEngineFactory, which is cast to
     * XYRTCEngineEx.
     */
    public void sendMessage(@NonNull IMSendMessage message) {
        String messageJson = JsonUtil.toJson(message);
        logger.info("sendChatMessage：" + messageJson);
        ((XYRTCEngineEx) io.jalrovik.rtc.XYRTCEngineFactory.getEngine()).sendChatMessage(messageJson);
    }

    /**
     * Sends first, then starts tracking. The timeout clock is the body's sendtime, not the moment
     * the message is queued.
     */
    public void sendFileMessage(@NonNull MessageInfo fileMessage){
        IMSendMessage imSendMessage = IMSendMessage.fromFileMessage(fileMessage.getImMessage());
        sendMessage(imSendMessage);
        addPendingMessage(fileMessage);
    }

    /**
     * Replaces the revoked entry with a note carrying sendOrAccept 4 that keeps the name, text and
     * avatar. Messages the user received (sendOrAccept 1) become "revoke_accept", own "text_send"
     * messages become "revoke_send_text", and any other own message becomes "revoke_send_image".
     * Nothing happens if the id is not in the list.
     */
    private void revokeMessage(ImMessage revokeMessage) {
        ImMessage.BodyBean body = revokeMessage.getBody();
        if (body == null) return;
        String revokeMsgId = body.getMsgId();
        ArrayList<MessageInfo> messageList = chatViewModel.getMessageList();
        int index = CollectionUtils.indexOfMatch(messageList, element -> element.isEqualsByMessageId(revokeMsgId));
        if (index != -1) {
            MessageInfo messageInfo = messageList.get(index);
            MessageInfo note = new MessageInfo();
            note.setMessageId(revokeMsgId);
            note.setUserName(messageInfo.getUserName());
            note.setSendOrAccept(4);
            note.setTextMessage(messageInfo.getTextMessage());
            note.setUserProfilePicture(messageInfo.getUserProfilePicture());
            String msgCategoryCurrent = messageInfo.getMsgCategory();
            boolean isAcceptMessage = messageInfo.getSendOrAccept() == 1;
            if (isAcceptMessage) {
                note.setMsgCategory("revoke_accept");
            } else if (Objects.equals(msgCategoryCurrent, "text_send")) {
                note.setMsgCategory("revoke_send_text");
            } else {
                note.setMsgCategory("revoke_send_image");
            }
            note.setTime(System.currentTimeMillis());
            // If the revoked id was the last one checked, its stored merge flag is reused.
            // Otherwise the store is moved to this id and the current time.
            note.setMergeMessage(isWithinMergeWindow(System.currentTimeMillis(),note.getMessageId()));
            messageList.set(index, note);
            chatViewModel.setMessageList(messageList);
            chatViewModel.setPinnedMessage(note);
            chatViewModel.setInputText(revokeMsgId);
        }
    }

    /**
     * Builds a type 1 text body (msgType 0) from the meeting state and sends it at once. Text
     * messages are not put in the pending queue, so they never time out.
     */
    public void sendTextMessage(@NonNull String text){
        String meetingId = chatEngine.getChatCallback().getMeetingId();
        int meetingState = chatViewModel.getMeetingState();
        ImMessage.BodyBean.DataBean currentUser = chatViewModel.getCurrentUser();
        IMSendMessage msg = new IMSendMessage();
        msg.type = 1;
        IMSendMessage.TextBody body = new IMSendMessage.TextBody();
        msg.body = body;
        body.from = IMSendMessage.fromAndroid(chatEngine.getChatCallback().getUserInfo().userId);
        body.msgType = 0;
        int chatType = meetingState;
        // State 4 is sent as chat type 1. The target below is still resolved from the unmapped
        // state, and 4 resolves to the current user's id.
        if (chatType == 4) {
            chatType = 1;
        }
        body.chatType = chatType;
        body.to = resolveChatTarget(meetingState, meetingId, currentUser);
        body.content = text;
        body.sendTime = System.currentTimeMillis();
        body.msgId = UuidUtil.randomUuid();
        sendMessage(msg);
    }

    @Nullable
    private String resolveChatTarget(int chatType, @Nullable String meetingId, @Nullable ImMessage.BodyBean.DataBean currentUser) {
        switch (chatType) {
            case 0:
            case 2:
                return meetingId;
            case 1:
            case 3:
            case 4:
                return currentUser != null ? currentUser.getUserId() : null;
            default:
                return null;
        }
    }

    /**
     * Removes only the first entry with the same user id, then appends the new data. An updated
     * participant therefore moves to the end of the list.
     */
    private void replaceParticipant(@NonNull ImMessage.BodyBean.DataBean clientInfo) {
        ArrayList<ImMessage.BodyBean.DataBean> participants = chatViewModel.getBodyDataList();
        int index = CollectionUtils.indexOfMatch(participants, element -> Objects.equals(clientInfo.getUserId(), element.getUserId()));
        if (index != -1) {
            participants.remove(index);
        }
        participants.add(clientInfo);
        chatViewModel.setBodyDataList(participants);
    }

    /**
     * Builds the same envelope as sendTextMessage but with msgType 1 and the file info attached.
     * The chatType is used as given, with no 4-to-1 mapping. It only builds the message; sending
     * is a separate call.
     */
    public IMSendMessage buildFileMessage(
            @NonNull String meetingId,
            int chatType,
            @Nullable ImMessage.BodyBean.DataBean currentUser,
            @NonNull FileInfo fileInfo) {
        IMSendMessage msg = new IMSendMessage();
        msg.type = 1;
        IMSendMessage.FileBody body = new IMSendMessage.FileBody();
        msg.body = body;
        body.from = IMSendMessage.fromAndroid(chatEngine.getChatCallback().getUserInfo().userId);
        body.msgType = 1;
        body.chatType = chatType;
        body.to = resolveChatTarget(chatType, meetingId, currentUser);
        body.sendTime = System.currentTimeMillis();
        body.msgId = UUID.randomUUID().toString();
        body.fileInfo = fileInfo;
        return msg;
    }

    @Nullable
    private MessageInfo createReceivedMessageInfo(ImMessage imMessage) {
        ImMessage.BodyBean body = imMessage.getBody();
        if (body == null) return null;
        if (isUnknownChatType(body.getChatType())) return null;
        int messageType = body.getMsgType();
        if (isUnknownMessageType(messageType)) return null;
        // The type 4 command goes out for every message that passes the type checks. That includes
        // the user's own messages, which are then dropped below.
        sendCommandByMsgId(body.getMsgId());
        if (imMessage.isFromMySelf(chatEngine.getChatCallback().getUserInfo().userId) && messageType != 0) {
            return null;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImMessage(imMessage);
        messageInfo.setMessageId(body.getMsgId());
        messageInfo.setTextMessage(body.getContent());
        // Computed before setTime, from the body's sendtime, so it also updates the merge state in
        // ChatStateStore.
        messageInfo.setMergeMessage(isWithinMergeWindow(body.getSendtime(),body.getMsgId()));
        messageInfo.setTime(body.getSendtime());
        messageInfo.setUserProfilePicture(body.getAvatar());
        messageInfo.setChatTarget(body.getChatType());
        if (imMessage.isFromMySelf(chatEngine.getChatCallback().getUserInfo().userId)) {
            messageInfo.setSendOrAccept(2);
            if (body.isPrivate()) {
                // For an own private message, the shown name is the recipient's, looked up in the
                // participant list.
                messageInfo.setUserName(getUserNameById(body.getTo()));
            }
            if (messageType == 0) {
                messageInfo.setMsgCategory("text_send");
            }
        } else {
            messageInfo.setSendOrAccept(1);
            messageInfo.setUserName(body.getFromName());
            if (messageType == 0) {
                messageInfo.setMsgCategory("text_accept");
            } else if (messageType == 1) {
                messageInfo.setMsgCategory("image_accept");
            } else {
                messageInfo.setMsgCategory("file_accept");
            }
            if (body.getFileInfo() != null) {
                // Derives the readable size from the raw size field so list rows can show it
                // directly.
                body.getFileInfo().displaySize = FileUtils.formatFileSizeToString(body.getFileInfo().size);
            }
        }
        return messageInfo;
    }

    /**
     * Reads the meeting id, state and current user at call time. Unlike sendTextMessage, a state
     * of 4 is passed on here as chat type 4.
     */
    public IMSendMessage buildCurrentFileMessage(@NonNull FileInfo fileInfo) {
        return buildFileMessage(chatEngine.getChatCallback().getMeetingId(),
                chatViewModel.getMeetingState(),
                chatViewModel.getCurrentUser(),
                fileInfo);
    }

    /**
     * Handles a type 4 receipt by taking the matching entry out of the pending queue. A receipt
     * for an id already removed by the timeout task finds nothing and changes nothing.
     */
    private void onFileSendComplete(ImMessage message) {
        if(message.getBody()==null){
            return;
        }
        String msgId = message.getBody().getMsgId();
        int imageIndex = CollectionUtils.indexOfMatch(pendingMessages, element -> element.isEqualsByMessageId(msgId));
        MessageInfo pendingMessage = null;
        if (imageIndex!=-1){
            pendingMessage = pendingMessages.remove(imageIndex);
        }
        if (pendingMessage!=null){
            pendingMessage.setTime(System.currentTimeMillis());
            FileInfo fileInfo = pendingMessage.getFileInfo();
            if (fileInfo != null){
                // Status 4 with percent 1 marks the upload as finished, as opposed to 5 for timed
                // out.
                fileInfo.status = 4;
                fileInfo.percent = 1;
            }
            // When FileUploadManager keeps its tasks, the finished message replaces its entry.
            // Otherwise the entry is removed.
            if (!FileUploadManager.getInstance().isKeepTasks()) {
                FileUploadManager.getInstance().removeMessage(pendingMessage);
            } else {
                FileUploadManager.getInstance().replaceMessage(pendingMessage);
            }
            updateImageMessage(pendingMessage);
        }
    }

    /**
     * Sends a type 6 command carrying the AtomicInteger's value as read at this moment.
     */
    public void sendChatAuthority(AtomicInteger closeChat) {
        IMSendMessage msg = new IMSendMessage();
        msg.type = 6;
        IMSendMessage.ChatAuthorityBody body = new IMSendMessage.ChatAuthorityBody();
        msg.body = body;
        body.chatAuthority = closeChat.get();
        sendMessage(msg);
    }

    /**
     * Reads both view-model lists before parsing, so handlers below work on those instances. The
     * unread count is updated for every parsed message, including type 0 and unhandled types.
     * Types not matched below are ignored after that update.
     */
    public void onChatMessageReceived(String message) {
        logger.info("onChatMessage：" + message);
        ArrayList<MessageInfo> messageList = chatViewModel.getMessageList();
        ArrayList<ImMessage.BodyBean.DataBean> bodyDataList = chatViewModel.getBodyDataList();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ImMessage imMessage = JsonUtil.toObject(message, ImMessage.class);
        if (imMessage == null) return;
        int type = imMessage.getType();
        // 根据消息类型更新未读数
        chatViewModel.setUnreadCount(type);

        if (imMessage.getType() == 0) {
            return;
        }

        if (imMessage.getType() == 4) { // 端上自己发送的回执
            onFileSendComplete(imMessage);
            return;
        }

        if (imMessage.getType() == 12) { // 撤回消息
            revokeMessage(imMessage);
            return;
        }

        if (imMessage.getType() == 1) {
            MessageInfo messageInfo = createReceivedMessageInfo(imMessage);
            if (messageInfo != null) {
                addMessage(messageInfo);
            }
            return;
        }

        if (imMessage.getType() == 3) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null) return;
            List<ImMessage.BodyBean.DataBean> data = body.getData();
            if (data == null) {
                return;
            }
            // The contents are replaced in place, or a new list is used when the view model had
            // none.
            if (bodyDataList == null) {
                bodyDataList = new ArrayList<>();
            }
            if (!bodyDataList.isEmpty()) {
                bodyDataList.clear();
            }
            bodyDataList.addAll(data);

            // 只保留指定的与会者
            if (body.getPermissionType() == 1 &&
                    body.getChatSetting() != null &&
                    body.getChatSetting().getUserIdSetX() != null) {
                List<String> userIdSet = body.getChatSetting().getUserIdSetX();
                if (userIdSet != null && userIdSet.size() > 0) {
                    // filterParticipants reads the list back from the view model, so it is stored
                    // first. The set call after this block publishes the result again.
                    chatViewModel.setBodyDataList(bodyDataList);
                    filterParticipants(userIdSet);
                }
            }
            chatViewModel.setBodyDataList(bodyDataList);
            return;
        }

        if (imMessage.getType() == 5) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null) return;
            List<ImMessage.BodyBean.DataBean> offlineClients = body.getOffline();
            List<ImMessage.BodyBean.DataBean> onlineClients = body.getOnline();
            // Offline clients take precedence. When a message has both lists, online entries are
            // ignored.
            if (offlineClients != null && offlineClients.size() > 0) {
                for (ImMessage.BodyBean.DataBean clientInfo : offlineClients) {
                    removeOfflineParticipant(clientInfo);
                }
            } else if (onlineClients != null && onlineClients.size() > 0) {
                for (ImMessage.BodyBean.DataBean clientInfo : onlineClients) {
                    addParticipant(clientInfo);
                }
            }
            return;
        }

        if (imMessage.getType() == 6) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body != null) {
                chatViewModel.setTabType(body.getChatAuthority());
            }
            return;
        }



        if (imMessage.getType() == 7) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null) return;
            // Permission 0 answers with a chat-close command. Permission 1 trims participants to
            // the ids in the body's own userIdSet, not the chatSetting set used for type 3.
            if (body.getPermissionType() == 0) {
                sendChatCloseCommand();
            } else if (body.getPermissionType() == 1) {
                List<String> userIdSet = body.getUserIdSet();
                if (userIdSet != null && userIdSet.size() > 0) {
                    filterParticipants(userIdSet);
                }
            }
            return;
        }

        if (imMessage.getType() == 8) {
            chatViewModel.setLoading(true);
            return;
        }

        if (imMessage.getType() == 9) {
            sendChatCloseCommand();
            return;
        }

        // 改名后通知
        if (imMessage.getType() == 10) {
            if (imMessage.getBody() != null) {
                updateParticipantName(imMessage.getBody());
            }
            return;
        }

        // 更新与会者信息
        if (imMessage.getType() == 11) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body != null && body.getUser() != null) {
                replaceParticipant(body.getUser());
            }
            return;
        }

        if (imMessage.getType() == 99) {
            ImMessage.BodyBean body = imMessage.getBody();
            if (body == null)return;
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMergeMessage(isWithinMergeWindow(System.currentTimeMillis(),body.getMsgId()));
            messageInfo.setTime(System.currentTimeMillis());
            // sendOrAccept 3 marks a system row, which carries no message id or sender.
            messageInfo.setSendOrAccept(3);
            messageInfo.setMsgCategory("text_system_message");
            messageInfo.setTextMessage(body.getContent());
            // Same cap as addMessage: with 31 or more entries the oldest is dropped before
            // appending. A list of 31 becomes 30 and then 31 again, so it holds at most 31 rows.
            // The second entry's merge flag is cleared because it becomes the head with no
            // predecessor.
            if (messageList.size() > 30) {
                MessageInfo firstMessageInfo = messageList.get(1);
                if (firstMessageInfo.isMergeMessage()) {
                    firstMessageInfo.setMergeMessage(false);
                }
                messageList.remove(0);
            }
            messageList.add(messageInfo);
            chatViewModel.setMessageList(messageList);
            chatViewModel.setPinnedMessage(messageInfo);
        }
    }


    /**
     * Sends a type 4 command holding only the message id. Incoming type 4 messages are handled as
     * file-send receipts.
     */
    private void sendCommandByMsgId(String msgId) {
        IMSendMessage message = new IMSendMessage();
        message.type = 4;
        IMSendMessage.CommandBody body = new IMSendMessage.CommandBody();
        message.body = body;
        body.msgId = msgId;
        sendMessage(message);
    }

    /**
     * Removes entries whose id and hold state both match, and republishes the list only when
     * something was removed.
     */
    private void removeOfflineParticipant(ImMessage.BodyBean.DataBean clientInfo) {
        if (clientInfo == null) return;
        ArrayList<ImMessage.BodyBean.DataBean> participants = chatViewModel.getBodyDataList();
        if (removeMatchingParticipants(participants, clientInfo)) {
            chatViewModel.setBodyDataList(participants);
        }
    }

    // 根据用户id从与会者列表中查找名字
    private String getUserNameById(String toId) {
        if (chatViewModel.getBodyDataList() != null && chatViewModel.getBodyDataList().size() > 0) {
            for (ImMessage.BodyBean.DataBean dataBean : chatViewModel.getBodyDataList()) {
                if (!TextUtils.isEmpty(toId) && dataBean != null
                        && toId.equals(dataBean.getUserId())) {
                    return dataBean.getName();
                }
            }
        }
        return null;
    }

    // 发送撤回指令
    public void sendRecallCommand(MessageInfo messageInfo) {
        ArrayList<MessageInfo> messageList = chatViewModel.getMessageList();
        int index = CollectionUtils.indexOfMatch(messageList, element -> element.isEqualsByMessageId(messageInfo));
        if (index != -1) {
            IMSendMessage message = new IMSendMessage();
            message.type = 8;
            IMSendMessage.CommandBody body = new IMSendMessage.CommandBody();
            message.body = body;
            body.msgId = messageInfo.getMessageId();
            sendMessage(message);
        }
    }

    /**
     * Appends with the same 31-row cap as the type 99 branch. The new message also becomes the
     * pinned message.
     */
    public void addMessage(@NonNull MessageInfo messageInfo) {
        ArrayList<MessageInfo> messageInfoList = chatViewModel.getMessageList();
        if (messageInfoList.size() > 30) {
            MessageInfo firstMessageInfo = messageInfoList.get(1);
            if (firstMessageInfo.isMergeMessage()) {
                firstMessageInfo.setMergeMessage(false);
            }
            messageInfoList.remove(0);
        }
        messageInfoList.add(messageInfo);
        chatViewModel.setMessageList(messageInfoList);
        chatViewModel.setPinnedMessage(messageInfo);
    }

    /**
     * Builds a row for the user's own outgoing message: always sendOrAccept 2, with no type checks
     * and no receipt command. Only msgType 0 and 1 get a category, so other types leave it unset.
     */
    public MessageInfo createMessageInfo(ImMessage message) {
        ImMessage.BodyBean body = message.getBody();
        if (body == null) return null;
        int messageType = body.getMsgType();
        // 这里区分消息类型（自己发出的没有accept这一项）
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImMessage(message);
        messageInfo.setMessageId(body.getMsgId());
        messageInfo.setTextMessage(body.getContent());
        messageInfo.setMergeMessage(isWithinMergeWindow(body.getSendtime(),body.getMsgId()));
        messageInfo.setTime(body.getSendtime());
        messageInfo.setUserProfilePicture(body.getAvatar());
        messageInfo.setChatTarget(body.getChatType());
        messageInfo.setSendOrAccept(2);
        if (body.isPrivate()) {
            messageInfo.setUserName(getUserNameById(body.getTo()));
        }
        if (messageType == 0) {
            messageInfo.setMsgCategory("text_send");
        } else if (messageType == 1){
            messageInfo.setMsgCategory("image_send");
        }
        return messageInfo;
    }

    /**
     * Renames the current user when the ids match. It then re-sets the meeting state so its
     * observers refresh, and renames the first participant with that id. The participant list is
     * published even when no entry matched.
     */
    private void updateParticipantName(ImMessage.BodyBean body) {
        // 更新自己名字
        ImMessage.BodyBean.DataBean currentUser = chatViewModel.getCurrentUser();
        if (currentUser != null && currentUser.getUserId().equals(body.getUserId())) {
            currentUser.setName(body.getName());
            chatViewModel.setCurrentUser(currentUser);
            chatViewModel.setMeetingState(chatViewModel.getMeetingState()); // force refresh chat state
        }

        // 更新participants中的昵称
        ArrayList<ImMessage.BodyBean.DataBean> participants = chatViewModel.getBodyDataList();
        if (participants != null && participants.size() > 0) {
            for (ImMessage.BodyBean.DataBean clientInfo : participants) {
                if (body.getUserId().equals(clientInfo.getUserId())) {
                    clientInfo.setName(body.getName());
                    break;
                }
            }
        }
        chatViewModel.setBodyDataList(participants);
    }

    /**
     * Keeps only participants whose id appears in userIdSet, in their original order. The kept
     * entries collect in disableParticipants. Empty ids in the set never match. A null participant
     * list makes requireNonNull throw a NullPointerException.
     */
    private void filterParticipants(List<String> userIdSet) {
        ArrayList<ImMessage.BodyBean.DataBean> disableParticipants = new ArrayList<>();
        ArrayList<ImMessage.BodyBean.DataBean> participants = chatViewModel.getBodyDataList();
        if (participants != null && participants.size() > 0) {
            for (int i = 0; i < participants.size(); i++) {
                ImMessage.BodyBean.DataBean current = participants.get(i);
                for (int j = 0; j < userIdSet.size(); j++) {
                    String userId = userIdSet.get(j);
                    if (!TextUtils.isEmpty(userId) && userId.equals(current.getUserId())) {
                        disableParticipants.add(current);
                        break;
                    }
                }
            }
        }
        Objects.requireNonNull(participants).clear();
        participants.addAll(disableParticipants);
        chatViewModel.setBodyDataList(participants);
    }

    /**
     * 判断消息是否与上一条消息合并显示
     *
     * @param time 消息创建的时间戳
     * @return 是否需要合并
     */
    private boolean isWithinMergeWindow(long time, String msgId) {
        boolean merge;
        long lastMsgTime = chatStateStore.getLastTime();
        String lastMessageId = chatStateStore.getLastMsgId();
        if (msgId!=null && msgId.equals(lastMessageId)){
            merge = chatStateStore.isLastMerge();
        } else {
            merge = (time - lastMsgTime) <= 30000L;
            chatStateStore.setLastTime(time);
            chatStateStore.setLastMsgId(msgId);
            chatStateStore.setLastMerge(merge);
        }
        return merge;
    }

    /**
     * Type 3 command with no body.
     */
    public void sendChatCloseCommand() {
        IMSendMessage msg = new IMSendMessage();
        msg.type = 3;
        sendMessage(msg);
    }

    /**
     * Type 7 command whose body carries only the hold flag.
     */
    public void sendWaitingRoomStatus(boolean onHold) {
        IMSendMessage msg = new IMSendMessage();
        msg.type = 7;
        IMSendMessage.WaitingRoomBody body = new IMSendMessage.WaitingRoomBody();
        msg.body = body;
        body.onHold = onHold;
        sendMessage(msg);
    }


    /**
     * Drops entries with the same id and the same hold state, then appends the new one. An entry
     * with the same id but a different hold state stays alongside it.
     */
    private void addParticipant(ImMessage.BodyBean.DataBean clientInfo) {
        if (clientInfo != null) {
            ArrayList<ImMessage.BodyBean.DataBean> participants = chatViewModel.getBodyDataList();
            removeMatchingParticipants(participants, clientInfo);
            participants.add(clientInfo);
            chatViewModel.setBodyDataList(participants);
        }
    }

    /**
     * Collects the matches first and removes them afterwards, so the list is not modified while it
     * is iterated. Returns whether anything was removed.
     */
    private boolean removeMatchingParticipants(@NonNull ArrayList<ImMessage.BodyBean.DataBean> participants, @NonNull ImMessage.BodyBean.DataBean target) {
        ArrayList<ImMessage.BodyBean.DataBean> delete = new ArrayList<>();
        for (ImMessage.BodyBean.DataBean item : participants) {
            if (Objects.equals(target.getUserId(), item.getUserId())) {
                if (target.isOnHold() == item.isOnHold()) {
                    delete.add(item);
                }
            }
        }
        if (!delete.isEmpty()) {
            for (ImMessage.BodyBean.DataBean dataBean : delete) {
                participants.remove(dataBean);
            }
            delete.clear();
            return true;
        }
        return false;
    }

    //  排除未知消息类型，避免误显示
    private boolean isUnknownMessageType(int messageType) {
        return messageType != 0 && messageType != 1
                && messageType != 2;
    }

    //  排除未知聊天类型，避免误显示
    private boolean isUnknownChatType(int messageType) {
        return messageType != 0 && messageType != 1
                && messageType != 3 && messageType != 2;
    }
}
