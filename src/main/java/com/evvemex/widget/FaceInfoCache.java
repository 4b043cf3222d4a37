package com.evvemex.widget;

import android.util.LongSparseArray;

import io.jalrovik.rtc.model.http.FaceInfo;

import java.util.List;

/**
 * A two-level map: participant id, then face id, then the FaceInfo loaded for that face.
 */
public class FaceInfoCache {
    private final LongSparseArray<LongSparseArray<FaceInfo>> faceInfos;

    public FaceInfoCache() {
        this.faceInfos = new LongSparseArray<>();
    }

    public boolean contains(long key, long faceId) {
        return faceInfos.get(key) != null && faceInfos.get(key).get(faceId) != null;
    }

    public void put(long key, FaceInfo faceInfo) {
        LongSparseArray<FaceInfo> array = faceInfos.get(key);
        if (array == null) {
            array = new LongSparseArray<>();
            faceInfos.put(key, array);
        }
        array.put(faceInfo.getFaceId(), faceInfo);
    }

    public void putAll(long key, List<FaceInfo> list) {
        LongSparseArray<FaceInfo> array = faceInfos.get(key);
        if (array == null) {
            array = new LongSparseArray<>();
            faceInfos.put(key, array);
        }
        for (FaceInfo info : list) {
            array.put(info.getFaceId(), info);
        }
    }

    public FaceInfo get(long key, long faceId) {
        return faceInfos.get(key) == null ? null : faceInfos.get(key).get(faceId);
    }

    public void clear() {
        faceInfos.clear();
    }
}
