/*
 * Summarises a stream as public, unchecked fields: a member count, a content flag and a list of
 * VideoInfo entries. toString relies on the list's own toString.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class StreamInfo implements Serializable {
    public int memberCount;
    public boolean hasContent;
    public List<VideoInfo> videoInfos;

    @Override
    public String toString() {
        return "StreamInfo{" +
                "memberCount=" + memberCount +
                ", hasContent=" + hasContent +
                ", videoInfos=" + videoInfos +
                '}';
    }
}
