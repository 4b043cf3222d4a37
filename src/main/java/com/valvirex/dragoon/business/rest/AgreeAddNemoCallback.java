/*
 * Reports the result of an agree-to-add HTTP request through the caller's Message. arg1 carries
 * the status and obj the payload, and the filled Message is then passed to accessor.mListener.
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
class AgreeAddNemoCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;
    final String nemoNumber;

    AgreeAddNemoCallback(RestApiAccessor accessor, Message message, String nemoNumber) {
        this.accessor = accessor;
        this.message = message;
        this.nemoNumber = nemoNumber;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "agreeAddNemoReq onDone, response code:" + response.code());
        ByteBuffer body = response.body();
        // On success arg1 is pinned to 200 and obj carries back the nemo number stored at
        // construction. The listener can match the reply to its request without the body being
        // read.
        if (response.isSuccessful()) {
            message.arg1 = 200;
            message.obj = nemoNumber;

        } else {
            // Error replies keep their real HTTP code, and the body is decoded into a RestMessage.
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "agreeAddNemoReq, onException:" + e.toString());
        // Exceptions surface as 500 with the exception itself in obj.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
