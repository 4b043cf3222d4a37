/*
 * Gson type token capturing List<OperationActivity>, exposed as
 * TypeDefine.TYPE_OPERATION_ACTIVITY_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.OperationActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OperationActivityListToken extends TypeToken<List<OperationActivity>> {
}
