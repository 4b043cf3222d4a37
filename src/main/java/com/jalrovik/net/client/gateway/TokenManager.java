package com.jalrovik.net.client.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrovik.net.bean.TokenInfo;

/**
 * Keeps the gateway token of the logged-in user in the app's preferences, so that it survives a
 * restart. Saving stamps the token with the time it was received, which isNeedRefreshToken reads.
 */
public class TokenManager {

    private static final String SP_NAME = "GatewayToken";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private TokenInfo.Token token;

    public TokenManager(Context context) {
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void saveToken(TokenInfo.Token newToken) {
        token = newToken;
        if (newToken == null) {
            prefs.edit().remove(KEY_TOKEN).apply();
            return;
        }
        newToken.setUpdateTokenTime(System.currentTimeMillis());
        prefs.edit().putString(KEY_TOKEN, gson.toJson(newToken)).apply();
    }

    public synchronized TokenInfo.Token loadToken() {
        if (token == null) {
            String json = prefs.getString(KEY_TOKEN, null);
            if (!TextUtils.isEmpty(json)) {
                token = gson.fromJson(json, TokenInfo.Token.class);
            }
        }
        return token;
    }

    /**
     * The saved token while it holds an access token, otherwise null.
     */
    public synchronized TokenInfo.Token getValidToken() {
        TokenInfo.Token current = loadToken();
        if (current == null || TextUtils.isEmpty(current.getAccessToken())) {
            return null;
        }
        return current;
    }
}
