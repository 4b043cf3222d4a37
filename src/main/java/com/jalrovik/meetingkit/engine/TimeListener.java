/*
 * Receives a time value in milliseconds through onTimeChanged; MeetingKitCallback extends it.
 */
package com.jalrovik.meetingkit.engine;

public interface TimeListener {

  void onTimeChanged(long mTimeInMillis);
}
