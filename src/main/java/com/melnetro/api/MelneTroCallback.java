package com.melnetro.api;

import com.melnetro.bean.VoteEntity;
import com.jalrovik.base.xyapp.callback.ResponseCallback;

/**
 * Implemented by the host meeting screen. The engine keeps the one passed to
 * registerMelneTroCallback and returns it unchanged.
 */
public interface MelneTroCallback {
    void backToMeetingActivity();

    void closeVoteView(String source);

    String getApiGatewayParams();

    public long getUserId();

    void onBuriedVoteStart(int voteType);

    void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url, ResponseCallback responseCallback);

    public void showVoteStateFromLable(boolean visible, String title);

    void showVoteView(VoteEntity voteEntity);
}
