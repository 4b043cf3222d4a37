/*
 * Turns the HTTP result of a recording-storage check into fields of one Android Message and hands
 * it to the accessor's listener. On success arg1 is 200, obj holds the decoded
 * CheckRecordingStorageModel and the Bundle carries the recording URL. Otherwise arg1 is the
 * response code and obj a decoded RestMessage.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;
import com.valvirex.dragoon.rest.api.data.CheckRecordingStorageModel;

import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.nio.ByteBuffer;

class CheckRecordingStorageCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;
    final Message message;
    final String recordingUrl;

    CheckRecordingStorageCallback(RestApiAccessor accessor, Message message, String recordingUrl) {
        this.accessor = accessor;
        this.message = message;
        this.recordingUrl = recordingUrl;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            CheckRecordingStorageModel model = BufferDecoder.decode(buffer, CheckRecordingStorageModel.class);
            message.obj = model;
            // Echoes the URL given at construction, so the listener can tie this result to the
            // recording it asked about.
            message.getData().putString("recordingUrl", recordingUrl);
        } else {
            message.arg1 = response.getCode();
            RestMessage data = BufferDecoder.decode(buffer, RestMessage.class);
            message.obj = data;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "checkRecordingStorage, onException:" + exception.toString());
        // Transport failures use the fixed 500 with the Exception in obj, so listeners must check
        // arg1 before casting obj.
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }

}
