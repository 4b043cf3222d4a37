package io.jalrovik.rtc.internal.http.model;

/**
 * Reply of the token refresh: the new token data in "data".
 */
public class RefreshTokenResponse {
    private RefreshTokenData data;

    public RefreshTokenData getData() {
        return data;
    }

    public void setData(RefreshTokenData data) {
        this.data = data;
    }

    public static class RefreshTokenData {
        private String access_token;
        private String refresh_token;
        private String signSecret;
        private String token_type;
        private long expires_in;
        private String scope;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getSignSecret() {
            return signSecret;
        }

        public String getToken_type() {
            return token_type;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getScope() {
            return scope;
        }
    }
}
