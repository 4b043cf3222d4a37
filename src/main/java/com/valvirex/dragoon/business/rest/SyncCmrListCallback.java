/*
 * Decodes a cloud meeting room list from a successful response and passes it in the Message's
 * Bundle under business.response.list.data. Failed responses carry the response code in arg1 and a
 * decoded RestMessage in obj. Exceptions carry 500 and the Exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncCmrListCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    SyncCmrListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // TypeDefine's token supplies the generic List type, which a plain class literal
            // cannot express.
            ArrayList<CloudMeetingRoom> res = BufferDecoder.decode(buffer, TypeDefine.TYPE_CLOUD_MEETING_ROOM_LIST.getType());
            // A null decode still reports 200 but leaves the key absent, so the listener must
            // treat a missing list as an empty success.
            if (null != res){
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
        L.e("RAA", "syncCmrList, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
