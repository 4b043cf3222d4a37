/*
 * Holds the state a layout policy works from: member info, a lock layout id, conference management
 * info and a layout builder. Each setter stores its value and returns this, so calls chain, as in
 * setMeetingMemberInfo(m).setLayoutBuilder(b). Subclasses read the protected fields directly when
 * they build. resetLayout clears all four fields, so the setters must run again before a build
 * depends on them.
 */
package com.valvirex.sdk.otf.layout;

import com.valvirex.shared.call.ConfMgmtInfo;
import com.valvirex.sdk.otf.LayoutPolicy;

import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;

public abstract class AbstractLayoutPolicy implements LayoutPolicy {

    protected MeetingMemberInfo meetingMemberInfo;
    /**
     * Zero after construction and after resetLayout.
     */
    protected long lockLayoutId;
    protected ConfMgmtInfo confMgmtInfo;
    protected LayoutBuilder layoutBuilder;

    public AbstractLayoutPolicy() {
    }

    @Override
    public ConfMgmtInfo getConfMgmtInfo() {
        return confMgmtInfo;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    @Override
    public long getLockLayoutId() {
        return lockLayoutId;
    }

    @Override
    public MeetingMemberInfo getMeetingMemberInfo() {
        return meetingMemberInfo;
    }

    @Override
    public void resetLayout() {
        // All four fields are cleared together, so no value from an earlier layout can leak into a
        // later build.
        this.meetingMemberInfo = null;
        this.lockLayoutId = 0;
        this.confMgmtInfo = null;
        this.layoutBuilder = null;
    }

    @Override
    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo) {
        this.confMgmtInfo = confMgmtInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
        return this;
    }

    @Override
    public LayoutPolicy setLockLayout(long lockLayoutId) {
        this.lockLayoutId = lockLayoutId;
        return this;
    }

    @Override
    public LayoutPolicy setMeetingMemberInfo(MeetingMemberInfo meetingMemberInfo) {
        this.meetingMemberInfo = meetingMemberInfo;
        return this;
    }
}
