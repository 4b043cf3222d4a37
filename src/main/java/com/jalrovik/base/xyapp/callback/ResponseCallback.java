package com.jalrovik.base.xyapp.callback;

/**
 * Result of a request the host runs for a module: the decoded response object, or something else
 * (null, an error) that the module treats as a failure.
 */
public interface ResponseCallback {
    void onResponse(Object data);
}
