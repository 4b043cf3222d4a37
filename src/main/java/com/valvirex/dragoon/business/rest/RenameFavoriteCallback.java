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

/**
 * Reports the result of renaming a favorite to the accessor's listener through the caller's
 * Message. On success the body is ignored and obj is a list of the favoriteId, fileId and
 * displayName captured at construction. A failed status gives the code and a parsed RestMessage,
 * and onException gives 500 with the exception.
 */
class RenameFavoriteCallback implements RequestExecutor.Callback {

    final long fileId;
    final long favoriteId;
    final String displayName;
    final Message message;
    final RestApiAccessor accessor;

    RenameFavoriteCallback(RestApiAccessor accessor, Message message, long favoriteId, long fileId, String displayName) {
        this.accessor = accessor;
        this.message = message;
        this.favoriteId = favoriteId;
        this.fileId = fileId;
        this.displayName = displayName;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The list mixes types, holding Long, Long and String in that order; favoriteId 5,
            // fileId 8 and name "Trip" give [5L, 8L, "Trip"], so each element needs its own cast.
            List<Object> result = new ArrayList<Object>();
            result.add(favoriteId);
            result.add(fileId);
            result.add(displayName);
            message.obj = result;

        } else {
            // On failure obj becomes a RestMessage, so readers must check arg1 before treating obj
            // as the list.
            message.arg1 = response.getStatusCode();

            RestMessage errorMsg = JsonUtils.fromJson(buffer, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "renameFavorite, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
