/*
 * Reads a ByteBuffer through the InputStream interface, taking bytes from its position up to its
 * limit and advancing that position; close clears the same buffer the caller passed in.
 */
package com.jalrovik.base.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {

    private ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() throws IOException {
        return buffer.remaining();
    }

    @Override
    public void close() throws IOException {
        ((Buffer) buffer).clear();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        len = Math.min(buffer.remaining(), len);
        buffer.get(buf, off, len);
        return len;
    }

    @Override
    public int read() throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Masking with 0xFF maps a byte such as -1 to 255, which keeps data bytes apart from the
        // -1 end marker.
        return buffer.get() & 0xFF;
    }

}
