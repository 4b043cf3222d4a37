package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

/**
 * Device-config update result: arg1 is 200, the HTTP status or 500. obj is the config, the parsed
 * RestMessage or the exception.
 */
class UpdateUserDeviceConfigCallback implements RequestExecutor.Callback {

    final Message message;
    final Config config;
    final RestApiAccessor accessor;

    UpdateUserDeviceConfigCallback(RestApiAccessor accessor, Message message, Config config) {
        this.accessor = accessor;
        this.message = message;
        this.config = config;
    }

    @Override
    public void onDone(RestResponse response) {
        if (response.isSuccess()) {
            message.arg1 = 200;
            // obj is the same Config object passed to the constructor. The success body is not
            // read.
            message.obj = config;
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "updateUserDeviceConfig, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
