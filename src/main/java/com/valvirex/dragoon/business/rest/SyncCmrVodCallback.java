/*
 * Syncs VOD files for one cmrId. On success the decoded list goes into the data Bundle under
 * "business.response.list.data" and cmrId into obj. On failure arg1 holds the HTTP status and obj
 * a RestMessage; on exception arg1 is 500 and obj the exception.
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
 * Handles the result of the syncCMRVod request.
 */
class SyncCmrVodCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    final String cmrId;

    SyncCmrVodCallback(RestApiAccessor accessor, Message msg, String cmrId) {
        this.accessor = accessor;
        this.message = msg;
        this.cmrId = cmrId;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // TYPE_VOD_FILE_LIST drives the decoder, and putParcelableArrayList below requires the
            // elements to be Parcelable.
            ArrayList data = (ArrayList) BufferDecoder.decode(buffer,
                    TypeDefine.TYPE_VOD_FILE_LIST.getType());
            // A null decode still reports 200 but leaves no list in the Bundle and obj unchanged,
            // so the listener cannot assume obj is the cmrId.
            if (null != data) {
                message.getData().putParcelableArrayList(
                        "business.response.list.data", data);
                message.obj = cmrId;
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
        L.e("RAA", "syncCMRVod, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
