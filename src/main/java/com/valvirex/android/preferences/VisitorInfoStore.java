/*
 * Keeps the visitor's display name in its own "VisitorInfo" store and reads it back as "" when
 * none was saved.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class VisitorInfoStore {

    private static final String VISITOR_INFO_NAME = "VisitorInfo";

    private SharedPreferences preferences;

    /**
     * Each instance opens the store through the given context; there is no shared instance, unlike
     * UserConfigStore.
     */
    public VisitorInfoStore(Context context) {
        this.preferences = MmkvUtils.getMmkv(context, VISITOR_INFO_NAME);
    }

    private static final String VISITOR_NAME_KEY = "VisitorName";

    public String getVisitorName() {
        return preferences.getString(VISITOR_NAME_KEY, "");
    }

    public void setVisitorName(String visitorName) {
        preferences.edit().putString(VISITOR_NAME_KEY, visitorName).apply();
    }

}
