/*
 * Keeps per-chat session state in a key-value store that MmkvUtils opens under PREF_NAME, read and
 * written through the SharedPreferences interface. Message and member lists are stored as Gson
 * JSON strings under single keys, and read back with TypeTokens so the element types survive.
 * Scalar flags and markers each have their own key, and each getter supplies a default when
 * nothing is stored. resetLastState rewinds the last message id, merge flag and last time
 * together, while clearAll erases every key, the lists included.
 */
package com.chat.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatStateStore {

    public static final String PREF_NAME = "chatState";
    public static final String KEY_CHAT_DATA = "key_chat_data";
    public static final String KEY_CHAT_LAST_TIME = "key_chat_last_time";
    public static final String KEY_CHAT_LAST_MSG_ID = "key_chat_last_msgId";
    public static final String KEY_CHAT_LAST_MERGE = "key_chat_last_merge";
    public static final String KEY_CHAT_PERMISSION = "key_chat_permission";
    public static final String KEY_CHAT_MEMBER = "key_chat_member";
    public static final String KEY_CHAT_HOST_MEETING_CHECK = "key_chat_HOST_MEETING_CHECK";
    public static final String KEY_CHAT_CLOSE_MESSAGE_BUBBLE = "key_chat_close_message_bubble";
    public static final String KEY_CHAT_MEETING_CONTROL = "key_chat_meeting_control";
    private SharedPreferences prefs;
    private Gson gson;


    public ChatStateStore(Context context) {
        prefs = MmkvUtils.getMmkv(context, PREF_NAME);
        gson = new Gson();
    }

    /**
     * A null or empty list is ignored, so the previously saved list stays in place rather than
     * being cleared.
     */
    public void saveMessages(List<MessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            String json = gson.toJson(messages);
            prefs.edit().putString(KEY_CHAT_DATA, json).commit();
        }
    }

    public void setLastMsgId(String lastMsgId) {
        prefs.edit().putString(KEY_CHAT_LAST_MSG_ID, lastMsgId).commit();
    }

    /**
     * When nothing has been saved, the lookup yields null and Gson returns null for it, so callers
     * must handle a null list rather than an empty one.
     */
    public List<MessageInfo> getMessages() {
        String json = prefs.getString(KEY_CHAT_DATA, null);
        return gson.fromJson(json, new TypeToken<List<MessageInfo>>() {
        }.getType());
    }

    /**
     * Mirrors getMessages: returns null until saveMembers has stored a non-empty list.
     */
    public ArrayList<ImMessage.BodyBean.DataBean> getMembers() {
        String json = prefs.getString(KEY_CHAT_MEMBER, null);
        return gson.fromJson(json, new TypeToken<ArrayList<ImMessage.BodyBean.DataBean>>() {
        }.getType());
    }

    public boolean isCloseMessageBubble() {
        return prefs.getBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE, false);
    }

    /**
     * Defaults to the empty string, as do getLastMsgId and getMeetingControl.
     */
    public String getHostMeetingCheck() {
        return prefs.getString(KEY_CHAT_HOST_MEETING_CHECK, "");
    }

    public long getLastTime() {
        return prefs.getLong(KEY_CHAT_LAST_TIME, 0L);
    }

    public boolean isLastMerge() {
        return prefs.getBoolean(KEY_CHAT_LAST_MERGE, false);
    }


    public String getLastMsgId() {
        return prefs.getString(KEY_CHAT_LAST_MSG_ID,"");
    }

    public String getMeetingControl() {
        return prefs.getString(KEY_CHAT_MEETING_CONTROL,"");
    }

    public void setLastMerge(boolean lastMerge) {
        prefs.edit().putBoolean(KEY_CHAT_LAST_MERGE, lastMerge).commit();
    }


    /**
     * Writes the same defaults the getters fall back to ("", false, 0). Each value goes through
     * its own edit and commit rather than one batched edit.
     */
    public void resetLastState(){
        prefs.edit().putString(KEY_CHAT_LAST_MSG_ID,"").commit();
        prefs.edit().putBoolean(KEY_CHAT_LAST_MERGE,false).commit();
        prefs.edit().putLong(KEY_CHAT_LAST_TIME,0).commit();
    }

    /**
     * Like saveMessages, skips null or empty input, so an older member list is kept.
     */
    public void saveMembers(ArrayList<ImMessage.BodyBean.DataBean> members) {
        if (members != null && members.size() > 0) {
            String json = gson.toJson(members);
            prefs.edit().putString(KEY_CHAT_MEMBER, json).commit();
        }
    }

    public void setMeetingControl(String meetingControl) {
        prefs.edit().putString(KEY_CHAT_MEETING_CONTROL, meetingControl).commit();
    }

    public void setLastTime(long lastTime) {
        prefs.edit().putLong(KEY_CHAT_LAST_TIME, lastTime).commit();
    }


    public void setHostMeetingCheck(String hostMeetingCheck) {
        prefs.edit().putString(KEY_CHAT_HOST_MEETING_CHECK, hostMeetingCheck).commit();
    }

    public void setCloseMessageBubble(boolean closeState) {
        prefs.edit().putBoolean(KEY_CHAT_CLOSE_MESSAGE_BUBBLE, closeState).commit();
    }

    /**
     * Uses apply instead of the commit used by every setter.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
