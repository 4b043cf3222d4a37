/*
 * Handles the reply to a hand-up request. On success it only logs the body and forwards the
 * Message with arg1 and obj as the caller left them. Failures set arg1 to the HTTP code, and
 * exceptions set 500 plus the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

class HandupCallback implements HttpClient.Callback {
    final Message msg;
    final RestApiAccessor accessor;

    HandupCallback(RestApiAccessor accessor, Message msg) {
        this.accessor = accessor;
        this.msg = msg;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            // The body is read as raw bytes in the default charset, and the text is used only for
            // logging.
            L.i("RAA", "handup resp: " + new String(body.array()));
        } else {
            // The error body is not decoded, so obj stays as the caller set it.
            msg.arg1 = response.code();
        }
        accessor.mListener.onRestApiResult(msg);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "handup, onException:" + e.toString());
        msg.arg1 = 500;
        msg.obj = e;
        accessor.mListener.onRestApiResult(msg);
    }

}
