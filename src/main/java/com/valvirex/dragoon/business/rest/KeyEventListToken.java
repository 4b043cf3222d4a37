/*
 * Gson type token capturing List<KeyNemoEvent> for TypeDefine.TYPE_KEY_EVENT_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.KeyNemoEvent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class KeyEventListToken extends TypeToken<List<KeyNemoEvent>>{}
