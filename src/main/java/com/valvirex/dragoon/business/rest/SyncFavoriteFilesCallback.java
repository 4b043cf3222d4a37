/*
 * Syncs favorite files for one nemoId. The success body is decoded with the same VOD file list
 * type that the CMR VOD sync uses and stored in the data Bundle under
 * "business.response.list.data". Failures give the HTTP status and a decoded RestMessage in obj;
 * exceptions give 500 and the exception. Unlike the album sync, nemoId is only logged and not put
 * on the Message.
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
 * Handles the result of the syncFavoriteFiles request.
 */
class SyncFavoriteFilesCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    /**
     * Used only in the log line after the branch.
     */
    final long nemoId;

    SyncFavoriteFilesCallback(RestApiAccessor accessor, Message message,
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
            ArrayList data = (ArrayList) BufferDecoder.decode(buffer,
                    TypeDefine.TYPE_VOD_FILE_LIST.getType());
            // A null decode leaves the list key out of the Bundle while arg1 still says 200, so
            // listeners should treat a missing key as no files.
            if (null != data) {
                message.getData().putParcelableArrayList(
                        "business.response.list.data", data);
            }
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer,
                    RestMessage.class);
            message.obj = restObject;
        }
        L.i("RAA", "ai srf rp : " + nemoId);
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncFavoriteFiles, onException:"
                + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
