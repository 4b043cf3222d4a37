/*
 * Reports a recording request's result as onSuccess, or onFailed with an error text.
 */
package com.valvirex.sdk.otf;

/**
 * 开启关闭录制回调
 */

public interface RecordCallback {
    void onSuccess();

    void onFailed(String errorStr);
}
