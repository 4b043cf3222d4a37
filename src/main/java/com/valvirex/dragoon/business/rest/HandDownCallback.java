/*
 * Reports the outcome of a hand-down request through one Message: arg1 is 200 on success or the
 * response code otherwise. The body is only logged, never decoded into obj.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;

class HandDownCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    HandDownCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        // The body text goes to the log on both paths, since nothing else in the message carries
        // it.
        L.i("RAA", response.isSuccess() + " handDown resp: " + new String(buffer.array()));
        if (response.isSuccess()) {
            message.arg1 = 200;
        } else {
            message.arg1 = response.getCode();
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "handDown, onException:" + exception.toString());
        // On exception arg1 becomes the fixed 500 and obj the Exception, whereas onDone leaves obj
        // as the caller set it.
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
