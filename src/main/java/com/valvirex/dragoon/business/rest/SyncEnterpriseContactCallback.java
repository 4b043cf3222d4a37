/*
 * Completes an enterprise contact sync. The body is logged, then decoded as an EntArrays on
 * success or a RestMessage on failure, and placed in obj with arg1 set to 200 or the HTTP code.
 * The Message then goes to accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;
import com.valvirex.android.data.ent.EntArrays;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * http返回结构Callback.
 */
class SyncEnterpriseContactCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    SyncEnterpriseContactCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        // Logging runs before the success check, so error bodies are logged too. The text comes
        // from the whole backing array in the default charset.
        L.i("RAA", "syncEnterpriseContact: " + new String(body.array()));

        if (response.isSuccessful()) {
            message.arg1 = 200;
            // Unlike the list-based syncs, the result goes into obj rather than the Bundle.
            EntArrays resultEntContactLists = BufferDecoder.decode(body,EntArrays.class);
            message.obj = resultEntContactLists;
        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body,RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncEnterpriseContact, onException:" + e.toString());
        // Exceptions report 500 with the exception as obj.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
