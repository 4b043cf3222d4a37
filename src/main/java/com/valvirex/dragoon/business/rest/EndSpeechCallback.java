/*
 * Turns the reply to an end-speech request into a status-only Message for accessor.mListener. No
 * payload is decoded on either HTTP outcome.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Http返回结构Callback.
 */
class EndSpeechCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    EndSpeechCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        // array() exposes the whole backing array, ignoring position and limit, and new String
        // uses the platform default charset.
        L.i("RAA", response.isSuccessful() + " endSpeech resp: " + new String(body.array()));
        if (response.isSuccessful()) {
            message.arg1 = 200;
        } else {
            // Error bodies are not decoded here, so obj keeps whatever the caller put in it.
            message.arg1 = response.code();
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "endSpeech, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
