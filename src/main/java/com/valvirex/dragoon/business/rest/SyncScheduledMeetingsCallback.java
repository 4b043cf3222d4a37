/*
 * Decodes a ScheduledMeeting list from a successful response and passes it in the Message's Bundle
 * under business.response.list.data. Unlike the other list callbacks here, a failed response is
 * not decoded and leaves obj untouched.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.util.BufferDecoder;
import com.valvirex.dragoon.db.po.ScheduledMeeting;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncScheduledMeetingsCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    SyncScheduledMeetingsCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            ArrayList<ScheduledMeeting> res = BufferDecoder.decode(buffer, TypeDefine.TYPE_SM_LIST.getType());
            // The size is logged only when a list was decoded, and a null result still reports 200
            // with no list key.
            if (null != res) {
                L.i("RAA", "syncScheduledMeetings,onSuccess res.size(): " + res.size());
                message.getData().putParcelableArrayList("business.response.list.data", res);
            }
        } else {
            // Any non-success response becomes the fixed 4322, dropping the actual response code.
            message.arg1 = 4322;
            L.i("RAA", "syncScheduledMeetings, onFail.");
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "syncScheduledMeetings, onException:" + exception.toString());
        message.arg1 = 500;
        // The exception is stored as text under "exception" in the Bundle, not as an object in
        // obj.
        message.getData().putString("exception", exception.toString());
        accessor.mListener.onRestApiResult(message);
    }

}
