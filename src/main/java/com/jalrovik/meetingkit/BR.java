package com.jalrovik.meetingkit;

/**
 * Data binding variable ids of this module, as the data binding compiler generates them. 0..4 are
 * the names MeetingKitDataBinderMapper lists; accountInfo and meetingActivity are the variables of
 * the meeting screen's layout.
 */
public class BR {
  public static final int _all = 0;
  public static final int chatModel = 1;
  public static final int data = 2;
  public static final int liveModel = 3;
  public static final int meetingModel = 4;
  public static final int accountInfo = 5;
  public static final int meetingActivity = 6;
}
