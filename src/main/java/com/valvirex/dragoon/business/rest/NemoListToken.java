/*
 * Gson type token capturing List<NemoReqInfo>, used by the requested-nemos sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.NemoReqInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class NemoListToken extends TypeToken<List<NemoReqInfo>>{}
