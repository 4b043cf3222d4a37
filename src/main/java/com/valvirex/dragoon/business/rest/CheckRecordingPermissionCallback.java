/*
 * Turns the HTTP result of a recording-permission check into fields of one Android Message and
 * hands it to the accessor's listener. On success arg1 is 200, obj holds the decoded
 * CheckRecordingPermissionModel and the Bundle carries the conference number. Otherwise arg1 is
 * the response code and obj a decoded RestMessage.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;
import com.valvirex.dragoon.rest.api.data.CheckRecordingPermissionModel;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;

class CheckRecordingPermissionCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;
    final String confNumber;

    CheckRecordingPermissionCallback(RestApiAccessor accessor, Message message, String confNumber) {
        this.accessor = accessor;
        this.message = message;
        this.confNumber = confNumber;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            CheckRecordingPermissionModel model = BufferDecoder.decode(buffer, CheckRecordingPermissionModel.class);
            message.obj = model;
            // Echoes the number given at construction, so the listener can match this result to
            // its request.
            message.getData().putString("confNumber", confNumber);
        } else {
            message.arg1 = response.getCode();
            RestMessage data = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = data;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "checkRecordingPermission, onException:" + exception.toString());
        // Transport failures use the fixed 500 and put the Exception itself in obj, so obj's type
        // depends on arg1.
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
