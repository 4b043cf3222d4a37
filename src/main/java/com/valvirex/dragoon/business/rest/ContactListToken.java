/*
 * Gson type token capturing List<UserProfile>, exposed as TypeDefine.TYPE_CONTACT_LIST.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.UserProfile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ContactListToken extends TypeToken<List<UserProfile>> {
}
