/*
 * Fetches a temporary key. On success the body is decoded as a String into obj, on failure a
 * RestMessage goes there instead, and on a transport exception the exception does. arg1 is set to
 * 200, the HTTP code, or 500 respectively, and the Message then goes to accessor.mListener.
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
 * HttpClient Callback.
 *
 */
class GetTmpKeyCallback implements HttpClient.Callback {

    final Message message;
    final RestApiAccessor accessor;

    GetTmpKeyCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "DatabaseAccessor onDone: " + response.toString());
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            // The listener receives the key as a String in obj, decoded through BufferDecoder
            // rather than copied from the raw bytes.
            String tmpKey = BufferDecoder.decode(body, String.class);
            message.obj = tmpKey;
        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            // Same decoding path as the success branch, but targeting the error model.
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "getTmpKey, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
