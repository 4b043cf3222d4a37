/*
 * Keeps the layout state for a call view. It holds the list of SDK layout entries, the active and
 * pending layouts, a layout index, mute and active flags, a timestamp, a label and a map from
 * integer ids to user names. Each value sits in its own LiveData, and getters give defaults when
 * unset: 0, false or an empty map. The timestamp and mute holders are exposed, so their changes
 * can be observed.
 */
package com.dalralia.layout.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.jalrovik.rtc.internal.model.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LayoutViewModel extends ViewModel {
    /**
     * layoutInfos and pendingLayouts are separate lists. Each setter replaces its own list without
     * touching the other.
     */
    private MutableLiveData<ArrayList<SDKLayoutInfo>> layoutInfos = new MutableLiveData<>();
    private MutableLiveData<SDKLayoutInfo> activeLayout = new MutableLiveData<>();
    private MutableLiveData<ArrayList<SDKLayoutInfo>> pendingLayouts = new MutableLiveData<>();
    private MutableLiveData<Boolean> muted = new MutableLiveData<>();
    private MutableLiveData<Integer> layoutIndex = new MutableLiveData<>();
    private MutableLiveData<Boolean> active = new MutableLiveData<>();
    private MutableLiveData<Long> timestamp = new MutableLiveData<>();
    private MutableLiveData<String> label = new MutableLiveData<>();
    private MutableLiveData<Map<Integer, String>> userNames = new MutableLiveData<>();

    public void setActiveLayout(SDKLayoutInfo layout) {
        activeLayout.setValue(layout);
    }

    public void setLayoutInfos(ArrayList<SDKLayoutInfo> infos) {
        layoutInfos.setValue(infos);
    }

    public long getTimestamp() {
        return timestamp.getValue() != null ? timestamp.getValue() : 0L;
    }

    public String getLabel() {
        return label.getValue() != null ? label.getValue() : null;
    }

    public Map<Integer, String> getUserNames() {
        // When unset, it returns a new empty map that is not stored, so entries put into it are
        // lost.
        return userNames.getValue() != null ? userNames.getValue() : new HashMap<>();
    }

    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        return layoutInfos != null ? layoutInfos.getValue() : null;
    }

    public SDKLayoutInfo getActiveLayout() {
        return activeLayout != null ? activeLayout.getValue() : null;
    }

    public boolean isActive() {
        return active.getValue() != null && active.getValue();
    }

    public boolean isMuted() {
        return muted.getValue() != null && muted.getValue();
    }

    /**
     * Exposed as read-only LiveData, so observers see changes but can only change the value
     * through setTimestamp.
     */
    public LiveData<Long> getTimestampLiveData() {
        return timestamp;
    }

    public LiveData<Boolean> getMutedLiveData() {
        return muted;
    }

    public void setPendingLayouts(ArrayList<SDKLayoutInfo> layouts) {
        pendingLayouts.setValue(layouts);
    }

    public ArrayList<SDKLayoutInfo> getPendingLayouts() {
        // Returns null until pending layouts have been set, unlike the map and index getters,
        // which give defaults.
        return pendingLayouts.getValue();
    }

    public void setLayoutIndex(int index) {
        layoutIndex.setValue(index);
    }

    public void setMuted(boolean value) {
        muted.setValue(value);
    }

    public int getLayoutIndex() {
        // An unset index reads as 0, the first entry.
        return layoutIndex.getValue() != null ? layoutIndex.getValue() : 0;
    }

    public void setActive(boolean value) {
        active.setValue(value);
    }

    public void setTimestamp(long value) {
        timestamp.setValue(value);
    }

    public void setLabel(String value) {
        label.setValue(value);
    }

    public void setUserNames(Map<Integer, String> map) {
        userNames.setValue(map);
    }
}
