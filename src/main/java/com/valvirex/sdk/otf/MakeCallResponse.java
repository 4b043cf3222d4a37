package com.valvirex.sdk.otf;

/**
 * makecall method result callback.
 */

public interface MakeCallResponse {
    void onCallSuccess();
    /**
     * A failure reports only a text error.
     */
    void onCallFail(String error);
}
