/*
 * Chainable contract that produces a CustomLayout. Each setter returns the policy so calls can be
 * chained, and build produces the result. A LayoutBuilder's compute receives the policy itself,
 * reading conference and member info through the getters, and returns LayoutElements.
 */
package com.valvirex.sdk.otf;

import com.valvirex.shared.call.ConfMgmtInfo;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.model.meeting.LayoutElement;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;

import java.util.List;

/**
 * 根据ConfMgmtInfo、MeetingMemberInfo决策布局，最终生成CustomLayout
 */
public interface LayoutPolicy {

    /**
     * compute is given the whole policy, so it reads whatever values were last set on it.
     */
    public interface LayoutBuilder {
        List<LayoutElement> compute(LayoutPolicy policy);
    }

    LayoutPolicy setLayoutBuilder(LayoutBuilder builder);

    LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo);

    LayoutPolicy setMeetingMemberInfo(MeetingMemberInfo meetingMemberInfo);

    void resetLayout();

    LayoutBuilder getLayoutBuilder();

    ConfMgmtInfo getConfMgmtInfo();

    MeetingMemberInfo getMeetingMemberInfo();

    LayoutPolicy setLockLayout(long timeStamp);

    long getLockLayoutId();

    CustomLayout build();

}
