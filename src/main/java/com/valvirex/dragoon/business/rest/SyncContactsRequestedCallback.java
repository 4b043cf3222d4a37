/*
 * Completes a sync of pending friend requests. The success body is decoded as the friend-request
 * list type from TypeDefine and placed in the Message's Bundle under the shared list key. Failures
 * put the decoded RestMessage in obj, and transport errors put the Exception there with status
 * 500. Every path finishes by passing the Message to accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Http返回结构Callback.
 */
class SyncContactsRequestedCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    SyncContactsRequestedCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        // Logs the response's toString, whose content depends on the HttpResponse implementation.
        L.i("RAA", "syncContactsRequested onDone:" + response);
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            // The element type comes from TypeDefine because a plain class literal cannot describe
            // a parameterized list.
            Type type = TypeDefine.TYPE_FRIENDREQ_LIST.getType();
            ArrayList result = (ArrayList) BufferDecoder.decodeByType(body, type);
            // A null result skips the Bundle write, leaving the key absent while arg1 is still
            // 200.
            if (result != null) {
                message.getData().putParcelableArrayList("business.response.list.data", result);
            }
        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncContactsRequested, onException:" + e.toString());
        // 500 with the Exception in obj distinguishes transport failures only by obj's type.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
