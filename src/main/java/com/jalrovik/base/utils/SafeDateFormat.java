/*
 * Wraps one SimpleDateFormat per instance and locks on it, so threads sharing an instance never
 * apply a pattern and format at the same moment. Call setPattern, which returns this for chaining,
 * before formatDate; until then the formatter uses its default-locale pattern. The pattern is
 * shared, so another thread's setPattern changes later output.
 */
package com.jalrovik.base.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SafeDateFormat {

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat format = new SimpleDateFormat();

    public SafeDateFormat setPattern(String pattern) {
        synchronized (format) {
            format.applyPattern(pattern);
        }
        return this;
    }

    public String formatDate(Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }
}
