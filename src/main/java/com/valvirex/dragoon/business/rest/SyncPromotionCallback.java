/*
 * Completes a promotion sync. The body is decoded as the promotion list type from TypeDefine, but
 * only its first element is delivered, in obj. Failures deliver a RestMessage or an Exception
 * instead, and the Message then goes to accessor.mListener.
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

/**
 * Http返回结构Callback.
 *
 */
class SyncPromotionCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;

    SyncPromotionCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse response) {
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            message.arg1 = 200;
            // The decoder is given the list type even though only one element is kept.
            ArrayList promotionRestDatas = (ArrayList) BufferDecoder.decodeByType(body,
                    TypeDefine.TYPE_PROMOTION_LIST.getType());
            // With a null or empty list obj is not set, so the listener gets 200 with whatever obj
            // the caller supplied. Elements after index 0 are dropped.
            if(promotionRestDatas != null && !promotionRestDatas.isEmpty()){
                message.obj = promotionRestDatas.get(0);
            }
        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body,RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "syncPromotion, onException:" + e.toString());
        // Exceptions are reported as 500 with the exception in obj.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
