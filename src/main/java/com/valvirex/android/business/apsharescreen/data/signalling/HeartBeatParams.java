/*
 * Signalling heartbeat whose sole content is its SignalCode type; the socket package has a
 * namesake tagged with StreamCode.
 */
package com.valvirex.android.business.apsharescreen.data.signalling;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class HeartBeatParams extends BaseParams {
    public HeartBeatParams() {
        type = SignalCode.DOCK_DT_SEND_TO_HEARTBEAT;
    }
}
