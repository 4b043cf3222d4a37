/*
 * Completes a query for a user's cmr list. The success body is decoded as the list type registered
 * in TypeDefine and stored in the Message's Bundle under the shared list key. Errors go into obj
 * as a RestMessage or an Exception, and the Message then goes to accessor.mListener.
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

class QueryUserCmrCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    QueryUserCmrCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            // The raw ArrayList cast is unchecked; putParcelableArrayList needs its elements to be
            // Parcelable when the Bundle is later written out.
            ArrayList cmrList = (ArrayList) BufferDecoder.decodeByType(body,
                    TypeDefine.TYPE_CMR_REST_DATA_LIST.getType());
            // A null decode leaves the Bundle without the key while arg1 stays 200, and obj is
            // untouched on success. The listener must therefore treat a missing key as no data.
            if (cmrList != null) {
                message.getData().putParcelableArrayList("business.response.list.data", cmrList);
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
        L.e("RAA", "queryUserCmr, onException:" + e.toString());
        // Exceptions report 500, with the exception itself in obj.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
