/*
 * Syncs the album list for one nemoId. On success the body is decoded into an ArrayList using
 * TypeDefine's album list type and placed in obj, with nemoId in arg2. On failure arg1 is the HTTP
 * status and obj a RestMessage. Both outcomes are logged with nemoId before the listener is
 * called.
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
 * Handles the result of the syncAlbum request.
 */
class SyncAlbumCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;
    final long nemoId;

    SyncAlbumCallback(RestApiAccessor accessor, Message message, long nemoId) {
        this.accessor = accessor;
        this.message = message;
        this.nemoId = nemoId;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The decode is driven by a generic list type, but the result is handled here as a raw
            // ArrayList.
            ArrayList referings = (ArrayList) BufferDecoder.decode(buffer, TypeDefine.TYPE_ALBUM_LIST.getType());
            message.obj = referings;
            // The narrowing cast keeps only the low 32 bits, so nemoId 4294967297 becomes 1; arg2
            // holds the id exactly only while it fits in an int.
            message.arg2 = (int)nemoId;
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        L.i("RAA", "ai sa rp : " + nemoId);
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncAlbum, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
