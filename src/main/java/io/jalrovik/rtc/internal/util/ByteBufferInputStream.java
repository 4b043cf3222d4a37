/*
 * Exposes the bytes between a ByteBuffer's position and limit as an InputStream, advancing the
 * buffer's position as bytes are read.
 */
package io.jalrovik.rtc.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * buffer inputstream实现
 */
public class ByteBufferInputStream extends InputStream {

    private ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() throws IOException {
        return buffer.remaining();
    }

    /**
     * clear resets position to 0 and limit to capacity without erasing data, so reading after
     * close starts over from the whole buffer.
     */
    @Override
    public void close() throws IOException {
        ((Buffer) buffer).clear();
    }

    @Override
    public int read(byte[] dst, int offset, int length) throws IOException {
        if (buffer.hasRemaining()) {
            int count = Math.min(buffer.remaining(), length);
            buffer.get(dst, offset, count);
            return count;
        }
        return -1;
    }

    @Override
    public int read() throws IOException {
        // Masking with 255 turns the signed byte into 0 to 255, so byte -1 reads as 255 and only
        // an empty buffer yields -1.
        return buffer.hasRemaining() ? (buffer.get() & 255) : -1;
    }
}
