/*
 * Stop-share reply whose constructor tags it DOCK_DT_STOP_SHARE_RESPONSE and adds no fields.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

public class StopApShareResponse extends BaseResponse{
    public StopApShareResponse(){
        type = StreamCode.DOCK_DT_STOP_SHARE_RESPONSE;
    }
}
