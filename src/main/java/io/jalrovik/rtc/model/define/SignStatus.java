/*
 * Status strings for vote sign results: SUCCESS, invalid enterprise, meeting, conference, user or
 * input codes, server and unknown errors, and vote-specific failures.
 */
package io.jalrovik.rtc.model.define;

/**
 * title: 投票sign状态
 */
public interface SignStatus {

  String SUCCESS = "SUCCESS";

  String INVALID_ENTERPRISE_ID = "INVALID_ENTERPRISE_ID";

  String INVALID_MEETING_ID = "INVALID_MEETING_ID";

  String INVALID_CONFERENCE_NO = "INVALID_CONFERENCE_NO";

  String INVALID_USER_ID = "INVALID_USER_ID";

  String INVALID_INPUT = "INVALID_INPUT";

  String SERVER_EXCEPTION = "SERVER_EXCEPTION";

  String UNKNOWN_ERROR = "UNKNOWN_ERROR";

  /**
   * The vote-specific results are: not found, deleted, expired, invalid, or repeated.
   */
  String VOTE_NOT_FOUND = "VOTE_NOT_FOUND";

  String VOTE_DELETED = "VOTE_DELETED";

  String VOTE_EXPIRED = "VOTE_EXPIRED";

  String VOTE_INVALID = "VOTE_INVALID";

  String VOTE_REPEAT = "VOTE_REPEAT";
}
