/*
 * Syncs the circle data for one nemoId. A successful body decodes into a NemoCircleRestData placed
 * in obj, a failed one into a RestMessage with the HTTP status in arg1, and a transport exception
 * yields 500 with the exception. The result is logged with nemoId and then passed to the
 * accessor's listener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the syncNemoCircle request.
 */
class SyncNemoCircleCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    /**
     * Not copied onto the Message; it is only logged.
     */
    final long nemoId;

    SyncNemoCircleCallback(RestApiAccessor accessor, Message message,
                           long nemoId) {
        this.accessor = accessor;
        this.message = message;
        this.nemoId = nemoId;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The type of obj depends on the path: NemoCircleRestData at 200, and a RestMessage
            // otherwise. When arg1 is 500, obj may be either a server RestMessage or an Exception.
            NemoCircleRestData data = BufferDecoder.decode(buffer, NemoCircleRestData.class);
            message.obj = data;
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        L.i("RAA", "ai snc rp : " + nemoId);
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncNemoCircle, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
