/*
 * Completes adding a file to favorites. On success the body is decoded as the new favorite's id
 * and stored in the Message's Bundle together with the file id, display name and openToCircle flag
 * from the request. Failures carry the HTTP status and a decoded RestMessage, and exceptions carry
 * 500 and the exception. Nothing goes into obj on success.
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
 * Handles the result of the request that adds a file to the favorites.
 */
class RequestFavoritesCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    /**
     * The request's file id, returned to the listener as "fileId".
     */
    final long fid;

    final String displayName;

    final boolean openToCircle;

    RequestFavoritesCallback(RestApiAccessor accessor, Message message, long fid,
                             String displayName, boolean openToCircle) {
        this.accessor = accessor;
        this.message = message;
        this.fid = fid;
        this.displayName = displayName;
        this.openToCircle = openToCircle;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            // The body is expected to decode to a number, which longValue unboxes; this decode
            // runs before arg1 is set.
            long favoriteId = BufferDecoder.decode(buffer, Long.class).longValue();
            message.arg1 = 200;
            message.getData().putLong("fileId", fid);
            message.getData().putLong("favoriteId", favoriteId);
            message.getData().putString("displayName", displayName);
            // The request's display name and flag are echoed back, so the listener can build the
            // local favorite entry without keeping request state.
            message.getData().putBoolean("openToCircle", openToCircle);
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
                "requestFavorities, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
