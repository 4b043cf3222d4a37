/*
 * Gson type token capturing List<UserDevice>, used by the device sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.UserDevice;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class DeviceListToken extends TypeToken<List<UserDevice>>{}
