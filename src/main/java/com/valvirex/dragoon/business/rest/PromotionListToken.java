/*
 * Gson type token capturing List<Promotion> for TypeDefine.TYPE_PROMOTION_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.Promotion;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PromotionListToken extends TypeToken<List<Promotion>> {
}
