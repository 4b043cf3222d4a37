package com.jalrovik.net.config;

import com.jalrovik.base.utils.StringUtil;

import io.jalrovik.rtc.utils.JsonUtil;

import okhttp3.RequestBody;

public class RequestBodies {

    public static RequestBody create(Object value) {
        // A string that already looks like JSON is sent as it is. Any other value, strings
        // included, goes through JsonUtil.toJson.
        if (value instanceof String && StringUtil.isJsonLike((String) value)) {
            return RequestBody.create(MediaTypes.getJsonMediaType(), (String) value);
        }
        return RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(value));
    }

    public static RequestBody createEmpty() {
        return RequestBody.create(MediaTypes.getAnyMediaType(), "");
    }
}
