package com.jalrovik.base.utils;

import java.util.UUID;

/**
 * Ids for messages, lines and report sequences.
 */
public class UuidUtil {

    private UuidUtil() {
    }

    /**
     * A new random (version 4) UUID in its canonical 36-character form.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
