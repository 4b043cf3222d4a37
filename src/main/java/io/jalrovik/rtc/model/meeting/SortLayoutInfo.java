/*
 * Holds a meeting's canvas ordering: the meeting id, a layout sequence number and the ordered list
 * of URIs. The list is stored and returned by reference, so changes made through the setter's
 * argument or the getter's result both affect this object.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

/**
 * 画布排序信息
 */
public class SortLayoutInfo implements Serializable
{

    /**
     * 所在会议
     */
    private String meetingId;

    /**
     * 布局的索引值（头部唯一）
     */
    private int sequence;

    /**
     * 画布排序数组
     */
    private List<String> layoutUriList;

    public List<String> getLayoutUriList()
    {
        return layoutUriList;
    }

    public String getMeetingId()
    {
        return meetingId;
    }

    public int getSequence()
    {
        return sequence;
    }

    /**
     * Keeps the caller's list as given, null included, with no copy.
     */
    public void setLayoutUriList(final List<String> layoutUriList)
    {
        this.layoutUriList = layoutUriList;
    }

    public void setMeetingId(final String meetingId)
    {
        this.meetingId = meetingId;
    }

    public void setSequence(final int sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public String toString()
    {
        return "SortLayoutInfo{" + "meetingId='" + meetingId + '\'' + ", sequence=" + sequence + ", layoutUriList="
                + layoutUriList + '}';
    }
}
