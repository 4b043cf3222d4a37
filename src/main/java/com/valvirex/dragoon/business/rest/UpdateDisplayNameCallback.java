/*
 * Reports the result of changing the user's display name to the accessor's listener through the
 * caller's Message. Success gives arg1 200 and the requested newDisplayName in obj, while the
 * response body is ignored. A failed status gives the code and a parsed RestMessage, and
 * onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

class UpdateDisplayNameCallback implements RequestExecutor.Callback {

    final Message message;
    final String newDisplayName;
    final RestApiAccessor accessor;

    UpdateDisplayNameCallback(RestApiAccessor accessor, Message message, String newDisplayName) {
        this.accessor = accessor;
        this.message = message;
        this.newDisplayName = newDisplayName;
    }

    @Override
    public void onDone(RestResponse response) {
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The listener receives the name that was sent, not a value confirmed by the server.
            message.obj = newDisplayName;
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "updateDisplayName, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
