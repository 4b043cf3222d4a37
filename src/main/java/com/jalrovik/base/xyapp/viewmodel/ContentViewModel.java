package com.jalrovik.base.xyapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Far-end camera control (FECC) state of the content layer: whether FECC is enabled, whether the
 * far end supports it, whether a target camera is available and whether control is blocked. All
 * start false.
 */
public class ContentViewModel extends ViewModel {
    private final MutableLiveData<Boolean> feccEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> feccSupported = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> feccTarget = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> feccBlocked = new MutableLiveData<>(false);

    public LiveData<Boolean> getFeccEnabledData() {
        return feccEnabled;
    }

    public LiveData<Boolean> getFeccSupportedData() {
        return feccSupported;
    }

    public LiveData<Boolean> getFeccTargetData() {
        return feccTarget;
    }

    public LiveData<Boolean> getFeccBlockedData() {
        return feccBlocked;
    }

    public boolean isFeccEnabled() {
        return Boolean.TRUE.equals(feccEnabled.getValue());
    }

    public boolean isFeccSupported() {
        return Boolean.TRUE.equals(feccSupported.getValue());
    }

    public boolean isFeccTargetAvailable() {
        return Boolean.TRUE.equals(feccTarget.getValue());
    }

    public boolean isFeccBlocked() {
        return Boolean.TRUE.equals(feccBlocked.getValue());
    }
}
