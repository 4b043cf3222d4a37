/*
 * Wraps an OkHttp request body so that bytes written to the network connection are counted and
 * passed to an optional ProgressListener. The content type and length come unchanged from the
 * wrapped body. writeTo routes the write through a counting sink only when reflection shows that
 * the sink it was given feeds the connection's request body sink.
 */
package com.chat.progress.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.chat.progress.listener.ProgressListener;

public class ProgressRequestBody extends RequestBody {

    private static final String TAG = "ProgressRequestBody";

    private static final String REQUEST_BODY_SINK_CLASS_NAME = "okhttp3.internal.connection.Exchange$RequestBodySink";

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(@NonNull RequestBody requestBody, @Nullable ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // Only wrap the sink when it writes into okhttp's request body sink
        boolean isContinue = false;
        try {
            // If the private sink field is missing or cannot be read, the exception is caught and
            // the body is written without progress.
            Field sinkField = sink.getClass().getDeclaredField("sink");
            sinkField.setAccessible(true);
            Object o = sinkField.get(sink);
            if (o != null) {
                // Writes into any other kind of sink pass straight through and are not reported.
                isContinue = Objects.equals(o.getClass().getName(), REQUEST_BODY_SINK_CLASS_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isContinue) {
            requestBody.writeTo(sink);
            return;
        }

        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Without this flush, the tail still held in the Okio buffer would neither reach the sink
        // nor be counted.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // These counters belong to each new wrapper, so every writeTo call starts again from
            // zero.
            private long bytesWritten = 0;
            private long totalLength = 0;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // This calls the outer contentLength(), and a total of 0 is fetched again on each
                // write. Example: with length 1000, a 400-byte write gives update(400, 1000, 0.4).
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                bytesWritten += byteCount;
                if(listener != null) {
                    listener.update(bytesWritten, totalLength, (bytesWritten * 1.0f) / totalLength);
                }
            }
        };
    }
}
