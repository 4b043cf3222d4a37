/*
 * Gson type token capturing List<CmrRestData> for TypeDefine.TYPE_CMR_REST_DATA_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.CmrRestData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CmrRestDataListToken extends TypeToken<List<CmrRestData>>{}
