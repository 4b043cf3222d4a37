package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

/**
 * Protocol version check request, type 10; the box answers with ProtocolVersionCheckResponse.
 */
public class ProtocolVersionCheckParams extends BaseParams {
    public ProtocolVersionCheckParams() {
        type = StreamCode.DOCK_DT_PROTOCOL_VERSION_REQUEST;
    }
}
