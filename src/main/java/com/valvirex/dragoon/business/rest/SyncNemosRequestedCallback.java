/*
 * Decodes a NemoReqInfo list from a successful response and passes it in the Message's Bundle
 * under business.response.list.data. Failed responses carry the response code in arg1 and a
 * decoded RestMessage in obj. Exceptions carry 500 and the Exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncNemosRequestedCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    SyncNemosRequestedCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA","syncNemosRequested onDone:"+ response);
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            ArrayList<NemoReqInfo> res = BufferDecoder.decode(buffer, TypeDefine.TYPE_NEMO_LIST.getType());
            // With a null decode the listener still sees 200 but finds no list under the key.
            if (null != res) {
                message.getData().putParcelableArrayList("business.response.list.data", res);
            }
        } else {
            message.arg1 = response.getCode();
            RestMessage data = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = data;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        // Exceptions reach the listener in obj, with arg1 set to 500.
        L.e("RAA", "syncNemosRequested, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
