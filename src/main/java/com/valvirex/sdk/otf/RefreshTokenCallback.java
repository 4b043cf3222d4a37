/*
 * Delivers refreshed TokenInfo on success, or a failure code and message.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.meeting.TokenInfo;

public interface RefreshTokenCallback {
    void onRefreshTokenSuccess(TokenInfo tokenInfo);

    void onRefreshTokenFail(String code, String message);
}
