/*
 * Passes an advert URL result to the listener in one of three forms: 200 with the raw body as a
 * String in obj, the HTTP status with a decoded RestMessage, or 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the getAdvertUrl request.
 */
class GetAdvertUrlCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    GetAdvertUrlCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        L.i("RAA", "DatabaseAccessor onDone: " + rsp.toString());
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The success body is not parsed; the backing array is turned into text with the
            // platform default charset.
            String advert = new String(buffer.array());
            message.obj = advert;
        } else {
            // obj holds a RestMessage on failure but a String on success, so the listener must
            // check arg1 before casting.
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);

    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "getAdvertUrl, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
