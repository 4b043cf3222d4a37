/*
 * Numbered string keys "1" through "17" for vote display items: start, end and publish alerts,
 * top-left in-progress and publish items, and web titles.
 */
package io.jalrovik.rtc.model.define;

public interface VoteMapIndex {

  String ALERT_START_TITLE = "1";

  String ALERT_START_TIME_CONTENT = "2";

  String ALERT_START_CONTENT = "3";

  String ALERT_START_BUTTON = "4";

  String LEFT_TOP_ING_CONTENT = "5";

  String LEFT_TOP_ING_BUTTON = "6";

  String LEFT_TOP_ING_STATE = "7";

  String WEB_TITLE = "8";

  String ALERT_END_TITLE = "9";

  String ALERT_END_CONTENT = "10";

  String ALERT_END_BUTTON = "11";

  /**
   * The publish entries continue the sequence from "12" to "17" without gaps.
   */
  String ALERT_PUBLISH_TITLE = "12";
  String ALERT_PUBLISH_CONTENT = "13";
  String ALERT_PUBLISH_BUTTON = "14";
  String LEFT_TOP_PUBLISH_CONTENT = "15";
  String LEFT_TOP_PUBLISH_BUTTON = "16";
  String WEB_RESULT_TITLE = "17";
}
