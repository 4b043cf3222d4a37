/*
 * Holds UI state for an effect panel as LiveData: a level, a type, an enabled flag and a shown
 * flag. Plain getters fall back to 0 or false when a value is unset. Level, enabled and shown can
 * be observed, while type is read only through getType. The setters use setValue, so they must run
 * on the main thread.
 */
package com.jalrovik.common.effect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class EffectStateViewModel extends ViewModel {
    /**
     * Starts with no value, so getLevel returns 0 and observers of getLevelLiveData get nothing
     * until setLevel is first called.
     */
    private final MutableLiveData<Integer> levelData = new MutableLiveData<>();
    private final MutableLiveData<Integer> typeData = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> enabledData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> shownData = new MutableLiveData<>(false);

    public int getType() {
        return typeData.getValue() == null ? 0 : typeData.getValue();
    }

    public int getLevel() {
        return levelData.getValue() == null ? 0 : levelData.getValue();
    }

    public LiveData<Integer> getLevelLiveData() {
        return levelData;
    }

    public LiveData<Boolean> getShownLiveData() {
        return shownData;
    }

    public LiveData<Boolean> getEnabledLiveData() {
        return enabledData;
    }

    public boolean isShown() {
        return shownData.getValue() != null && shownData.getValue();
    }

    public void setType(int type) {
        typeData.setValue(type);
    }

    public void setLevel(int level) {
        levelData.setValue(level);
    }

    public void setShown(boolean shown) {
        shownData.setValue(shown);
    }

    public void setEnabled(boolean enabled) {
        enabledData.setValue(enabled);
    }
}
