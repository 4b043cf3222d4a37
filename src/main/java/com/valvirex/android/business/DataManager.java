package com.valvirex.android.business;

/**
 * app data manager
 */

public class DataManager {

    /**
     * Tag name only; the class holds no other members or state.
     */
    public static final String TAG = "DataManager";

}
