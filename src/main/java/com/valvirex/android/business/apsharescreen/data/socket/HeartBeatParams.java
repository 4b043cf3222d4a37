/*
 * Stream-socket heartbeat request whose sole content is the StreamCode heartbeat request type.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class HeartBeatParams extends BaseParams {
    public HeartBeatParams() {
        type = StreamCode.DOCK_DT_HEART_BEAT_REQUEST;
    }
}
