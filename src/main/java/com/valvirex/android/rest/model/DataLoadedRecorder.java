/*
 * Tracks which of four data kinds have finished loading, as a synchronized set of int codes.
 * setLoaded marks a code, getLoaded checks it and reset forgets them all, and marking a code again
 * has no extra effect.
 */
package com.valvirex.android.rest.model;

import java.util.HashSet;
import java.util.Set;

public class DataLoadedRecorder {

    public static final int CONTACT_LIST = 0x01;

    public static final int DEVICE_LIST = 0x02;

    public static final int RECORDING_FILES = 0x03;

    public static final int ALBUM_FANMILY = 0x04;


    private Set<Integer> loadedDataList = new HashSet<>();

    public synchronized boolean getLoaded(int dataType) {
        return loadedDataList.contains(dataType);
    }

    public synchronized void reset() {
        loadedDataList.clear();
    }

    public synchronized void setLoaded(int dataType) {
        loadedDataList.add(dataType);
    }
}
