/*
 * Turns the outcome of a CDR event report into codes on a caller-supplied Message and passes that
 * Message to the accessor's listener. onDone and onException write distinct arg1 values (4321,
 * 4322, 4320), so the listener can tell a successful reply, an unsuccessful reply and a transport
 * exception apart, while arg2 keeps whatever the caller set.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import network.http.response.HttpResponse;
import network.http.HttpClient;

/**
 * Handles the result of the CDR event report request.
 */
class CdrReportCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final Message message;

    CdrReportCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 4321;
            L.i("RAA", "CDRReport, onSuccess " + message.arg2);
        } else {
            message.arg1 = 4322;
            L.w("RAA", "CDRReport, onFail " + message.arg2);
        }
        accessor.mListener.onRestApiResult(message);

    }

    @Override
    public void onException(Exception e) {
        message.arg1 = 4320;
        // Unlike most callbacks in this package, the exception text goes into the data Bundle
        // under "exception" rather than into obj.
        message.getData().putString("exception", e.toString());
        L.e("RAA", "reportEvent, onException:" + e.toString());
        accessor.mListener.onRestApiResult(message);
    }
}
