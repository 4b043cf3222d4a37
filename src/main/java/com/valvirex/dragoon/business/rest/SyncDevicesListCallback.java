/*
 * Decodes a UserDevice list from a successful response and passes it in the Message's Bundle under
 * business.response.list.data. Failed responses carry the response code in arg1 and a decoded
 * RestMessage in obj. Exceptions carry 500 and the Exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.util.BufferDecoder;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncDevicesListCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;

    SyncDevicesListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            ArrayList<UserDevice> res = BufferDecoder.decode(buffer, TypeDefine.TYPE_DEVICE_LIST.getType());
            // A null decode keeps arg1 at 200 with no list in the Bundle, and it also skips the
            // body log below.
            if (null != res) {
                message.getData().putParcelableArrayList("business.response.list.data", res);
                // The raw body is logged only when decoding produced a list.
                L.i("RAA","sdsl : "+new String(buffer.array()));
            }
        } else {
            message.arg1 = response.getCode();
            RestMessage data = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = data;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "syncDevicesList, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

    }
