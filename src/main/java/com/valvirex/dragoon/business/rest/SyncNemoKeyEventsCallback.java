/*
 * Syncs key events as a list of strings. On success the decoded list goes into the data Bundle
 * under "business.response.list.data" via putStringArrayList. On failure arg1 takes the HTTP
 * status and obj a RestMessage; on exception arg1 is 500 and obj the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Handles the result of the syncNemoKeyEvents request.
 */
class SyncNemoKeyEventsCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    SyncNemoKeyEventsCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // Generic casts are unchecked at runtime, so the element type rests entirely on what
            // the decoder returns for TYPE_STRING.
            ArrayList<String> data = (ArrayList<String>) BufferDecoder.decode(buffer,
                    TypeDefine.TYPE_STRING.getType());
            // A null result leaves the key absent while arg1 stays 200.
            if (null != data) {
                message.getData().putStringArrayList(
                        "business.response.list.data", data);
            }
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer,
                    RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncNemoKeyEvents, onException:"
                + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
