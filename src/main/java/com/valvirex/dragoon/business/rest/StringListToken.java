/*
 * Gson type token capturing List<String>, exposed as TypeDefine.TYPE_STRING.
 */
package com.valvirex.dragoon.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListToken extends TypeToken<List<String>>{}
