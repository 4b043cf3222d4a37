/*
 * A single public field holds a callback address, and nothing validates it.
 */
package io.jalrovik.rtc.model.meeting;

public class SyncCallUrl {
    /**
     * 同步回调地址
     */
    public String syncCallUrl;
}
