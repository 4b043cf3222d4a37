/*
 * Four public boolean conference flags, all false unless set, which toString prints in declaration
 * order.
 */
package io.jalrovik.rtc.model.meeting;

/**
 * 1 是否有视频设备,
 * 2 是否禁止翻页
 * 3 保留字段
 * 4 是否是云议室
 * */
public class ConfPropertyInfo {
    public boolean forceVideoOn;
    public boolean forbidTurnPage;
    /**
     * The two content-live flags are independent booleans, and either can be set on its own.
     */
    public boolean enableContentLiveOnHold;
    public boolean enableContentLive;

    @Override
    public String toString() {
        return "ConfPropertyInfo{" +
                "forceVideoOn=" + forceVideoOn +
                ", forbidTurnPage=" + forbidTurnPage +
                ", enableContentLiveOnHold=" + enableContentLiveOnHold +
                ", enableContentLive=" + enableContentLive +
                '}';
    }
}
