/*
 * Completes renaming a favorite. On success, arg1 is 200 and the file id, nemoId and new display
 * name given at construction are echoed into the Message's data Bundle. On failure arg1 takes the
 * HTTP status and obj a decoded RestMessage; on exception arg1 is 500 and obj the exception. The
 * success body is fetched but not read.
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
 * Handles the result of the updateFavoriteName request.
 */
class UpdateFavoriteNameCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    final long fileId;

    final long nemoId;

    final String displayName;

    UpdateFavoriteNameCallback(RestApiAccessor accessor, Message message,
                               long fileId, long nemoId, String displayname) {
        this.accessor = accessor;
        this.message = message;
        this.fileId = fileId;
        this.nemoId = nemoId;
        this.displayName = displayname;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The values echo the request because nothing in the success response is used, and the
            // "fileId" and "displayName" keys match those written by the add-favorite callback.
            message.getData().putLong("fileId", fileId);
            message.getData().putLong("nemoId", nemoId);
            message.getData().putString("displayName",
                    displayName);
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
                "updateFavoriteName, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
