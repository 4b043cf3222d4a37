/*
 * Holds two source-id constants; isEmpty treats a null id and one equal to EMPTY_SOURCE_ID alike
 * as no source.
 */
package com.valvirex.dragoon.api.media;

public class MediaSourceID {
    /**
     * 空的源id
     */
    public static final String EMPTY_SOURCE_ID = "";
    /**
     * 本地预览窗口
     */
    public static final String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";

    public static final boolean isEmpty(String surceID) {
        return surceID == null || surceID.equals(EMPTY_SOURCE_ID);
    }
}
