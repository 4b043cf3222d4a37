/*
 * Finishes an asynchronous HTTP request made for a nemo number. Each callback path writes a status
 * into arg1 and a payload into obj of the caller's Message, then hands that same Message to
 * accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Http返回结构Callback.
 *
 */
class AddNemoByNumberCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;
    final String nemoNumber;

    AddNemoByNumberCallback(RestApiAccessor accessor, Message message, String nemoNumber) {
        this.accessor = accessor;
        this.message = message;
        this.nemoNumber = nemoNumber;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "addNemoByNumber onDone, response code:" + response.code());
        ByteBuffer body = response.body();
        // Success is always reported as 200 rather than the real code, and obj echoes the number
        // given at construction, so the listener can tell which number the reply concerns without
        // the body being read.
        if (response.isSuccessful()) {
            message.arg1 = 200;
            message.obj = nemoNumber;

        } else {
            // Failures keep the server's status code, and the body is decoded as a RestMessage for
            // the listener.
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "addNemoByNumber, onException:" + e.toString());
        // Transport errors reuse status 500, so the listener must check whether obj is an
        // Exception or a RestMessage to tell them from a server 500.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
