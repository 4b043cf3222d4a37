/*
 * Converts objects to JSON and back with one shared default Gson, accepting strings, streams or
 * ByteBuffers; the reader-based variants close their reader afterwards and ignore close errors.
 */
package com.jalrovik.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

/**
 * use {@link com.google.gson.Gson}
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T toObject(String jsonStr, Class<T> type) {
        return gson.fromJson(jsonStr, type);
    }

    /**
     * Takes a Type for generic targets such as a list of some class.
     */
    public static <T> T toObject(String jsonStr, Type type) {
        return gson.fromJson(jsonStr, type);
    }

    public static <T> T toObject(InputStream jsonStream, Class<T> type) {
        // No charset is given, so the platform default decodes; closing the reader also closes
        // jsonStream.
        Reader reader = new InputStreamReader(jsonStream);
        T value;
        try {
            value = gson.fromJson(reader, type);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return value;
    }

    public static <T> T toObject(ByteBuffer jsonBuffer, Class<T> type) {
        Reader reader = new InputStreamReader(new ByteBufferInputStream(jsonBuffer));
        T value = gson.fromJson(reader, type);
        try {
            reader.close();
        } catch (IOException e) {
            // ignore
        }
        return value;
    }

    public static <T> T toObject(ByteBuffer jsonByte, Type type) {
        Reader reader = new InputStreamReader(new ByteBufferInputStream(jsonByte));
        T value = gson.fromJson(reader, type);
        try {
            reader.close();
        } catch (IOException e) {
            // ignore
        }
        return value;
    }
}
