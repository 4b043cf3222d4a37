/*
 * Completes a user query by decoding the success body into a SimpleNemoInfo, tagging it with the
 * flag given at construction, and passing it in obj to accessor.mListener. Failures deliver the
 * HTTP code with the decoded RestMessage, and transport errors deliver 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

class QueryUserCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;
    /**
     * Not sent or received over HTTP; only carried through to the result object.
     */
    final boolean isFromDail;

    QueryUserCallback(RestApiAccessor accessor, Message message, boolean isFromDail) {
        this.accessor = accessor;
        this.message = message;
        this.isFromDail = isFromDail;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "queryUser onDone, response code:" + response.code());
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            SimpleNemoInfo simpleNemoInfo = BufferDecoder.decode(body, SimpleNemoInfo.class);
            // The flag is not part of the server reply, so it is copied onto the decoded object
            // here before the listener sees it.
            simpleNemoInfo.setFromDail(isFromDail);
            message.obj = simpleNemoInfo;

        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "queryNemoByNumber, onException:" + e.toString());
        // 500 stands in for transport errors; obj is then an Exception, not a RestMessage.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
