/*
 * Builds a CustomLayout flagged immediate and force-update in "1+N" mode. It then fills the layout
 * infos by passing this policy to the layout builder, which can read the state set through the
 * inherited setters.
 */
package com.valvirex.sdk.otf.layout;

import io.jalrovik.rtc.internal.model.CustomLayout;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;

import java.util.logging.Logger;

public class DefaultLayoutPolicy extends AbstractLayoutPolicy {

    private final String policyName = "DefaultLayoutPolicy";
    private final Logger logger = Logger.getLogger("DefaultLayoutPolicy");

    @Override
    public CustomLayout build() {

        CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);

        customLayout.setLayoutMode("1+N");

        // With no member info or no builder, the layout goes back with only its three flags set
        // and no layout infos.
        if (meetingMemberInfo == null || layoutBuilder == null) {
            return customLayout;
        }

        int contentId = meetingMemberInfo.contentId;
        int activeSpeakerId = meetingMemberInfo.activeSpeakerId;

        logger.info(", lockLayoutId : " + this.lockLayoutId + ", contentPid : " + contentId +
                ", activeSpeakerPid : " + activeSpeakerId + ", confMgmtInfo : " + this.confMgmtInfo);

        // Passing this lets the builder read the lock id, conference info and member info through
        // the getters.
        customLayout.setLayoutInfos(this.layoutBuilder.compute(this));

        return customLayout;
    }
}
