/*
 * Completes a sync of operation activities. On success the body is decoded as the operation
 * activity list type from TypeDefine and placed in the Message's Bundle under the shared list key.
 * On failure the HTTP code and the decoded RestMessage are reported, and on exception 500 and the
 * Exception. The Message is then passed to accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class SyncOperationActivityCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    SyncOperationActivityCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            // Unchecked raw cast from the decoder's result; the elements must be Parcelable to go
            // into the Bundle.
            ArrayList promotionRestDatas = (ArrayList) BufferDecoder.decodeByType(body,
                    TypeDefine.TYPE_OPERATION_ACTIVITY_LIST.getType());
            // With a null decode the key is not written, so the listener sees 200 and no list.
            if (promotionRestDatas != null) {
                message.getData().putParcelableArrayList("business.response.list.data", promotionRestDatas);
            }
        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncOperationActivity, onException:" + e.toString());
        // 500 plus the exception in obj marks a transport failure.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
