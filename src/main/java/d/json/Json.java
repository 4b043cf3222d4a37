/*
 * Wraps one shared Gson instance to turn objects into JSON text and to parse JSON from strings,
 * byte buffers and streams. The buffer variants wrap the buffer in a ByteBufferInputStream inside
 * an InputStreamReader, parse, and then close the reader, which in turn clears the buffer. Any
 * IOException from closing is ignored.
 */
package d.json;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

public class Json {
	private static final Gson gson = new Gson();
	
	public static String toJson(final Object src) { return gson.toJson(src); }
	public static <T> T fromJson(final String json, final Class<T> type) {
		return gson.fromJson(json, type);
	}
	public static <T> T fromBuffer(final ByteBuffer buffer,
			                       final Class<T> type) {
		// The reader is built without a charset, so bytes are decoded with the platform default
		// charset.
		final InputStreamReader reader = new InputStreamReader(
				new ByteBufferInputStream(buffer));
		final T v = gson.fromJson(reader, type);
		try {
			reader.close();
		} catch (final IOException ex) {
		}
		return v;
	}
	public static <T> T fromJsonType(final String json, final Type type) {
		return gson.fromJson(json, type);
	}
	public static <T> T fromBufferType(final ByteBuffer buffer,
            		               final Type type) {
		final InputStreamReader reader = new InputStreamReader(
				new ByteBufferInputStream(buffer));
		// The type comes from the Type argument, not a Class, so generic targets such as lists
		// keep their element type.
		final T v = gson.fromJson(reader, type);
		try {
			reader.close();
		} catch (final IOException ex) {
		}
		return v;
	}
	public static <T> T fromStream(final InputStream ins,
								   final Class<T> type) {
		final InputStreamReader reader = new InputStreamReader(ins);
		// The reader, and so the caller's stream, is closed in finally even when parsing throws.
		try {
			return gson.fromJson(reader, type);
		} finally {
			try {
				reader.close();
			} catch (final IOException ex) {
			}
		}
	}
}
