/*
 * Holds a fixed array of the chat screen's list-item layout resource ids, kept in one shared
 * static array.
 */
package com.chat.message;

import com.chat.R;

public class ChatLayoutIds {
    public final static int[] LAYOUT_IDS = new int[]{
            R.layout.item_chat_accept_layout,
            R.layout.item_chat_send_layout,
            R.layout.item_emoji_list,
            R.layout.list_participants_item,
            R.layout.item_chat_system_layout,
            R.layout.item_chat_revoke_layout,
            R.layout.item_chat_layout};
}
