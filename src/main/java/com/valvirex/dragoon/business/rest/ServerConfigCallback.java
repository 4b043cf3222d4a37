/*
 * Fetches the server configuration result, stores it globally, and reports it to the accessor's
 * listener through the caller's Message. On success the body is parsed as ServerConfigResponse and
 * handed to ApiUris before the listener runs. The same object goes into obj, and both constructor
 * flags are copied into the Message's data Bundle. A failed status gives the code and a
 * RestMessage or null, and onException gives 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;

class ServerConfigCallback implements RequestExecutor.Callback {

    final Message message;
    /**
     * Not used to branch here; it is only forwarded to the listener under the Bundle key
     * "isFromLoginActivity".
     */
    final boolean isFromLoginActivity;
    /**
     * Forwarded unchanged under the Bundle key "need_init_bmp".
     */
    final boolean initBMP;
    final RestApiAccessor accessor;

    ServerConfigCallback(RestApiAccessor accessor,
                         Message message,
                         boolean isFromLoginActivity,
                         boolean initBMP) {
        this.accessor = accessor;
        this.message = message;
        this.isFromLoginActivity = isFromLoginActivity;
        this.initBMP = initBMP;
    }

    @Override
    public void onDone(RestResponse response) {

        ByteBuffer responseBody = response.getBody();
        if (response.isSuccess()) {

            message.arg1 = 200;

            ServerConfigResponse config = JsonUtils.fromJson(responseBody, ServerConfigResponse.class);

            // Done before the listener call below, so code run by the listener already sees the
            // new configuration through ApiUris.
            com.valvirex.dragoon.links.ApiUris.setServerConfig(config);

            message.obj = config;
            // getData creates the Message's Bundle if it has none, so these puts need no null
            // check.
            message.getData().putBoolean("isFromLoginActivity", isFromLoginActivity);
            message.getData().putBoolean("need_init_bmp", initBMP);
            L.i("RAA", "fetchServerConfig, onSuccess: " + config);

        } else {

            int responseCode = response.getStatusCode();
            message.arg1 = responseCode;

            // On failure ApiUris is left unchanged and obj is the parsed RestMessage, or null when
            // the body is not a RestMessage (an HTML error page, for example).
            RestMessage errorMsg = null;
            try {
                errorMsg = JsonUtils.fromJson(responseBody, RestMessage.class);
            } catch (Exception e) {
                L.e("RAA", "parse json error, e is ", e);
            }
            message.obj = errorMsg;

            L.w("RAA", "fetchServerConfig, onFail");
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "fetchServerConfig, onException:" + exception.toString());
        // The flags are not added on this path or the failure path, so Bundle readers should
        // default them to false when absent.
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
