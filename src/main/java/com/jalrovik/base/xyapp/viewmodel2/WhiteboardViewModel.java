/*
 * Holds the whiteboard's screen state in MutableLiveData fields: a draw-enabled flag, a loading
 * flag, info and state objects from the meeting model, the host ViewGroup, and open, minimized and
 * touch-disabled flags. Callers set values on the main thread through the setters. Views either
 * observe the LiveData getters or poll the plain getters, which report unset booleans as false and
 * unset objects as null. getWhiteboardLiveData exposes whiteboardOpen, not whiteboardEnabled, so
 * observers of it react to open and close rather than to draw state.
 */
package com.jalrovik.base.xyapp.viewmodel2;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

/**
 * 白板
 */
public class WhiteboardViewModel extends ViewModel {
    private MutableLiveData<Boolean> whiteboardEnabled = new MutableLiveData<>();
    /**
     * There is no LiveData getter for this value, so changes are only seen by polling
     * getWhiteboardInfo, which returns null until the first set.
     */
    private MutableLiveData<WhiteBoardInfo> whiteboardInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> whiteboardLoading = new MutableLiveData<>();
    /**
     * Like whiteboardInfo, this is reached only through the plain getter, which returns null until
     * setWhiteboardState runs.
     */
    private MutableLiveData<WhiteboardStateInfo> whiteboardState = new MutableLiveData<>();
    /**
     * Keeps the ViewGroup reference until setWhiteboardContainer replaces it. Passing null clears
     * it and sends null to observers.
     */
    private MutableLiveData<ViewGroup> whiteboardContainer = new MutableLiveData<>();

    public boolean isWhiteboardEnabled() {
        // Null and false both return false, so the board counts as not enabled until
        // setWhiteboardEnabled(true) runs.
        return whiteboardEnabled.getValue()!=null && whiteboardEnabled.getValue();
    }
    public LiveData<Boolean> getWhiteboardEnabledLiveData() {
        return whiteboardEnabled;
    }
    public void setWhiteboardEnabled(boolean enabled) {
        // setValue throws off the main thread and notifies active observers before it returns.
        whiteboardEnabled.setValue(enabled);
    }

    public WhiteBoardInfo getWhiteboardInfo() {
        return whiteboardInfo.getValue();
    }
    public void setWhiteboardInfo(WhiteBoardInfo info) {
        whiteboardInfo.setValue(info);
    }

    public boolean isWhiteboardLoading() {
        return whiteboardLoading.getValue()!=null && whiteboardLoading.getValue();
    }
    public LiveData<Boolean> getWhiteboardLoadingLiveData() {
        return whiteboardLoading;
    }
    public void setWhiteboardLoading(boolean loading) {
        whiteboardLoading.setValue(loading);
    }

    public WhiteboardStateInfo getWhiteboardState() {
        return whiteboardState.getValue();
    }
    public void setWhiteboardState(WhiteboardStateInfo info) {
        whiteboardState.setValue(info);
    }

    public LiveData<ViewGroup> getWhiteboardContainerLiveData() {
        return whiteboardContainer;
    }
    public ViewGroup getWhiteboardContainer() {
        return whiteboardContainer.getValue();
    }
    public void setWhiteboardContainer(ViewGroup container) {
        whiteboardContainer.setValue(container);
    }

    // State the meeting screen, its toolbar, menus and layers read and set under these names.
    private final MutableLiveData<Boolean> touchDisabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteboardMinimized = new MutableLiveData<>();
    /** The meeting's whiteboard is shared (the engine's start/stop); whiteboardEnabled is the cell's draw state. */
    private final MutableLiveData<Boolean> whiteboardOpen = new MutableLiveData<>();

    public LiveData<Boolean> getWhiteboardLiveData() {
        // Returns whiteboardOpen, so setWhiteboardOpen triggers these observers and
        // setWhiteboardEnabled does not.
        return whiteboardOpen;
    }

    public boolean isWhiteboardOpen() {
        return whiteboardOpen.getValue() != null && whiteboardOpen.getValue();
    }

    public void setWhiteboardOpen(boolean open) {
        whiteboardOpen.setValue(open);
    }

    public boolean isTouchDisabled() {
        // Touch counts as allowed (false) until setTouchDisabled(true) runs.
        return touchDisabled.getValue() != null && touchDisabled.getValue();
    }

    public void setTouchDisabled(boolean disabled) {
        touchDisabled.setValue(disabled);
    }

    public boolean isWhiteboardMinimized() {
        // Returns false until setWhiteboardMinimized(true) runs. It is independent of
        // whiteboardOpen, so a closed board can still report minimized.
        return whiteboardMinimized.getValue() != null && whiteboardMinimized.getValue();
    }

    public void setWhiteboardMinimized(boolean minimized) {
        whiteboardMinimized.setValue(minimized);
    }
}
