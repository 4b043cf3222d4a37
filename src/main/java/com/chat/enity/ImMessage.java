/*
 * Incoming or converted chat message: an int transfer type plus a BodyBean holding the union of
 * every payload field the message types use. Those fields range from text content and sender
 * details to member lists, chat permissions, file data and a single user. Which fields are filled
 * depends on the type, and unused ones stay null or zero. Every class here is both Serializable
 * and Parcelable. Each Parcelable writes and reads its fields in one fixed order and nests
 * BodyBean, ChatSettingBean, DataBean and FileInfo as parcelables of their own, rebuilt through
 * their CREATOR fields. IMSendMessage converts its outgoing bodies into BodyBean.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ImMessage implements Parcelable, Serializable {
    private int type;//0 ping 1 message 2 消息请求  3 成员列表 6 chatAuthority修改权限 7 waitRommList 等候室
    private BodyBean body;

    public ImMessage() {
    }

    public BodyBean getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true when the body's from equals the tag IMSendMessage.fromAndroid builds; for
     * example, user 42 matches only a from of android:42. A null from gives false. A body must be
     * set before calling, because body.from is read directly.
     */
    public boolean isFromMySelf(long userId) {
        return IMSendMessage.fromAndroid(userId).equals(body.from);
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class BodyBean implements Parcelable, Serializable {
        //消息详情信息
        private String from;//消息来源
        private String to;//消息接收的目标
        private int msgType;//消息类型
        private int chatType;//消息的类型  会议群聊，还是私聊,还是等候室群聊,还是等候室私聊
        private String content;//消息内容
        private long sendtime;//消息发送时间
        private String msgId;//消息的id号
        private String fromName;//发送方昵称
        private String avatar;//发送方头像
        private int chatAuthority;//参会者的聊天权限
        private List<DataBean> online;//参会群成员在线列表
        private List<DataBean> offline;//参会群成员离线列表
        private List<DataBean> data;//等候室在线列表
        //参会权限修改

        private String meetingId;

        private int permissionType;//权限类型
        private long operateTime;//操作时间
        private List<String> userIdSet;//选中用户Id
        private ChatSettingBean chatSetting;//权限设置
        private String message;
        private String userId;
        private String name;
        //文件消息信息
        @SerializedName("file")
        private FileInfo fileInfo;
        /**
         * Single-member payload, kept apart from the online, offline and data lists.
         */
        private DataBean user;

        public String getAvatar() {
            return avatar;
        }

        public int getChatAuthority() {
            return chatAuthority;
        }

        public ChatSettingBean getChatSetting() {
            return chatSetting;
        }

        public int getChatType() {
            return chatType;
        }

        public String getContent() {
            return content;
        }

        public List<DataBean> getData() {
            return data;
        }

        public FileInfo getFileInfo() {
            return fileInfo;
        }

        public String getFrom() {
            return from;
        }

        public String getFromName() {
            return fromName;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getMessage() {
            return message;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getOffline() {
            return offline;
        }

        public List<DataBean> getOnline() {
            return online;
        }

        public long getOperateTime() {
            return operateTime;
        }

        public int getPermissionType() {
            return permissionType;
        }

        public long getSendtime() {
            return sendtime;
        }

        public String getTo() {
            return to;
        }

        public DataBean getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        public List<String> getUserIdSet() {
            return userIdSet;
        }

        /**
         * 获取是否是私聊信息
         */
        public boolean isPrivate() {
            // Private scopes are meeting one-to-one (1), waiting-room one-to-one (3) and
            // CHAT_TYPE_MEETING_SINGLE_HOST (4). Meeting-wide (0), waiting-room-wide (2) and any
            // unlisted value give false.
            return chatType == ChatConstants.CHAT_TYPE_MEETING_SINGLE || chatType == ChatConstants.CHAT_TYPE_WAITING_ROOM_SINGLE
                    || chatType == ChatConstants.CHAT_TYPE_MEETING_SINGLE_HOST;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChatAuthority(int chatAuthority) {
            this.chatAuthority = chatAuthority;
        }

        public void setChatSetting(ChatSettingBean chatSetting) {
            this.chatSetting = chatSetting;
        }

        public void setChatType(int chatType) {
            this.chatType = chatType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setFileInfo(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOffline(List<DataBean> offline) {
            this.offline = offline;
        }

        public void setOnline(List<DataBean> online) {
            this.online = online;
        }

        public void setOperateTime(long operateTime) {
            this.operateTime = operateTime;
        }

        public void setPermissionType(int permissionType) {
            this.permissionType = permissionType;
        }

        public void setSendtime(long sendtime) {
            this.sendtime = sendtime;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setUser(DataBean user) {
            this.user = user;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIdSet(List<String> userIdSet) {
            this.userIdSet = userIdSet;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here defines the parcel layout and must match the constructor below one
            // for one. Inserting or reordering a field on one side only shifts every later read.
            dest.writeString(this.from);
            dest.writeString(this.to);
            dest.writeInt(this.msgType);
            dest.writeInt(this.chatType);
            dest.writeString(this.content);
            dest.writeLong(this.sendtime);
            dest.writeString(this.msgId);
            dest.writeString(this.fromName);
            dest.writeString(this.avatar);
            dest.writeInt(this.chatAuthority);
            // writeTypedList writes a marker for a null list, so createTypedArrayList reads a null
            // list back as null rather than as an empty one.
            dest.writeTypedList(this.online);
            dest.writeTypedList(this.offline);
            dest.writeTypedList(this.data);
            dest.writeString(this.meetingId);
            dest.writeInt(this.permissionType);
            dest.writeLong(this.operateTime);
            // Pairs with createStringArrayList in the constructor; null stays null.
            dest.writeStringList(this.userIdSet);
            // Nested parcelables are read back with their own class's loader so Android can find
            // their CREATOR.
            dest.writeParcelable(this.chatSetting, flags);
            dest.writeString(this.message);
            dest.writeString(this.userId);
            dest.writeString(this.name);
            dest.writeParcelable(this.fileInfo, flags);
            dest.writeParcelable(this.user, flags);
        }

        public BodyBean() {
        }

        /**
         * Reads each field in exactly the write order of writeToParcel.
         */
        protected BodyBean(Parcel in) {
            this.from = in.readString();
            this.to = in.readString();
            this.msgType = in.readInt();
            this.chatType = in.readInt();
            this.content = in.readString();
            this.sendtime = in.readLong();
            this.msgId = in.readString();
            this.fromName = in.readString();
            this.avatar = in.readString();
            this.chatAuthority = in.readInt();
            // Each list is rebuilt through DataBean.CREATOR, producing new DataBean instances.
            this.online = in.createTypedArrayList(DataBean.CREATOR);
            this.offline = in.createTypedArrayList(DataBean.CREATOR);
            this.data = in.createTypedArrayList(DataBean.CREATOR);
            this.meetingId = in.readString();
            this.permissionType = in.readInt();
            this.operateTime = in.readLong();
            this.userIdSet = in.createStringArrayList();
            this.chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
            this.message = in.readString();
            this.userId = in.readString();
            this.name = in.readString();
            this.fileInfo = in.readParcelable(FileInfo.class.getClassLoader());
            this.user = in.readParcelable(DataBean.class.getClassLoader());
        }

        /**
         * Required by the Parcelable contract; ImMessage's parcel constructor reaches it through
         * BodyBean's class loader.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        /**
         * 因为字段太多 加一个里层类，单独管理
         */

        public static class ChatSettingBean implements Parcelable, Serializable {


            @SerializedName("meetingId")
            private String meetingIdX;
            @SerializedName("permissionType")
            private int permissionTypeX;
            @SerializedName("operateTime")
            private long operateTimeX;
            @SerializedName("userIdSet")
            private List<String> userIdSetX;

            public String getMeetingIdX() {
                return meetingIdX;
            }

            public long getOperateTimeX() {
                return operateTimeX;
            }

            public int getPermissionTypeX() {
                return permissionTypeX;
            }

            public List<String> getUserIdSetX() {
                return userIdSetX;
            }

            public void setMeetingIdX(String meetingIdX) {
                this.meetingIdX = meetingIdX;
            }

            public void setOperateTimeX(long operateTimeX) {
                this.operateTimeX = operateTimeX;
            }

            public void setPermissionTypeX(int permissionTypeX) {
                this.permissionTypeX = permissionTypeX;
            }

            public void setUserIdSetX(List<String> userIdSetX) {
                this.userIdSetX = userIdSetX;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes operateTime before permissionType, the reverse of the declaration order.
                // The constructor reads in this same order, so both sides must change together.
                dest.writeString(this.meetingIdX);
                dest.writeLong(this.operateTimeX);
                dest.writeInt(this.permissionTypeX);
                dest.writeStringList(this.userIdSetX);
            }

            public ChatSettingBean() {
            }

            protected ChatSettingBean(Parcel in) {
                this.meetingIdX = in.readString();
                this.operateTimeX = in.readLong();
                this.permissionTypeX = in.readInt();
                this.userIdSetX = in.createStringArrayList();
            }

            public static final Creator<ChatSettingBean> CREATOR = new Creator<ChatSettingBean>() {
                @Override
                public ChatSettingBean createFromParcel(Parcel source) {
                    return new ChatSettingBean(source);
                }

                @Override
                public ChatSettingBean[] newArray(int size) {
                    return new ChatSettingBean[size];
                }
            };
        }

        /**
         * One member entry, used in the online, offline and waiting-room lists and as the single
         * user. The role comes from meetingHost together with hostType: each role check requires
         * meetingHost to be true plus one specific hostType.
         */
        public static class DataBean implements Parcelable, Serializable {
            private String userId;
            private String name;
            private String avatar;
            /**
             * 用户在等候室的用户
             */
            private boolean onHold;
            /**
             * 只有0或者1
             */
            private boolean meetingHost;
            /**
             * 主持人类型 1会议主持人 2主席 3联席主持人
             */
            private int hostType;
            /**
             * Selection flag held only in memory. It is not part of equals, hashCode or the
             * parcel, so it reads back as false after unparcelling.
             */
            private boolean isCheck;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || DataBean.class != o.getClass()) return false;
                DataBean dataBean = (DataBean) o;
                return meetingHost == dataBean.meetingHost &&
                        hostType == dataBean.hostType &&
                        Objects.equals(userId, dataBean.userId) &&
                        Objects.equals(name, dataBean.name) &&
                        Objects.equals(avatar, dataBean.avatar);
            }

            @Override
            public int hashCode() {
                return Objects.hash(userId, name, avatar);
            }

            public DataBean() {
            }

            public String getAvatar() {
                return avatar;
            }

            public int getHostType() {
                return hostType;
            }

            /**
             * @return true当前用户是主持人
             */
            public boolean isMeetingHost() {
                // Example: meetingHost true with hostType 1 is a host. hostType 1 with meetingHost
                // false is not. hostType 2 or 3 answers through isChairHost or isGroupManager
                // instead.
                return meetingHost && hostType == 1;
            }

            public String getName() {
                return name;
            }

            public String getUserId() {
                return userId;
            }

            public boolean isOnHold() {
                return onHold;
            }

            /**
             * @return true当前用户是主席
             */
            public boolean isChairHost() {
                // True only for meetingHost with hostType 2; see isMeetingHost for how the two
                // fields combine.
                return meetingHost && hostType == 2;
            }

            /**
             * @return true当前用户是联席主持人
             */
            public boolean isGroupManager() {
                // True only for meetingHost with hostType 3.
                return meetingHost && hostType == 3;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setHostType(int hostType) {
                this.hostType = hostType;
            }

            public void setMeetingHost(boolean meetingHost) {
                this.meetingHost = meetingHost;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOnHold(boolean onHold) {
                this.onHold = onHold;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * 通过userId判断两个对象是否是同一个人
             */
            public boolean isEqualsByUserId(DataBean dataBean) {
                // Matches on userId alone. A null argument gives false, but two entries whose
                // userIds are both null count as the same person.
                return dataBean != null && Objects.equals(getUserId(), dataBean.getUserId());
            }

            @NotNull
            @Override
            public String toString() {
                // meetingHost is left out of this text, though hostType is shown.
                return "DataBean{" +
                        "userId='" + userId + '\'' +
                        ", name='" + name + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", onHold=" + onHold +
                        ", hostType=" + hostType +
                        ", isCheck=" + isCheck +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same ordering rule as the other parcelables: onHold and meetingHost travel as
                // bytes of 1 or 0, and isCheck is not written.
                dest.writeString(this.userId);
                dest.writeString(this.name);
                dest.writeString(this.avatar);
                dest.writeByte(this.onHold ? (byte) 1 : (byte) 0);
                dest.writeByte(this.meetingHost ? (byte) 1 : (byte) 0);
                dest.writeInt(this.hostType);
            }

            /**
             * Reads the six parcelled fields in write order; isCheck keeps its default of false.
             */
            protected DataBean(Parcel in) {
                this.userId = in.readString();
                this.name = in.readString();
                this.avatar = in.readString();
                this.onHold = in.readByte() != 0;
                this.meetingHost = in.readByte() != 0;
                this.hostType = in.readInt();
            }

            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type goes first and the body after it as a nested parcelable. The constructor below
        // reads them in that order, and a null body reads back as null.
        dest.writeInt(this.type);
        dest.writeParcelable(this.body, flags);
    }

    protected ImMessage(Parcel in) {
        this.type = in.readInt();
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild an ImMessage from a parcel; it delegates to the
     * protected parcel constructor.
     */
    public static final Parcelable.Creator<ImMessage> CREATOR = new Parcelable.Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel source) {
            return new ImMessage(source);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };
}
