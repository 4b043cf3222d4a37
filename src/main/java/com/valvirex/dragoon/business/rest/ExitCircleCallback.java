/*
 * Reports the result of leaving a circle to the accessor's listener through the caller's Message.
 * Success gives arg1 200 and the deviceId given at construction in obj. A failed status gives the
 * code and the body parsed as RestMessage, and onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

class ExitCircleCallback implements RequestExecutor.Callback {

    final long deviceId;
    final Message message;
    final RestApiAccessor accessor;

    ExitCircleCallback(RestApiAccessor accessor, Message message, long deviceId) {
        this.accessor = accessor;
        this.message = message;
        this.deviceId = deviceId;
    }

    @Override
    public void onDone(RestResponse response) {
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The long is autoboxed, so obj holds a Long and must be cast as Long, not Integer.
            message.obj = deviceId;
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "doExitCircle, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
