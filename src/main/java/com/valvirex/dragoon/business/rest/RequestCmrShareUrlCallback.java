/*
 * Completes a share-url request for one cmr. On success the whole body is taken as the URL text
 * and put in the Message's Bundle, together with the cmr id and number from construction, so the
 * listener can tie the URL to its cmr. Failures put a RestMessage or an Exception in obj, and the
 * Message then goes to accessor.mListener.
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
 * http 返回结构Callback.
 */
class RequestCmrShareUrlCallback implements HttpClient.Callback {

    final Message msg;
    final RestApiAccessor accessor;
    final String cmrId;
    final String cmrNumber;

    RequestCmrShareUrlCallback(RestApiAccessor accessor, Message msg, String cmrId,
            String cmrNumber) {
        this.accessor = accessor;
        this.msg = msg;
        this.cmrId = cmrId;
        this.cmrNumber = cmrNumber;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            msg.arg1 = 200;
            // The body is not decoded: its backing array is read whole in the default charset, so
            // any position or limit on the buffer is ignored.
            String shareUrl = new String(body.array());
            // Three Bundle keys are written on success, and obj is left untouched.
            msg.getData().putString("shareUrl", shareUrl);
            msg.getData().putString("cmrId", cmrId);
            msg.getData().putString("cmrNumber", cmrNumber);
        } else {
            msg.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body,RestMessage.class);
            msg.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(msg);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "requestCmrShareUrl, onException:" + e.toString());
        // A transport error is reported as 500 with the exception in obj; the Bundle keys are not
        // set.
        msg.arg1 = 500;
        msg.obj = e;
        accessor.mListener.onRestApiResult(msg);

    }

}
