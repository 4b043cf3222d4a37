/*
 * Keeps whiteboard screen state in LiveData so it lasts as long as the ViewModel, across
 * configuration changes. Setters use setValue, which LiveData allows only on the main thread. Most
 * fields are read through plain getters that return the current value. Only controls visibility,
 * loading and call toolbar info are also exposed as LiveData for observers.
 */
package com.jalrovik.whiteboard.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.whiteboard.bean.CallToolbarInfo;
import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public class WhiteBoardViewModel extends ViewModel {

    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>();
    private MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
    private MutableLiveData<WhiteBoardInfo> whiteBoardInfo = new MutableLiveData<>();
    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> muted = new MutableLiveData<>();

    private MutableLiveData<CallToolbarInfo> callToolbarInfo = new MutableLiveData<>();

    public void setTitle(String data) {
        title.setValue(data);
    }

    /**
     * Returns null until setTitle is called; the same holds for the whiteboard info, user info and
     * toolbar info getters.
     */
    public String getTitle() {
        return title.getValue();
    }

    public void setWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        this.whiteBoardInfo.setValue(whiteBoardInfo);
    }

    public WhiteBoardInfo getWhiteBoardInfo() {
        return whiteBoardInfo.getValue();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo.setValue(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo.getValue();
    }

    public void setMuted(boolean data) {
        muted.setValue(data);
    }

    public boolean isMuted() {
        // A value that was never set reads as false rather than failing when a null Boolean is
        // unboxed.
        return muted.getValue() != null ? muted.getValue().booleanValue() : false;
    }

    public void setPageNumber(int data) {
        pageNumber.setValue(data);
    }

    public int getPageNumber() {
        // Reads 0 until a page number is set.
        return pageNumber.getValue() != null ? pageNumber.getValue().intValue() : 0;
    }

    public void setControlsVisible(boolean data) {
        controlsVisible.setValue(data);
    }

    public boolean isControlsVisible() {
        return controlsVisible.getValue() != null ? controlsVisible.getValue().booleanValue() : false;
    }

    public void setFullscreen(boolean data) {
        fullscreen.setValue(data);
    }

    public boolean isFullscreen() {
        return fullscreen.getValue() != null ? fullscreen.getValue().booleanValue() : false;
    }

    /**
     * Loading has no plain getter; it is read only by observing getLoadingLiveData.
     */
    public void setLoading(boolean data) {
        loading.setValue(data);
    }

    public void setCallToolbarInfo(CallToolbarInfo info) {
        callToolbarInfo.setValue(info);
    }

    public CallToolbarInfo getCallToolbarInfo() {
        return callToolbarInfo.getValue();
    }

    /**
     * Returned as LiveData, so observers can read but not set values. The same object backs
     * isControlsVisible.
     */
    public LiveData<Boolean> getControlsVisibleLiveData() {
        return controlsVisible;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public LiveData<CallToolbarInfo> getCallToolbarInfoLiveData() {
        return callToolbarInfo;
    }
}
