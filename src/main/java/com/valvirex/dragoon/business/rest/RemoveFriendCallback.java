/*
 * Reports the result of removing a friend to the accessor's listener through the caller's Message.
 * Success gives arg1 200 and friendUserId in obj without reading the body. A failed status gives
 * the code and a parsed RestMessage, and onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

class RemoveFriendCallback implements RequestExecutor.Callback {

    final long friendUserId;
    final Message message;
    final RestApiAccessor accessor;

    RemoveFriendCallback(RestApiAccessor accessor, Message message, long friendUserId) {
        this.accessor = accessor;
        this.message = message;
        this.friendUserId = friendUserId;
    }

    @Override
    public void onDone(RestResponse response) {
        if (response.isSuccess()) {
            message.arg1 = 200;
            // Autoboxing makes obj a Long, echoing the id from the request rather than the
            // response.
            message.obj = friendUserId;
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "doRemoveFriend, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
