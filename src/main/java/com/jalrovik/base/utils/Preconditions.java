/*
 * Argument checks that throw IllegalArgumentException with the caller's message; the private
 * constructor keeps the class static-only.
 */
package com.jalrovik.base.utils;

/**
 * 前提条件校验
 */

public class Preconditions {

    private Preconditions() {

    }

    public static void checkNotNull(Object t, String message) {
        if (t == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Fails when the condition holds.
     */
    public static void rejectIf(boolean expression, String message) {
        if (expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
