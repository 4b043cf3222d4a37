/*
 * Forwards user and time values to three remote-service calls, and each call catches only
 * RemoteException. None checks for a missing service, so setRemoteService must run before any of
 * them.
 */
package com.valvirex.android.presenter;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.valvirex.android.preferences.EnterprisePreferences;
import com.jalrovik.net.manager.UrlManager;

public class RoomPresenter extends BasePresenter {
    public RoomPresenter(Context context) {
        super(context);
    }


    public void refreshMeetingRoom(long userProfileId) {
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        // Skipped when the id is -1 or when no enterprise id is stored for the current uid. The
        // enterprise id is only checked here and is not sent.
        if (userProfileId != -1 && !TextUtils.isEmpty(enterpriseId)) {
            try {
                getRemoteService().getConferenceRankList(userProfileId, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeItem(long userProfileId) {
        try {
            // Sends the id on its own, with no check on its value.
            getRemoteService().getWeekSummary(userProfileId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateTimeRange(long endTime, long roundMeetingTitle) {
        try {
            getRemoteService().praiseUpload(endTime, roundMeetingTitle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

    }
}
