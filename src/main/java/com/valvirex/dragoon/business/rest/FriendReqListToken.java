/*
 * Gson type token capturing List<FriendReqData>, used by the contacts-requested sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.FriendReqData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FriendReqListToken extends TypeToken<List<FriendReqData>>{}
