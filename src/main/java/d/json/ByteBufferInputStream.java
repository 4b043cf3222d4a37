/*
 * Adapts a ByteBuffer to the InputStream interface, so each read advances the buffer's position.
 * Closing resets the buffer's position and limit instead of releasing anything.
 */
package d.json;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
	private ByteBuffer buffer;
	public ByteBufferInputStream(final ByteBuffer buffer) {
		this.buffer = buffer;
	}
	@Override
	public void close() throws IOException {
		((Buffer) buffer).clear();
	}
	@Override
	public int read(byte[] bytes, int off, int len) throws IOException {
		int length = -1;
		if (buffer.hasRemaining()) {
			// Returns -1 only when nothing remains; otherwise it copies min(remaining, len), so a
			// 10-byte remainder read with len 4 gives 4.
			length = Math.min(buffer.remaining(), len);
			buffer.get(bytes, off, length);
		}
		return length;
	}
	@Override
	public int read() throws IOException {
		return buffer.hasRemaining() ? buffer.get() & 0xFF : -1; 
	}
	@Override
	public int available() throws IOException {
		return buffer.remaining();
	}
}
