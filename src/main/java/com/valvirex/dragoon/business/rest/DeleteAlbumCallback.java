/*
 * Delivers the result of deleting an album entry. On success the listener gets 200 and the record
 * id passed in at construction; otherwise it gets the HTTP status and the error body decoded as a
 * RestMessage. Transport exceptions arrive as 500 with the exception in obj.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the deleteAlbumFromNemo request.
 */
class DeleteAlbumCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;
    final String recordId;

    DeleteAlbumCallback(RestApiAccessor accessor, Message message, String recordId) {
        this.accessor = accessor;
        this.message = message;
        this.recordId = recordId;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        // The body is fetched before the branch, but only the failure path decodes it.
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The success body is not read, so echoing recordId is how the listener learns which
            // entry the request targeted.
            message.obj = recordId;
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "deleteAlbumFromNemo, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
