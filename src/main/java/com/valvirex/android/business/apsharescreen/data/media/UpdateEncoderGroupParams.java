/*
 * Wraps one UpdateMediaResponse, with its stream list and arbitrary-resolution flag, in a holder;
 * the only constructor takes that response up front, and the setter can replace it.
 */
package com.valvirex.android.business.apsharescreen.data.media;

import com.valvirex.android.business.apsharescreen.data.socket.UpdateMediaResponse;

public class UpdateEncoderGroupParams {
    private UpdateMediaResponse encoderGroupParam;

    public UpdateEncoderGroupParams(UpdateMediaResponse encoderGroupParam) {
        this.encoderGroupParam = encoderGroupParam;
    }

    public UpdateMediaResponse getEncoderGroupParam() {
        return encoderGroupParam;
    }

    public void setEncoderGroupParam(UpdateMediaResponse encoderGroupParam) {
        this.encoderGroupParam = encoderGroupParam;
    }
}
