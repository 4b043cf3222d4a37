/*
 * Completes a delete request for one file id. On success it reports that id back, so the listener
 * knows which file the reply concerns; on failure it reports the decoded RestMessage. It then
 * passes the Message to accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * http 返回结构Callback.
 */
class DeleteHomelessVodCallback implements HttpClient.Callback {
    final Message msg;
    final RestApiAccessor accessor;
    final long fileId;

    DeleteHomelessVodCallback(RestApiAccessor accessor, Message msg,
            long fileId) {
        this.accessor = accessor;
        this.msg = msg;
        this.fileId = fileId;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            msg.arg1 = 200;
            // The long is autoboxed, so the listener must cast obj to Long.
            msg.obj = fileId;
        } else {
            msg.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body,RestMessage.class);
            msg.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(msg);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "deleteHomelessVod, onException:" + e.toString());
        // Transport failures are reported as 500, with the exception in obj instead of a file id
        // or RestMessage.
        msg.arg1 = 500;
        msg.obj = e;
        accessor.mListener.onRestApiResult(msg);
    }
}
