/*
 * Outgoing chat message envelope: a transfer type plus a typed body whose subclass decides which
 * fields are sent. The Body classes form a chain: Body, then ContentBody, then FileBody or
 * TextBody. Each converts to and from ImMessage.BodyBean by calling super first and then adding
 * its own fields. That is why the conversion methods carry @CallSuper.
 */
package com.chat.enity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发送聊天消息的封装
 */
public class IMSendMessage implements Serializable {
    public int type;
    public Body body;

    /**
     * Builds the sender tag that ImMessage.isFromMySelf compares against body.from; for example,
     * user 42 becomes android:42.
     */
    public static String fromAndroid(long user_id) {
        return "android:" + user_id;
    }

    /**
     * 将文件消息转换为发送消息，文件消息需要注意文件长度展示
     */
    public static IMSendMessage fromFileMessage(ImMessage mes) {
        IMSendMessage message = new IMSendMessage();
        message.type = mes.getType();
        FileBody body = new FileBody();
        ImMessage.BodyBean bodyBean = mes.getBody();
        // Stamps the current time on the source message's body before copying, so the caller's
        // ImMessage also carries the new send time.
        bodyBean.setSendtime(System.currentTimeMillis());
        body.fromIMessageBody(bodyBean);
        message.body = body;
        return message;
    }

    //获取转换实体
    public ImMessage toImMessage() {
        ImMessage message = new ImMessage();
        message.setType(type);
        // A null body leaves the converted message's body null.
        if (body != null) message.setBody(body.toImMessageBody());
        return message;
    }

    public static abstract class Body implements Serializable {
        public String msgId;

        /**
         * Overrides must call this so msgId is copied before the subclass fields.
         */
        @CallSuper
        public void fromIMessageBody(@NonNull ImMessage.BodyBean bodyBean) {
            msgId = bodyBean.getMsgId();
        }

        @CallSuper
        @NonNull
        public ImMessage.BodyBean toImMessageBody() {
            ImMessage.BodyBean body = new ImMessage.BodyBean();
            body.setMsgId(msgId);
            return body;
        }
    }

    /**
     * 消息内容
     */
    public static class ContentBody extends Body {
        public String from;//消息来源
        public String to;//消息接收的目标
        /**
         * Gson maps this field to the lowercase sendtime key, the same name BodyBean uses.
         */
        @SerializedName("sendtime")
        public long sendTime;//消息发送时间
        public int msgType;//消息类型
        public int chatType;//消息的类型  会议群聊，还是私聊,还是等候室群聊,还是等候室私聊

        @Override
        public void fromIMessageBody(@NonNull ImMessage.BodyBean bodyBean) {
            super.fromIMessageBody(bodyBean);
            from = bodyBean.getFrom();
            to = bodyBean.getTo();
            msgType = bodyBean.getMsgType();
            chatType = bodyBean.getChatType();
            sendTime = bodyBean.getSendtime();
        }

        @Override
        @NonNull
        public ImMessage.BodyBean toImMessageBody() {
            ImMessage.BodyBean body = super.toImMessageBody();
            body.setFrom(from);
            body.setTo(to);
            body.setMsgType(msgType);
            body.setChatType(chatType);
            body.setSendtime(sendTime);
            return body;
        }
    }

    public static class TextBody extends ContentBody {
        public String content;
    }

    public static class CommandBody extends Body {
    }

    /**
     * 聊天发送权限
     */
    public static class ChatAuthorityBody extends CommandBody {
        public int chatAuthority;
    }

    /**
     * 更改等候室状态
     */
    public static class WaitingRoomBody extends CommandBody {
        public boolean onHold;
    }

    /**
     * 文件消息
     */
    public static class FileBody extends ContentBody {
        /**
         * Gson reads and writes this under the file key, matching BodyBean's fileInfo. The same
         * FileInfo object is assigned in both conversion directions rather than copied.
         */
        @SerializedName("file")
        public FileInfo fileInfo;

        @Override
        public void fromIMessageBody(@NonNull ImMessage.BodyBean bodyBean) {
            super.fromIMessageBody(bodyBean);
            fileInfo = bodyBean.getFileInfo();
        }

        @NonNull
        @Override
        public ImMessage.BodyBean toImMessageBody() {
            ImMessage.BodyBean body = super.toImMessageBody();
            body.setFileInfo(fileInfo);
            return body;
        }
    }
}
