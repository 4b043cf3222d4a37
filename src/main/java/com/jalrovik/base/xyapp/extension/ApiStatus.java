package com.jalrovik.base.xyapp.extension;

/**
 * Outcome of a request; Resource2 pairs it with data, message and paging info.
 */
public enum ApiStatus {
    /**
     * Status of a resource that is succeed.
     */
    SUCCESS,

    /**
     * Status of a resource that is failed due to anyhow error.
     */
    ERROR,

    /**
     * Status of a resource that is still loading.
     */
    LOADING
}
