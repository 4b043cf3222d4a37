/*
 * Resolves call URL information for a dial number. The success body is decoded to
 * CallUrlInfoRestData and stamped with the number the request was made for. Failures carry the
 * HTTP status and a decoded RestMessage, exceptions carry 500, and each path ends by passing the
 * Message to the accessor's listener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import network.http.response.HttpResponse;
import network.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Handles the result of the getCallUrlInfo request.
 */
class GetCallUrlInfoCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final String number;

    final Message message;

    GetCallUrlInfoCallback(RestApiAccessor accessor, Message message, String number) {
        this.accessor = accessor;
        this.message = message;
        this.number = number;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        ByteBuffer buffer = rsp.getBody();

        // ByteBuffer.array() does not move the buffer's position, so logging the body here leaves
        // it intact for the decode below.
        L.i("RAA", "getCallUrlInfo onDone: " + new String(buffer.array()));

        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            CallUrlInfoRestData data = BufferDecoder.decode(buffer, CallUrlInfoRestData.class);
            // The dial number comes from the constructor, not from the response body.
            data.setDialNumber(number);
            message.obj = data;
        } else {
            message.arg1 = rsp.getStatusCode();
            RestMessage restObject = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = restObject;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "getCallUrlInfo, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
