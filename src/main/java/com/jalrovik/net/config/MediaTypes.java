package com.jalrovik.net.config;

import okhttp3.MediaType;

public class MediaTypes {

    /**
     * Wildcard subtype, used as the content type of empty bodies.
     */
    public static MediaType getAnyMediaType() {
        return MediaType.parse("application/*");
    }

    public static MediaType getJsonMediaType() {
        return MediaType.parse("application/json");
    }
}
