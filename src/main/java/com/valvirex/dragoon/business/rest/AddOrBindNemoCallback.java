/*
 * Turns the response to an add-or-bind-by-code request into fields of the caller's Message and
 * hands that Message to the accessor's listener. On success arg1 is 200. When isCheckVirtualNemo
 * is set, the body is first read as a list of UserDevice, and if that gives no devices the same
 * buffer is read again as SimpleNemoInfo. A failed status puts the code in arg1 and a parsed
 * RestMessage in obj. onException reports 500 with the exception, and each callback method ends in
 * one listener call.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;
import java.util.List;

class AddOrBindNemoCallback implements RequestExecutor.Callback {

    final Message message;
    final RestApiAccessor accessor;
    /**
     * When true, onDone tries the body as a device list before falling back to SimpleNemoInfo.
     */
    final boolean isCheckVirtualNemo;

    AddOrBindNemoCallback(RestApiAccessor accessor, boolean isCheckVirtualNemo, Message message) {
        this.accessor = accessor;
        this.isCheckVirtualNemo = isCheckVirtualNemo;
        this.message = message;
    }

    @Override
    public void onDone(RestResponse response) {
        L.i("RAA", "doAddOrBindNemoByCode onDone, response code:" + response.getStatusCode() + ", " + isCheckVirtualNemo);
        ByteBuffer responseBody = response.getBody();
        if (response.isSuccess()) {
            // arg1 is set to 200 for any success status, not copied from the response.
            message.arg1 = 200;

            List<UserDevice> devices = null;
            if (isCheckVirtualNemo) {
                try {
                    devices = (List<UserDevice>) JsonUtils.fromJson(responseBody, new UserDeviceListType(this).getType());
                    // Rewinding puts the buffer back at its start, so the SimpleNemoInfo parse
                    // below can read the whole body when the list turns out empty.
                    responseBody.rewind();
                    message.obj = devices;
                    message.arg2 = 4111;
                } catch (Exception e) {
                    // let the body be parsed again as SimpleNemoInfo below
                    responseBody.rewind();
                    L.e("RAA", "failed to converto to List<UserDevice> , messgae is " + e.getMessage());
                }
            }
            // Reached when the list check was off, the list parse threw, or it gave zero devices;
            // for an empty list arg2 is already 4111 and obj is overwritten here.
            if (devices == null || devices.size() == 0) {
                SimpleNemoInfo simpleNemoInfo = JsonUtils.fromJson(responseBody, SimpleNemoInfo.class);
                // A non-empty admin sends the SimpleNemoInfo itself; a null or empty admin sends
                // Integer 0 with arg2 set to 4111 instead.
                if (simpleNemoInfo.getAdmin() != null && !simpleNemoInfo.getAdmin().equals("")) {
                    message.obj = simpleNemoInfo;
                } else {
                    message.obj = new Integer(0);
                    message.arg2 = 4111;
                }
            }
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(response.getBody(), RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "doAddOrBindNemoByCode, onException:" + exception.toString());
        // Execution errors use arg1 500 like a server failure, but obj holds the exception rather
        // than a RestMessage.
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
