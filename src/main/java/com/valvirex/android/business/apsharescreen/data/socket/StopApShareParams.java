/*
 * Stop-share request with no payload; only its type, DOCK_DT_STOP_SHARE_REQUEST, is set.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class StopApShareParams extends BaseParams{
    public StopApShareParams(){
        type = StreamCode.DOCK_DT_STOP_SHARE_REQUEST;
    }
}
