/*
 * Gson type token for a single UserConfig object, exposed as TypeDefine.TYPE_USER_CONFIG.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.UserConfig;
import com.google.gson.reflect.TypeToken;

final class UserConfigToken extends TypeToken<UserConfig> {}
