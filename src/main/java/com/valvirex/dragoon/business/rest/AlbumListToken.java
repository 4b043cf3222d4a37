/*
 * Gson type token whose subclass captures List<AlbumRestData>, used as TypeDefine.TYPE_ALBUM_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.AlbumRestData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AlbumListToken extends TypeToken<List<AlbumRestData>> {
}
