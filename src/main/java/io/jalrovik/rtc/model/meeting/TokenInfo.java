package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * The open API token pair handed to the app after login or refresh.
 */
public class TokenInfo implements Serializable {
    private final String accessToken;
    private final String refreshToken;
    private final long expiresIn;

    public TokenInfo(String accessToken, String refreshToken, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
