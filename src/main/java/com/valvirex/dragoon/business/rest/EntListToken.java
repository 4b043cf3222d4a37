/*
 * Gson type token capturing List<Ent> for TypeDefine.TYPE_ENT_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.data.ent.Ent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EntListToken extends TypeToken<List<Ent>> {
}
