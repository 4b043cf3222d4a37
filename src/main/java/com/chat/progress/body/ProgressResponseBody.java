/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte count,
 * the content length and their ratio to an optional ProgressListener.
 */
package com.chat.progress.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.chat.progress.listener.ProgressListener;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(@NonNull ResponseBody responseBody, @Nullable ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead = 0;
            private long contentLength = 0;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // At end of stream super.read returns -1, which adds nothing to the total, but the
                // listener is still called, so the final count is reported again.
                long read = super.read(sink, byteCount);
                if (contentLength == 0) {
                    // This calls the outer contentLength(). Example: with length 2048, two
                    // 1024-byte reads give percent 0.5 and then 1.0.
                    contentLength = contentLength();
                }
                totalBytesRead += read != -1 ? read : 0;
                if (listener != null) {
                    listener.update(totalBytesRead, contentLength, (totalBytesRead * 1.0f) / contentLength);
                }
                return read;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public @NonNull BufferedSource source() {
        // The source is built once and cached, so all callers share one counting source and one
        // running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
