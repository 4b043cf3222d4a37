package com.valvirex.android.rest.model.json;

/**
 * A push telling the client to drop the recordings (VOD) it keeps for one cloud meeting room.
 */
public class ClearCMRVod {

    private String meetingRoomid;

    public String getMeetingRoomid() {
        return meetingRoomid;
    }
}
