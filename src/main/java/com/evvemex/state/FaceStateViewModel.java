/*
 * Holds four observable flags for a face tile: speaking, muted, position and highlighted. Each is
 * a MutableLiveData that starts with no value. The setters use setValue, so LiveData requires them
 * to run on the main thread. The plain getters read an unset value as false, or as 0 for position,
 * and observers can subscribe to speaking, muted and position through the LiveData getters.
 */
package com.evvemex.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FaceStateViewModel extends ViewModel {

    private MutableLiveData<Boolean> speaking = new MutableLiveData<>();
    private MutableLiveData<Boolean> muted = new MutableLiveData<>();
    private MutableLiveData<Integer> position = new MutableLiveData<>();
    private MutableLiveData<Boolean> highlighted = new MutableLiveData<>();

    public FaceStateViewModel() {
    }

    public void setSpeaking(boolean speaking) {
        this.speaking.setValue(speaking);
    }

    public boolean isSpeaking() {
        // getValue is checked for null first, because unboxing an unset Boolean would throw.
        return speaking.getValue() != null && speaking.getValue();
    }

    public boolean isMuted() {
        return muted.getValue() != null && muted.getValue();
    }

    public LiveData<Boolean> getSpeakingData() {
        return speaking;
    }

    public LiveData<Integer> getPositionData() {
        return position;
    }

    public LiveData<Boolean> getMutedData() {
        return muted;
    }

    public int getPosition() {
        return position.getValue() != null ? position.getValue() : 0;
    }

    public void setPosition(int position) {
        this.position.setValue(position);
    }

    public boolean isHighlighted() {
        return highlighted.getValue() != null && highlighted.getValue();
    }

    public void setMuted(boolean muted) {
        this.muted.setValue(muted);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted.setValue(highlighted);
    }
}
