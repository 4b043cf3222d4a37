/*
 * Gson type token capturing List<VodFile> for TypeDefine.TYPE_VOD_FILE_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.VodFile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class VodFileListToken extends TypeToken<List<VodFile>>{}
