package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseParams;

/**
 * Set-information request, type 6: tells the box the sharer's display name.
 */
public class SetInformationParams extends BaseParams {

    private String displayName;

    public SetInformationParams(String displayName) {
        type = StreamCode.DOCK_DT_SET_INFORMATION_REQUEST;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
