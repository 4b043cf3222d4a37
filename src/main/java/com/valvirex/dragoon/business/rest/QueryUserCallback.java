/*
 * Delivers a user profile query result on the given Message: 200 with a decoded UserProfile in
 * obj, the HTTP status with a decoded RestMessage, or 500 with the exception. The status code is
 * logged before the body is read.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the queryUser request.
 */
class QueryUserCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;
    final Message message;

    QueryUserCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        // Logged for both outcomes, so the log shows the real code even when arg1 is later set to
        // a fixed 200.
        L.i("RAA", "queryUser onDone, response code:" + rsp.getStatusCode());
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            UserProfile user = BufferDecoder.decode(buffer, UserProfile.class);
            message.obj = user;
        } else {
            // For a failed query arg1 is the raw HTTP status, for example 404, rather than a fixed
            // code.
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "queryUser, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
