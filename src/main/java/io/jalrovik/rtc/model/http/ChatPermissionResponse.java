package io.jalrovik.rtc.model.http;

/**
 * Chat permission of a meeting: chatAuthority 1 only hosts may chat to all, 2 everybody.
 */
public class ChatPermissionResponse {
    private int chatAuthority;

    public int getChatAuthority() {
        return chatAuthority;
    }

    public void setChatAuthority(int chatAuthority) {
        this.chatAuthority = chatAuthority;
    }
}
