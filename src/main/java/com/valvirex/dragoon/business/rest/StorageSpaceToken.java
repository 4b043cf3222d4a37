/*
 * Gson type token for a single VodStorageSpace object, not a list.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.VodStorageSpace;
import com.google.gson.reflect.TypeToken;

final class StorageSpaceToken extends TypeToken<VodStorageSpace> {}
