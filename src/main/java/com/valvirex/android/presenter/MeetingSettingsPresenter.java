/*
 * Sends a meeting id and two option values to the remote service, and skips an id of -1.
 */
package com.valvirex.android.presenter;

import android.content.Context;
import android.os.RemoteException;

/**
 * 设置会议相关设置
 */
public class MeetingSettingsPresenter extends BasePresenter {

    public MeetingSettingsPresenter(Context context) {
        super(context);
    }

    public void setMeetingParams(long meetingId, int firstOption, int secondOption) {
        if (meetingId == -1) {
            return;
        }
        try {
            // The service is not checked for null, so setRemoteService must have run before this
            // call.
            getRemoteService().getPraiseList(meetingId, firstOption, secondOption);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
    }
}
