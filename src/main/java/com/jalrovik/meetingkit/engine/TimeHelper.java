/*
 * notifyTime has an empty body and never calls the listener.
 */
package com.jalrovik.meetingkit.engine;

public final class TimeHelper {
    public static void notifyTime(TimeListener listener, long mTimeInMillis){

    }
}
