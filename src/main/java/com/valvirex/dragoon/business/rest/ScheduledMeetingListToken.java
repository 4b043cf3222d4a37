/*
 * Gson type token capturing List<ScheduledMeeting>, used by the scheduled meeting sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ScheduledMeetingListToken extends TypeToken<List<ScheduledMeeting>>{ }
