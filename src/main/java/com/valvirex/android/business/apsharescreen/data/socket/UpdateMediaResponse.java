/*
 * Holds a list of EncoderGroupParams streams and an arbitrary-resolution flag, and, unlike the
 * other replies here, does not extend BaseResponse. The list is stored and returned as the same
 * reference and starts null, so callers must check it before iterating.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.media.EncoderGroupParams;

import java.util.ArrayList;

public class UpdateMediaResponse {

    private boolean arbitraryResolution;
    private ArrayList<EncoderGroupParams> streams;

    public ArrayList<EncoderGroupParams> getStreams() {
        return streams;
    }

    public boolean isArbitraryResolution() {
        return arbitraryResolution;
    }

    public void setArbitraryResolution(boolean arbitraryResolution) {
        this.arbitraryResolution = arbitraryResolution;
    }

    public void setStreams(ArrayList<EncoderGroupParams> streams) {
        this.streams = streams;
    }
}
