/*
 * Reports the result of deleting a CMR video to the accessor's listener through the caller's
 * Message. On success the body is ignored and obj is a list of the three identifiers given at
 * construction. A failed status puts the code in arg1 and a parsed RestMessage in obj, and
 * onException sends 500 with the exception.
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

class DeleteCmrVodCallback implements RequestExecutor.Callback {

    final long favoriteId;
    final String cmrId;
    final long fileId;
    final Message message;
    final RestApiAccessor accessor;

    DeleteCmrVodCallback(RestApiAccessor accessor, Message message, long favoriteId, long fileId, String cmrId) {
        this.accessor = accessor;
        this.message = message;
        this.favoriteId = favoriteId;
        this.fileId = fileId;
        this.cmrId = cmrId;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // Order is fixed as favoriteId, fileId, cmrId, with the longs turned into decimal
            // strings: favoriteId 12, fileId 34 and cmrId "c1" give ["12", "34", "c1"].
            List<String> result = new ArrayList<String>();
            result.add(String.valueOf(favoriteId));
            result.add(String.valueOf(fileId));
            result.add(cmrId);
            message.obj = result;
        } else {
            // Here obj is a RestMessage instead of a List, so the listener must check arg1 before
            // casting obj.
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(buffer, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "deleteCMRVod, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
