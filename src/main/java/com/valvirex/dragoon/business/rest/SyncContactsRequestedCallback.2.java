/*
 * Decodes a list of FriendReqData from a successful response and passes it in the Message's Bundle
 * under business.response.list.data. Failed responses carry the response code in arg1 and a
 * decoded RestMessage in obj. Exceptions carry 500 and the Exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncContactsRequestedCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    SyncContactsRequestedCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA","syncContactsRequested onDone:"+ response);
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            ArrayList<FriendReqData> res = BufferDecoder.decode(buffer, TypeDefine.TYPE_FRIENDREQ_LIST.getType());
            // With a null decode arg1 is still 200 and the Bundle simply lacks the list key.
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
        // The log text says syncFriendInvitation, so search logs under that name to find this
        // callback's exceptions.
        L.e("RAA", "syncFriendInvitation, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
