/*
 * Gson type token for Map<String, String>; subclassing it captures the generic type, so getType()
 * returns the full map type used to parse bridge parameters.
 */
package com.jalrovik.common.fulllayer.web;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {

    final InMeetingWebFragment.JsBridge bridge;

    StringMapTypeToken(InMeetingWebFragment.JsBridge jsBridge) {
        this.bridge = jsBridge;
    }
}
