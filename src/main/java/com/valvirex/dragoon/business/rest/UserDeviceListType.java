/*
 * A Gson TypeToken subclass whose getType gives List<UserDevice>, which AddOrBindNemoCallback
 * passes to JsonUtils to read a JSON array.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.UserDevice;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDeviceListType extends TypeToken<List<UserDevice>> {

    final AddOrBindNemoCallback callback;

    UserDeviceListType(AddOrBindNemoCallback callback) {
        this.callback = callback;
    }
}
