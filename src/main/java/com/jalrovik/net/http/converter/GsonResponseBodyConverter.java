/*
 * Turns a response body into either a parsed JSON value or the raw text. The body is read fully as
 * a string. If StringUtil.isJsonLike accepts it, the string is parsed with the Object adapter and
 * must be consumed completely. Otherwise the string itself is returned.
 */
package com.jalrovik.net.http.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.jalrovik.base.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter implements Converter<ResponseBody, Object> {
    private final Gson gson;
    private final TypeAdapter<Object> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<Object> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        // Reads the entire body into memory at once.
        String response = value.string();
        if (StringUtil.isJsonLike(response)) {
            JsonReader jsonReader = gson.newJsonReader(new StringReader(response));
            try {
                Object result = adapter.read(jsonReader);
                // Rejects content after the first JSON value, so "{}{}" fails instead of yielding
                // only the first object.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                value.close();
            }
        }
        // Text that is not JSON comes back unchanged as a String, so callers must check the result
        // type.
        return response;
    }
}
