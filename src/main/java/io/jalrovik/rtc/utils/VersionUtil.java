/*
 * Declares an empty class with no fields or methods.
 */
package io.jalrovik.rtc.utils;

public class VersionUtil {
}
