/*
 * Reports the result of renaming a nemo to the accessor's listener through the caller's Message.
 * Unlike most of these callbacks, success puts its values in the data Bundle under "nemoId" and
 * "nemoName" and leaves obj as the caller set it. A failed status gives the code and a RestMessage
 * in obj, and onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

class UpdateNemoNameCallback implements RequestExecutor.Callback {

    final Message message;
    final long nemoId;
    final String nemoName;
    final RestApiAccessor accessor;

    UpdateNemoNameCallback(RestApiAccessor accessor, Message message, long nemoId, String nemoName) {
        this.accessor = accessor;
        this.message = message;
        this.nemoId = nemoId;
        this.nemoName = nemoName;
    }

    @Override
    public void onDone(RestResponse response) {
        if (response.isSuccess()) {
            message.arg1 = 200;
            // getData creates the Bundle when absent, so the listener reads these keys with
            // getLong and getString.
            message.getData().putLong("nemoId", nemoId);
            message.getData().putString("nemoName", nemoName);
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "updateNemoName, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
