/*
 * Stores face views in a two-level map, keyed first by a caller-chosen long and then by each
 * view's getFaceId. put and putAll create the inner map on first use. A view whose face id is
 * already present replaces the earlier view. Lookups on a missing outer key return null or false
 * instead of throwing.
 */
package com.evvemex.widget;

import android.util.LongSparseArray;

import com.jalrovik.base.xyapp.view.FaceView;

import java.util.List;

public class FaceViewRegistry {
    /**
     * The outer key groups views, and each inner map is keyed by face id. It is created in the
     * constructor, so it is never null.
     */
    private LongSparseArray<LongSparseArray<FaceView>> faceViews ;

    public LongSparseArray<FaceView> getMap(long key) {
        return faceViews.get(key);
    }

    public boolean contains(long key, long faceId) {
        return faceViews.get(key) != null && faceViews.get(key).get(faceId) != null;
    }

    public void put(long key, FaceView faceView) {
        LongSparseArray<FaceView> array = faceViews.get(key);
        if (array == null) {
            array = new LongSparseArray<>();
            array.put(faceView.getFaceId(), faceView);
            faceViews.put(key, array);
        } else {
            array.put(faceView.getFaceId(), faceView);
        }
    }

    public void putAll(long key, List<FaceView> list) {
        LongSparseArray<FaceView> array = faceViews.get(key);
        if (array == null) {
            array = new LongSparseArray<>();
            faceViews.put(key, array);
        }

        for (FaceView view : list) {
            // Entries are added one by one, so if the list holds duplicate face ids the last view
            // wins.
            array.put(view.getFaceId(), view);
        }
    }

    public FaceView get(long key, long faceId) {
        return faceViews.get(key) == null ? null: faceViews.get(key).get(faceId) ;
    }

    public void clear() {
        // This drops every group at once, including inner maps already handed out by getMap.
        faceViews.clear();

    }

    public FaceViewRegistry() {
        this.faceViews = new LongSparseArray<>();
    }
}
