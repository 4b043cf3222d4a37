/*
 * Handles the result of a request that either creates or deletes a public URL for a VOD file, as
 * chosen by isDelete. On success it stores the ids given at construction in the Message's data
 * Bundle, plus the URL text when creating. On failure it sets the HTTP status and a decoded
 * RestMessage, and on exception it sets 500 and the exception.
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
 * Handles the result of the requestGenVodPublicUrl request.
 */
class GenVodPublicUrlCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    /**
     * When true, the success body is ignored and no "publicUrl" entry is written.
     */
    final boolean isDelete;

    final long vodFileId;

    final long favoriteId;

    GenVodPublicUrlCallback(RestApiAccessor accessor, Message message,
                            boolean isDelete, long vodFileId, long favoriteId) {
        this.accessor = accessor;
        this.message = message;
        this.isDelete = isDelete;
        this.vodFileId = vodFileId;
        this.favoriteId = favoriteId;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            if (!isDelete) {
                // The body is taken as the plain URL string, built from the buffer's whole backing
                // array with the platform default charset instead of going through BufferDecoder.
                String publicUrl = new String(buffer.array());
                message.getData().putString("publicUrl",
                        publicUrl);
            }
            // Both ids are written in either mode, so the listener can match the reply to its file
            // and favorite entry.
            message.getData().putLong("vodFileId", vodFileId);
            message.getData().putLong("favoriteId", favoriteId);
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
        L.e("RAA",
                "requestGenVodPublicUrl, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
