/*
 * Returns a response body as text, but returns null when the text starts with { or [, so JSON
 * replies read as missing.
 */
package com.jalrovik.net.http.converter;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        String result = value.string();

        if (value.contentLength() <= 0 && TextUtils.isEmpty(result)) {
            result = "";
        }

        if (isJson(result)) {
            return null;
        }
        return result;
    }

    private boolean isJson(String result) {
        // Only the first character is checked, so JSON with leading whitespace counts as plain
        // text.
        return result.startsWith("{") || result.startsWith("[");
    }
}
