/*
 * Entry points a host uses to open the meeting screens, attach the MeetingKitCallback they rely
 * on, and check the floating window; MeetingKitEngine implements it.
 */
package com.jalrovik.meetingkit.engine;

import android.app.Activity;
import android.content.Intent;

import com.jalrovik.base.xyapp.data.CallMeetingParam;

public interface MeetingEngine {

    //气泡是否显示辅助方法
    boolean isFloatCellShow();

    /**
     *
     * @param callback 对外接口，去耦合
     */
    void setCallback(MeetingKitCallback callback);

    /**
     *
     * @return 针对外部的回调数据
     */
    MeetingKitCallback getCallback();

    /**
     * 外部跳转入口
     */
    void startMeeting(Activity activity, CallMeetingParam meetingParam);

    /**
     * MeetingKitEngine's version retargets the given intent at the meeting activity.
     */
    void startMeetingWithIntent(Activity activity, Intent intent);

    /**
     *
     * @param activity  恢复指定Activity
     */
    void backToMeeting(Activity activity);

}
