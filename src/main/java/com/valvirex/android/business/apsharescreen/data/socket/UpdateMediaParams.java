/*
 * Update-media request tagged DOCK_DT_UPDATE_MEDIA_PARAM_REQUEST, carrying a public errorCode that
 * starts at 0.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

public class UpdateMediaParams extends BaseParams{

    //返回结果
    public int errorCode = 0;
    public UpdateMediaParams(){
        type = StreamCode.DOCK_DT_UPDATE_MEDIA_PARAM_REQUEST;
        errorCode = 0;
    }


}
