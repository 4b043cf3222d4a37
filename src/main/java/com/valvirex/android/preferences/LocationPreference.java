/*
 * Saves the last known location in an MMKV store named "nemo.preference.app.location". Coordinates
 * are kept as strings, and the region codes and names are kept as given. saveLocation writes all
 * seven fields in one editor. getFullAddress joins country, province and city for display, and the
 * coordinate getters return stored text.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class LocationPreference {

    private final String PREFS_NAME = "nemo.preference.app.location";

    private String LONGITUDE_KEY = "longitude";
    private String LATITUDE_KEY = "latitude";
    private String COUNTRY_CODE_KEY = "countryCode";
    private String COUNTRY_KEY = "country";
    private String PROVINCE_KEY = "province";
    private String CITY_CODE_KEY = "cityCode";
    private String CITY_KEY = "city";

    private SharedPreferences prefs;

    public LocationPreference(Context context) {
        prefs = MmkvUtils.getMmkv(context, PREFS_NAME);
    }

    public void saveLocation(
            double longitude,
            double latitude,
            String countryCode,
            String country,
            String province,
            String cityCode,
            String city) {
        // One editor chain, so all seven keys are applied together. The doubles go through
        // Double.toString, so 116.4 is stored as "116.4".
        prefs.edit()
                .putString(LONGITUDE_KEY, Double.toString(longitude))
                .putString(LATITUDE_KEY, Double.toString(latitude))
                .putString(COUNTRY_CODE_KEY, countryCode)
                .putString(COUNTRY_KEY, country)
                .putString(PROVINCE_KEY, province)
                .putString(CITY_CODE_KEY, cityCode)
                .putString(CITY_KEY, city)
                .apply();
    }

    /**
     * Returns "" unless a non-empty country is stored. Otherwise it joins country, province and
     * city with underscores and keeps empty parts, so country "A", province "" and city "C" give
     * "A__C".
     */
    public String getFullAddress() {
        return !prefs.getString(LocationPreference.this.COUNTRY_KEY, "").isEmpty()
                ? prefs.getString(LocationPreference.this.COUNTRY_KEY, "") + "_" + prefs.getString(
                LocationPreference.this.PROVINCE_KEY, "") + "_" + prefs.getString(
                LocationPreference.this.CITY_KEY, "") : "";
    }


    /**
     * Returns the string "0" when nothing has been saved. Callers get text and must parse it
     * themselves.
     */
    public String getLongitude() {
        return prefs.getString(LONGITUDE_KEY, "0");
    }

    public String getLatitude() {
        return prefs.getString(LATITUDE_KEY, "0");
    }

}
