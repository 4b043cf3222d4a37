/*
 * Integer and string codes shared by the chat entities: the transfer type carried in a message's
 * type field, the content kind, the list-item tags, the conversation scope and the connection
 * state. Each group is tied to an annotation with SOURCE retention. Lint can therefore flag a
 * wrong literal wherever the annotation is applied. At runtime the values are plain ints or
 * strings and nothing checks them.
 */
package com.chat.enity;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatConstants {
    public final static String TAG = "ChatConstants";


    //数据传输类型
    public final static int TYPE_PING = 0;

    //消息发送接收的type
    public final static int TYPE_MESSAGE = 1;

    public final static int TYPE_REQUEST_MESSAGE = 2;

    public final static int TYPE_REQUEST_MEMBER_LIST = 3;
    // 消息确认
    public final static int TYPE_ACK = 4;

    public final static int TYPE_SETTING_PERMISSION = 6;

    // 等候室
    public final static int TYPE_WAITING_ROOM = 7;


    public final static int TYPE_REVOKE_MESSAGE_REQUEST = 8;
    // 撤回消息回复
    public final static int TYPE_REVOKE_MESSAGE_RESPONSE = 12;

    @IntDef({TYPE_PING, TYPE_MESSAGE, TYPE_REQUEST_MEMBER_LIST, TYPE_ACK, TYPE_SETTING_PERMISSION, TYPE_WAITING_ROOM, TYPE_REVOKE_MESSAGE_REQUEST, TYPE_REVOKE_MESSAGE_RESPONSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageTransferType {
    }

    //消息类型
    public final static int MESSAGE_TYPE_TEXT = 0;
    public final static int MESSAGE_TYPE_PHOTO = 1;
    public final static int MESSAGE_TYPE_FILE = 2;

    @IntDef({MESSAGE_TYPE_TEXT, MESSAGE_TYPE_PHOTO, MESSAGE_TYPE_FILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    public final static String CHAT_ITEM_UNKNOWN = "item_unknown";
    public final static String CHAT_ITEM_TEXT_SYSTEM_MESSAGE = "text_system_message";
    public final static String CHAT_ITEM_TEXT_ACCEPT = "text_accept";
    public final static String CHAT_ITEM_TEXT_SEND = "text_send";
    public final static String CHAT_ITEM_IMAGE_ACCEPT = "image_accept";
    public final static String CHAT_ITEM_IMAGE_SEND = "image_send";
    // 接收到文件消息
    public final static String CHAT_ITEM_FILE_ACCEPT = "file_accept";
    /**
     * Broad item categories numbered 1 to 3, with the revoke category 4 below. They are separate
     * from the string tags around them.
     */
    public final static int CHAT_ITEM_TYPE_ACCEPT = 1;
    public final static int CHAT_ITEM_TYPE_SEND = 2;
    public final static int CHAT_ITEM_TYPE_SYSTEM = 3;
    // 撤回后接收到数据请求的item type
    public final static String CHAT_ITEM_REVOKE_ACCEPT = "revoke_accept";
    // 撤回发送消息
    public final static String CHAT_ITEM_REVOKE_SEND_TEXT = "revoke_send_text";
    public final static String CHAT_ITEM_REVOKE_SEND_IMAGE = "revoke_send_image";
    public final static int CHAT_ITEM_TYPE_REVOKE = 4;

    //聊天item类型
    @StringDef({CHAT_ITEM_UNKNOWN, CHAT_ITEM_TEXT_SYSTEM_MESSAGE, CHAT_ITEM_TEXT_ACCEPT, CHAT_ITEM_TEXT_SEND, CHAT_ITEM_IMAGE_ACCEPT, CHAT_ITEM_IMAGE_SEND, CHAT_ITEM_FILE_ACCEPT, CHAT_ITEM_REVOKE_ACCEPT, CHAT_ITEM_REVOKE_SEND_IMAGE, CHAT_ITEM_REVOKE_SEND_TEXT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatItemType {
    }

    //聊天类型
    public final static int CHAT_TYPE_MEETING_ALL = 0;
    public final static int CHAT_TYPE_MEETING_SINGLE = 1;
    public final static int CHAT_TYPE_WAITING_ROOM_ALL = 2;
    public final static int CHAT_TYPE_WAITING_ROOM_SINGLE = 3;

    public final static int CHAT_TYPE_MEETING_SINGLE_HOST = 4;

    @IntDef({CHAT_TYPE_MEETING_ALL, CHAT_TYPE_MEETING_SINGLE,
            CHAT_TYPE_WAITING_ROOM_ALL, CHAT_TYPE_WAITING_ROOM_SINGLE, CHAT_TYPE_MEETING_SINGLE_HOST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatTarget {
    }


    /**
     * Connection states are not numbered in lifecycle order (connecting is 1, disconnected 2,
     * connected 3), so compare them for equality rather than by size.
     */
    public final static int CHAT_DISCONNECT = 2;

    public final static int CHAT_CONNECTING = 1;

    public final static int CHAT_CONNECTED = 3;

    @IntDef({CHAT_DISCONNECT, CHAT_CONNECTING, CHAT_CONNECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatConnectStatus {
    }

}
