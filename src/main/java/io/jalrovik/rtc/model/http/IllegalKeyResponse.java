package io.jalrovik.rtc.model.http;

import java.util.List;

/**
 * Words that must not appear in names shown while sharing.
 */
public class IllegalKeyResponse {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
