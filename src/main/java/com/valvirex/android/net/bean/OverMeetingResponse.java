package com.valvirex.android.net.bean;

/**
 * Reply of the end-meeting request. It is passed on to the screens (5164 on success, 5165 on a
 * JSON error body); no screen reads a field of it.
 */
public class OverMeetingResponse {
}
