/*
 * Represents one chat message in the meeting chat list, holding sender details, a category string,
 * a send time and the underlying ImMessage. getContentType narrows the category string to nine
 * known values. isSafeContent combines that result with the sendOrAccept code and accepts only
 * codes 1 to 4 with a known category. Revoke checks compare the stored send time with the current
 * clock against a fixed two-minute window. The Parcel constructor and writeToParcel must read and
 * write the ten fields in the same order.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.StringUtil;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.Objects;

public class MessageInfo implements Parcelable, Serializable {
    //撤回时间间隔,2min,此处只是个边界值；实际判断，根据自己收到/发出消息的时间判断；
    public static final int CAN_REVOKE_INTERVAL = 2 * 60 * 1000;

    private String messageId;
    private int sendOrAccept;
    private String msgCategory;//消息类型
    private String textMessage;
    private String userProfilePicture;
    private String userName;
    private int chatTarget; //接收对象

    /**
     * Milliseconds since the epoch, since both revoke methods subtract it from
     * System.currentTimeMillis().
     */
    private long time;//消息发出的时间
    private boolean isMergeMessage;//处理连续多出消息

    private ImMessage mImMessage;

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        messageId = in.readString();
        sendOrAccept = in.readInt();
        msgCategory = in.readString();
        textMessage = in.readString();
        userProfilePicture = in.readString();
        userName = in.readString();
        chatTarget = in.readInt();
        time = in.readLong();
        isMergeMessage = in.readByte() != 0;
        mImMessage = in.readParcelable(ImMessage.class.getClassLoader());
    }

    /**
     * Prefers the local filePath when it is non-empty and otherwise falls back to the remote
     * fileUrl. It goes through getFileInfo, so the ImMessage and its body must be present.
     */
    public String actualImageUrl() {
        FileInfo fileInfo = getFileInfo();
        if(!TextUtils.isEmpty(fileInfo.filePath)) return fileInfo.filePath;
        return fileInfo.fileUrl;
    }

    public int getChatTarget() {
        return chatTarget;
    }

    public String getContentType() {
        // Only these nine categories pass through unchanged; any other value is reported as
        // item_unknown.
        if (StringUtil.equalsAny(msgCategory,
                "text_send",
                "text_accept",
                "text_system_message",
                "image_accept",
                "image_send",
                "file_accept",
                "revoke_accept",
                "revoke_send_text",
                "revoke_send_image")) {
            return msgCategory;
        }
        return "item_unknown";
    }

    public FileInfo getFileInfo() {
        return mImMessage.getBody().getFileInfo();
    }

    public ImMessage getImMessage() {
        return mImMessage;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgCategory() {
        return msgCategory;
    }

    /**
     * 获取剩余可撤回时间..
     *
     * @return 剩余可撤回时间..
     */
    public long getRevokeInterval() {
        // Example: a message sent 30 000 ms ago gives 120 000 − 30 000 = 90 000 ms left. After the
        // window the result turns negative rather than stopping at zero.
        return CAN_REVOKE_INTERVAL - (System.currentTimeMillis() - time);
    }

    public int getSendOrAccept() {
        return sendOrAccept;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    /**
     * 距离当前时间2min以内，可撤回..
     *
     * @return 距离当前时间2min以内，可撤回..
     */
    public boolean isCanRevoke() {
        // The boundary is inclusive, so a message exactly 120 000 ms old is still revocable.
        return System.currentTimeMillis() - time <= CAN_REVOKE_INTERVAL;
    }

    public boolean isEqualsByMessageId(@Nullable MessageInfo info) {
        if (info == null) return false;
        // Objects.equals makes two null ids count as equal.
        return Objects.equals(messageId, info.getMessageId());
    }

    public boolean isMergeMessage() {
        return isMergeMessage;
    }

    public boolean isNeedMessagePop() {
        // && binds tighter than ||, so this reads as code 1, or code 4 together with category
        // revoke_accept. Code 4 with text_accept gives false.
        return sendOrAccept == 1 || sendOrAccept == 4 && Objects.equals(msgCategory, "revoke_accept");
    }

    public boolean isRevokeText() {
        return Objects.equals(msgCategory, "revoke_send_text");
    }

    public boolean isSafeContent() {
        // True only for codes 1 through 4 whose category getContentType recognises. For example,
        // code 2 with text_send passes, while code 5 or an unlisted category fails.
        return (sendOrAccept == 1 || sendOrAccept == 2 || sendOrAccept == 3 || sendOrAccept == 4) && !Objects.equals(getContentType(), "item_unknown");
    }

    public void setChatTarget(int chatTarget) {
        this.chatTarget = chatTarget;
    }

    public void setFileInfo(FileInfo fileInfo) {
        // Does nothing when there is no ImMessage or body, whereas getFileInfo reads both without
        // a check.
        if (mImMessage != null && mImMessage.getBody() != null) mImMessage.getBody().setFileInfo(fileInfo);
    }

    public void setImMessage(ImMessage imMessage) {
        mImMessage = imMessage;
    }

    public void setMergeMessage(boolean mergeMessage) {
        isMergeMessage = mergeMessage;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
    }

    public void setSendOrAccept(int sendOrAccept) {
        this.sendOrAccept = sendOrAccept;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    @NotNull
    @Override
    public String toString() {
        // Appends FileInfo only when the ImMessage and its body exist, since getFileInfo reads
        // through both without checks.
        return "MessageInfo{" +
                "messageId='" + messageId + '\'' +
                ", sendOrAccept=" + sendOrAccept +
                ", msgCategory='" + msgCategory + '\'' +
                ", textMessage='" + textMessage + '\'' +
                ", userProfilePicture='" + userProfilePicture + '\'' +
                ", userName='" + userName + '\'' +
                ", chatTarget=" + chatTarget +
                ", time=" + time +
                ", isMergeMessage=" + isMergeMessage +
                ", mImMessage=" + mImMessage +
                ", FileInfo=" + (mImMessage != null && mImMessage.getBody() != null ? getFileInfo() : null) +
                '}';
    }

    /**
     * String overload of the id comparison, which also treats two null ids as equal.
     */
    public boolean isEqualsByMessageId(String messageId) {
        return Objects.equals(this.messageId, messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(sendOrAccept);
        dest.writeString(msgCategory);
        dest.writeString(textMessage);
        dest.writeString(userProfilePicture);
        dest.writeString(userName);
        dest.writeInt(chatTarget);
        dest.writeLong(time);
        dest.writeByte((byte) (isMergeMessage ? 1 : 0));
        // Written last, so the Parcel constructor must read it last; a null ImMessage round-trips
        // as null.
        dest.writeParcelable(mImMessage, flags);
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
