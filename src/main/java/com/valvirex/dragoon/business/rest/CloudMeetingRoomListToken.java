/*
 * Gson type token capturing List<CloudMeetingRoom>, used by the cloud meeting room sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CloudMeetingRoomListToken extends TypeToken<List<CloudMeetingRoom>> {}
