/*
 * A general-purpose callback that turns any response into the caller's Message and passes it to
 * the accessor's listener. On success, resultType picks how the body becomes obj: raw text for
 * String, JSON conversion for any other class, or a preset object when no type is given. A failed
 * status gives the code and a RestMessage, or null when the body cannot be parsed as one.
 * onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;

class SendRequestCallback implements RequestExecutor.Callback {

    final Message message;
    /**
     * May be null, in which case obj below is used as the success result.
     */
    final Class resultType;
    final Object obj;
    final RestApiAccessor accessor;

    SendRequestCallback(RestApiAccessor accessor, Message message, Class resultType, Object obj) {
        this.accessor = accessor;
        this.message = message;
        this.resultType = resultType;
        this.obj = obj;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer responseBody = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            if (resultType != null) { // convert the response body text to target object
                // String bodies skip JSON and are decoded from the backing array with the platform
                // default charset.
                if (String.class == resultType) {
                    message.obj = new String(response.getBody().array());
                } else {
                    message.obj = JsonUtils.fromJson(response.getBody(), resultType);
                }
            } else if (obj != null) {
                message.obj = obj;
            }
        } else {
            message.arg1 = response.getStatusCode();

            // Stays null if parsing throws, so on failure obj may be null and the listener must
            // allow for it.
            RestMessage errorMsg = null;
            // in case some response body might not in RestMessage format
            try {
                errorMsg = JsonUtils.fromJson(responseBody, RestMessage.class);
            } catch (Exception e) {
                L.e("RAA", "parse json error, e is ", e);
            }
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "sendRequest, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
