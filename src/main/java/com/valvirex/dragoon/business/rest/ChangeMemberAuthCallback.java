/*
 * Reports the outcome of a member authority change to the accessor's listener through the caller's
 * Message. On success the response body is not read at all; obj becomes a NemoCircleOptRestData
 * rebuilt from the memberId, type, nemoId and rules captured at construction. On a failed status
 * arg1 carries the HTTP code and obj the body parsed as RestMessage. onException sends 500 with
 * the exception as obj.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.util.JsonUtils;

import network.http.RequestExecutor;
import network.http.response.RestResponse;

import java.nio.ByteBuffer;

class ChangeMemberAuthCallback implements RequestExecutor.Callback {

    final Message message;
    final long memberId;
    final String type;
    final long nemoId;
    final CommunityRules[] rules;
    final RestApiAccessor accessor;

    ChangeMemberAuthCallback(RestApiAccessor accessor, Message message, long memberId, String type, long nemoId, CommunityRules[] rules) {
        this.accessor = accessor;
        this.message = message;
        this.memberId = memberId;
        this.type = type;
        this.nemoId = nemoId;
        this.rules = rules;
    }

    @Override
    public void onDone(RestResponse response) {
        L.i("RAA", "change memember auth onDone, response code:" + response.getStatusCode());
        ByteBuffer buffer = response.getBody();
        if (response.isSuccess()) {
            message.arg1 = 200;
            // The success payload echoes the request's own values, so the listener gets what was
            // asked for rather than anything the server returned.
            NemoCircleOptRestData nemoCircleOptRestData = new NemoCircleOptRestData();
            nemoCircleOptRestData.setMemberId(memberId);
            nemoCircleOptRestData.setMemberType(type);
            nemoCircleOptRestData.setNemoId(nemoId);
            nemoCircleOptRestData.setRules(rules);
            message.obj = nemoCircleOptRestData;

        } else {
            // Any non-success status is forwarded unchanged, for example a 403 response gives arg1
            // 403.
            message.arg1 = response.getStatusCode();
            RestMessage errorMsg = JsonUtils.fromJson(buffer, RestMessage.class);
            message.obj = errorMsg;
        }
        accessor.mListener.onRestApiResult(message);
    }

    @Override
    public void onException(Exception exception) {
        L.e("RAA", "addNemoCircleMember, onException:" + exception.toString());
        message.arg1 = 500;
        message.obj = exception;
        accessor.mListener.onRestApiResult(message);
    }
}
