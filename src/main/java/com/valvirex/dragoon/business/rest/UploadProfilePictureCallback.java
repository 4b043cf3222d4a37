/*
 * Reports the result of uploading a profile picture to the accessor's listener through the
 * caller's Message. Success gives arg1 200 and the whole response body as a String in obj. A
 * failed status gives the code and a parsed RestMessage, and onException gives 500 with the
 * exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;

class UploadProfilePictureCallback implements RequestExecutor.Callback {

    final Message message;
    final RestApiAccessor accessor;

    UploadProfilePictureCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer responseBody = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The body is decoded as plain text with the platform default charset, with no JSON
            // step.
            message.obj = new String(responseBody.array());
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(responseBody, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "uploadProfilePicture, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
