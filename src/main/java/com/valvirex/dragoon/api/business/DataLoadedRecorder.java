/*
 * Keeps a set of data-type codes marking which data has finished loading. A code counts as loaded
 * from setLoaded until the next reset. Setting a code twice has no extra effect, and any int is
 * accepted, not only the four constants.
 */
package com.valvirex.dragoon.api.business;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * 变量的loaded是否为true在多线程模式下，更新为false和检查是否为true可能不同步
 * 需要这一帮助类来统一线程安全
 */

public class DataLoadedRecorder {
    
    public static final int CONTACT_LIST  = 1;
    public static final int DEVICE_LIST = 2;
    public static final int RECORDING_FILES = 3;
    public static final int ALBUM_FANMILY = 4;
    private Set<Integer> loadedDataList = new HashSet<Integer>();
    
    public synchronized void setLoaded(int dataType) {
        loadedDataList.add(dataType);
    }
    
    public synchronized void reset() {
        loadedDataList.clear();
    }
    
    /**
     * Returns false for codes never set or cleared by reset.
     */
    public synchronized boolean getLoaded(int dataType) {
        return loadedDataList.contains(dataType);
    }
}
