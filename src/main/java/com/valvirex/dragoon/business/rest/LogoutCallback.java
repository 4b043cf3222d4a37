/*
 * Logs the outcome of a logout request and does nothing more: neither path builds a Message or
 * calls accessor.mListener, so no caller is told whether logout succeeded.
 */
package com.valvirex.dragoon.business.rest;

import android.log.L;

import net.http.response.HttpResponse;
import net.http.HttpClient;

/**
 * Http返回结构Callback.
 *
 */
class LogoutCallback implements HttpClient.Callback {

    final RestApiAccessor accessor;

    LogoutCallback(RestApiAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void onDone(HttpResponse response) {
        L.i("RAA", "logout onDone: " + response.code());
    }

    @Override
    public void onException(Exception e) {
        L.e("RAA", "logout, onException:" + e.toString());
    }

}
