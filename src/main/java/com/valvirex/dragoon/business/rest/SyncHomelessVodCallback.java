/*
 * Completes a sync of vod files. The success body is decoded as the vod file list type from
 * TypeDefine and stored in the Message's Bundle under the shared list key. Failures put the
 * decoded RestMessage in obj, and transport errors put the Exception there with status 500. The
 * Message then goes to accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncHomelessVodCallback implements HttpClient.Callback {
    final Message msg;
    final RestApiAccessor accessor;

    SyncHomelessVodCallback(RestApiAccessor accessor, Message msg) {
        this.accessor = accessor;
        this.msg = msg;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            msg.arg1 = 200;
            // Unchecked raw cast; the decoded elements must be Parcelable for the Bundle to accept
            // them when it is written out.
            ArrayList vodFileRestDataLists = (ArrayList) BufferDecoder.decodeByType(body,
                    TypeDefine.TYPE_VOD_FILE_LIST.getType());
            // On a null decode the key is simply absent while arg1 remains 200, so the listener
            // reads that as an empty result.
            if (vodFileRestDataLists != null) {
                msg.getData().putParcelableArrayList("business.response.list.data", vodFileRestDataLists);
            }
        } else {
            msg.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body,RestMessage.class);
            msg.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(msg);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncHomelessVod, onException:" + e.toString());
        // Transport failure: status 500 and the exception in obj.
        msg.arg1 = 500;
        msg.obj = e;
        accessor.mListener.onRestApiResult(msg);
    }

}
