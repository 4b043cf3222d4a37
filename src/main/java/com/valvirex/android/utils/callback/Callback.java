/*
 * Generic single-method callback that delivers one value of type T, which may be null.
 */
package com.valvirex.android.utils.callback;

import androidx.annotation.Nullable;

public interface Callback<T> {

    /**
     * 触发回调
     * @param t
     */
    void callback(@Nullable T t);
}
