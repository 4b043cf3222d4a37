/*
 * Wraps a call result with an ApiStatus, optional data, an error message and optional paging info;
 * each static factory fixes the status and leaves the fields it does not take as null. All fields
 * are public and can be changed after creation.
 */
package com.jalrovik.base.xyapp.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource2<T> {

    @NonNull
    public ApiStatus status;

    @Nullable
    public T data;

    @Nullable
    public String message;

    @Nullable
    public PageResult pageResult;

    /**
     * This is the only factory that attaches paging info; every other factory passes null for it.
     */
    public static <T> Resource2<T> success(T data, PageResult pageResult) {
        return new Resource2<>(ApiStatus.SUCCESS, data, null, pageResult);
    }

    public static <T> Resource2<T> success(T data) {
        return new Resource2<>(ApiStatus.SUCCESS, data, null, null);
    }

    /**
     * The text leaves out pageResult, so two resources that differ only in paging print the same.
     */
    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public Resource2(@NonNull ApiStatus status, @Nullable T data, @Nullable String message, @Nullable PageResult pageResult) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.pageResult = pageResult;
    }

    public Resource2() {
    }

    /**
     * Data, which may be null, is kept alongside the ERROR status and message; paging info is
     * always null here.
     */
    public static <T> Resource2<T> error(@Nullable T data, String message) {
        return new Resource2<>(ApiStatus.ERROR, data, message, null);
    }

    public static <T> Resource2<T> loading(@Nullable T data) {
        return new Resource2<>(ApiStatus.LOADING, data, null, null);
    }
}
