package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;

/**
 * Reports the result of uploading a nemo avatar to the accessor's listener through the caller's
 * Message. On success the raw response text is taken as the avatar value and put in the data
 * Bundle with the nemoId, and obj is left untouched. A failed status gives the code and a parsed
 * RestMessage in obj, and onException gives 500 with the exception.
 */
class UploadNemoAvatarCallback implements RequestExecutor.Callback {

    final Message message;
    final long nemoId;
    final RestApiAccessor accessor;

    UploadNemoAvatarCallback(RestApiAccessor accessor, Message message, long nemoId) {
        this.accessor = accessor;
        this.message = message;
        this.nemoId = nemoId;
    }

    @Override
    public void onDone(RestResponse response) {
        ByteBuffer responseBody = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The body is used as plain text, decoded with the platform default charset with no
            // JSON parsing.
            String avatar = new String(responseBody.array());
            // Results travel in the Bundle under "nemoId" and "avatar" rather than in obj.
            message.getData().putLong("nemoId", nemoId);
            message.getData().putString("avatar", avatar);
        } else {
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(responseBody, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "uploadNemoAvatar, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
