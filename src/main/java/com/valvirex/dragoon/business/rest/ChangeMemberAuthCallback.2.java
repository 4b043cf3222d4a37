/*
 * Reports the result of a request made with a member id, member type, nemo id and rules. On
 * success nothing is read from the body; instead the values held in the fields are packed into a
 * NemoCircleOptRestData, so the listener sees exactly what was sent. Failures carry the decoded
 * RestMessage and transport errors carry the Exception, each with a status in arg1, and every path
 * ends at accessor.mListener.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.BufferDecoder;

import net.http.response.HttpResponse;
import net.http.HttpClient;

import java.nio.ByteBuffer;

/**
 * Http返回结构Callback.
 */
class ChangeMemberAuthCallback implements HttpClient.Callback {
    final Message message;
    final RestApiAccessor accessor;
    /**
     * Copies of the request arguments, kept only to be echoed back on success.
     */
    final long memberId;
    final String memberType;
    final long nemoId;
    /**
     * Held by reference, so any change the caller makes to this array before the reply arrives
     * appears in the reported data.
     */
    final CommunityRules[] rules;

    ChangeMemberAuthCallback(RestApiAccessor accessor, Message message, long memberId,
            String memberType, long nemoId, CommunityRules[] rules) {
        this.accessor = accessor;
        this.message = message;
        this.memberId = memberId;
        this.memberType = memberType;
        this.nemoId = nemoId;
        this.rules = rules;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "change memember auth onDone, response code:" + response.code());
        ByteBuffer body = response.body();
        if (response.isSuccessful()) {
            // Fixed at 200 whatever the actual success code was.
            message.arg1 = 200;
            NemoCircleOptRestData data = new NemoCircleOptRestData();
            data.setMemberId(memberId);
            data.setMemberType(memberType);
            data.setNemoId(nemoId);
            data.setRules(rules);
            message.obj = data;

        } else {
            message.arg1 = response.code();
            RestMessage restMessage = BufferDecoder.decode(body, RestMessage.class);
            message.obj = restMessage;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "requestOptPrivacy, onException:" + e.toString());
        // 500 marks a transport failure; obj then holds the exception rather than a RestMessage.
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }

}
