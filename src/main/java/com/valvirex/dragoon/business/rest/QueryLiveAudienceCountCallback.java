/*
 * Reads a live audience count from a plain-text response body and reports it through one Message.
 * arg2 carries the count and arg1 the outcome code.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;

class QueryLiveAudienceCountCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    QueryLiveAudienceCountCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        // The body is decoded to text before the success check, so it can also be logged on
        // success.
        String body = accessor.decode(buffer);
        if (response.isSuccess()) {
            L.i("RAA", "queryLiveAudienceCount,onSuccess " + body);
            message.arg1 = 200;
            // The body must be a bare decimal integer: "42" gives arg2 = 42, while any other text
            // makes parseInt throw before the listener is called.
            message.arg2 = Integer.parseInt(body);
        } else {
            // Failures use the fixed 4322 instead of the response code.
            message.arg1 = 4322;
            L.i("RAA", "queryLiveAudienceCount, onFail.");
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "queryLiveAudienceCount, onException:" + exception.toString());
        message.arg1 = 500;
        // The exception goes into the Bundle as text under "exception" rather than into obj.
        message.getData().putString("exception", exception.toString());
        accessor.mListener.onRestApiResult(message);
    }

}
