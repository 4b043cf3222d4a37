/*
 * Receives a status message once a task finishes or is cancelled.
 */
package com.jalrovik.base.xyapp.utils;

public interface TaskCallBack {

    void onFinished(String msg);

}
