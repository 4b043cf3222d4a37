/*
 * Loads the user configuration. A successful body decodes into a UserConfig that is given id 1 and
 * placed in obj, an unsuccessful reply sets only the HTTP status, and an exception sets 500 with
 * the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the syncUserConfig request.
 */
class SyncUserConfigCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    SyncUserConfigCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();
        // The raw body is logged before decoding; array() leaves the buffer's position untouched.
        L.i("ucfg", new String(buffer.array()));
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            UserConfig data = BufferDecoder.decode(buffer, UserConfig.class);
            // The id is fixed at 1 rather than taken from the response, so every config synced
            // here carries that same id.
            data.setId(1L);
            message.obj = data;
        } else {
            // No RestMessage is decoded on this path, so obj stays as the caller set it.
            message.arg1 = rsp.getStatusCode();
        }

        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncUserConfig, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
