/*
 * Receives one proxy-validation outcome as a SocketProxyValidateResult-constrained string.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.define.SocketProxyValidateResult;

public interface SocketProxyCallback {

    void onSocketProxyValidateComplete(@SocketProxyValidateResult String result);
}
