/*
 * Finishes a login request, which is flagged at construction as either automatic or not. On
 * success the body becomes a LoginResponse carrying the identity from the original LoginParams,
 * and the Bundle records autoLogin for the listener. On failure obj holds the decoded RestMessage
 * with the HTTP status in arg1; on exception arg1 is 500 and obj is the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the login request.
 */
class LoginCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    /**
     * Kept only so its identity can be copied into the decoded response.
     */
    final LoginParams params;

    final boolean isAutoLogin;

    LoginCallback(RestApiAccessor accessor, Message msg, LoginParams params,
                  boolean isAutoLogin) {
        this.accessor = accessor;
        this.message = msg;
        this.params = params;
        this.isAutoLogin = isAutoLogin;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        L.i("RAA", "DatabaseAccessor onDone: " + rsp.toString());
        ByteBuffer buffer = rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            LoginResponse data = BufferDecoder.decode(buffer,
                    LoginResponse.class);
            // The identity is taken from the request params, not from the response body.
            data.setIndentity(params.getIndentity());
            message.obj = data;
            // autoLogin is put only on success; failure and exception messages carry no such key,
            // so readers should fall back to a default.
            message.getData().putBoolean("autoLogin", isAutoLogin);
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer,
                    RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "login, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
