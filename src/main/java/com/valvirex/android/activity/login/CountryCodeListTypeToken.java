/*
 * Captures the generic type List<CountryCode> as a Gson TypeToken, and keeps the
 * CountryCodeActivity passed to its constructor.
 */
package com.valvirex.android.activity.login;

import com.valvirex.android.db.po.CountryCode;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CountryCodeListTypeToken extends TypeToken<List<CountryCode>> {

    final CountryCodeActivity activity;

    CountryCodeListTypeToken(CountryCodeActivity activity) {
        this.activity = activity;
    }
}
