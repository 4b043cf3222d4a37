/*
 * Reports the result of deleting a record file to the accessor's listener through the caller's
 * Message. Success gives arg1 200 and a two-element list of the ids captured at construction; the
 * body is not read. A failed status gives the code and a parsed RestMessage, and onException gives
 * 500 with the exception.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class DeleteRecordFileCallback implements RequestExecutor.Callback {

    final long fileId;
    final long favoriteId;
    final Message message;
    final RestApiAccessor accessor;

    DeleteRecordFileCallback(RestApiAccessor accessor, Message message, long favoriteId, long fileId) {
        this.accessor = accessor;
        this.message = message;
        this.favoriteId = favoriteId;
        this.fileId = fileId;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // Elements are boxed Long values in the order favoriteId then fileId, so favoriteId 7
            // and fileId 9 give [7, 9].
            List<Long> result = new ArrayList<Long>();
            result.add(favoriteId);
            result.add(fileId);
            message.obj = result;

        } else {
            // Non-success codes pass through as-is, and obj switches from a List to a RestMessage.
            message.arg1 = response.getStatusCode();

            RestMessage errorMsg = JsonUtils.fromJson(buffer, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "deleteRecordFile, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
