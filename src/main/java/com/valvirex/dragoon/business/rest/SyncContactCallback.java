/*
 * Completes a contact sync. On success the body is decoded as the contact list type from
 * TypeDefine and stored in the Message's Bundle under the shared list key. On failure obj gets the
 * decoded RestMessage, and on exception it gets the Exception with 500. The Message is then handed
 * to accessor.mListener.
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

/**
 * Http返回结构Callback.
 *
 */
class SyncContactCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    SyncContactCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {

        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            ArrayList resultContactLists = (ArrayList) BufferDecoder.decodeByType(body,
                    TypeDefine.TYPE_CONTACT_LIST.getType());
            // Stored without a null check, so a null decode still writes the key, with a null
            // value, rather than leaving it absent.
            message.getData().putParcelableArrayList("business.response.list.data", resultContactLists);
        } else {
            // Keeps the server's own status code for the listener.
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncContact, onException:" + e.toString());
        // Transport errors are reported as 500 with the exception object.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
