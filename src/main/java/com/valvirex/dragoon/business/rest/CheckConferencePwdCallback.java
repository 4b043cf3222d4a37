/*
 * Reports whether a conference number and password pair was accepted by writing a result onto the
 * given Message and handing it to the accessor's listener. On success the listener receives a
 * CallRecord built from the number and password given at construction; the response body is not
 * read into it.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;
import android.os.Message;

import com.valvirex.dragoon.api.business.CallRecord;

import network.http.response.HttpResponse;
import network.http.HttpClient;

/**
 * Handles the result of the checkConferencePwd request.
 */
class CheckConferencePwdCallback implements HttpClient.Callback {
    final RestApiAccessor accessor;

    final String number;

    final String pwd;

    final Message message;

    CheckConferencePwdCallback(RestApiAccessor accessor, Message message, String number, String pwd) {
        this.accessor = accessor;
        this.message = message;
        this.number = number;
        this.pwd = pwd;
    }

    @Override
    public void onDone(HttpResponse rsp) {
        rsp.getBody();
        if (rsp.isSuccessful()) {
            message.arg1 = 200;
            // The record is filled only from constructor arguments, so the server's reply matters
            // only through isSuccessful.
            CallRecord callRecord = new CallRecord();
            callRecord.setDailNumber(number);
            callRecord.setRoompwd(pwd);
            message.obj = callRecord;
        } else {
            // Any unsuccessful status becomes 402 rather than the real status code, and obj is
            // left as the caller set it.
            message.arg1 = 402;
        }
        // Logged on both outcomes, and only the number is included, not the password.
        L.i("RAA", "checkConferencePwd: number = " + number);
        accessor.mListener.onRestApiResult(message);

    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "checkConferencePwd, onException:" + e.toString());
        message.arg1 = 500;
        message.obj = e;
        accessor.mListener.onRestApiResult(message);
    }
}
