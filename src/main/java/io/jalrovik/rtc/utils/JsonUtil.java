/*
 * Converts between JSON and Java objects through one shared Gson instance built with default
 * settings, taking input as a String, an InputStream or a ByteBuffer. It also offers a single-key
 * lookup through org.json.
 */
package io.jalrovik.rtc.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.jalrovik.rtc.internal.util.ByteBufferInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	private static final Gson gson = new GsonBuilder().create();

	/**
	 * 从json串中提取单个字段
	 */
	public static Object extractValueFromSingleJson(String json, String key) {
		try {
			// Invalid JSON makes the constructor throw, and the method then returns an empty
			// string. A missing key makes opt return null, so callers may get an empty string,
			// null or a value of any JSON type.
			JSONObject obj = new JSONObject(json);
			return obj.opt(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String toJson(Object object){
		// Gson instances are thread-safe, so this single static instance is shared across all
		// calls.
		return gson.toJson(object);
	}

	public static <T> T toObject(String json, Class<T> clazz){
		return gson.fromJson(json, clazz);
	}

	public static <T> T toObject(String json, Type type){
		return gson.fromJson(json, type);
	}

	/**
	 * Closing the reader also closes inputStream. If Gson throws, the exception propagates after
	 * the stream is closed.
	 */
	public static <T> T toObject(InputStream inputStream, Class<T> clazz){
		InputStreamReader reader = new InputStreamReader(inputStream);
		try {
			return gson.fromJson(reader, clazz);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {}
		}
	}

	public static <T> T toObject(ByteBuffer buffer, Class<T> clazz){
		// The buffer is wrapped as a stream and decoded with the platform default charset, and the
		// reader is closed only after fromJson returns.
		ByteBufferInputStream byteBufferInputStream = new ByteBufferInputStream(buffer);
		InputStreamReader reader = new InputStreamReader(byteBufferInputStream);
		T result = gson.fromJson(reader, clazz);
		try {
			reader.close();
		} catch (IOException ignored) {}
		return result;
	}

	public static <T> T toObject(ByteBuffer buffer, Type type){
		ByteBufferInputStream byteBufferInputStream = new ByteBufferInputStream(buffer);
		InputStreamReader reader = new InputStreamReader(byteBufferInputStream);
		T result = gson.fromJson(reader, type);
		try {
			reader.close();
		} catch (IOException ignored) {}
		return result;
	}
}
