/*
 * Holds four independent on/off flags, each written by its own setter and exposed to observers as
 * read-only LiveData. A flag has no initial value, so its observers receive nothing until the
 * first set. setValue requires the main thread.
 */
package com.valvirex.android.activity.banner;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToggleViewModel extends ViewModel {
    private MutableLiveData<Boolean> flagOne = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagFour = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagThree = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagTwo = new MutableLiveData<>();

    public void setFlagOne(boolean value) {
        flagOne.setValue(value);
    }
    public void setFlagTwo(boolean value) {
        flagTwo.setValue(value);
    }
    public void setFlagThree(boolean value) {
        flagThree.setValue(value);
    }
    public void setFlagFour(boolean value) {
        flagFour.setValue(value);
    }

    public LiveData<Boolean> getFlagOneLiveData() {return flagOne;}
    public LiveData<Boolean> getFlagTwoLiveData() {return flagTwo;}
    public LiveData<Boolean> getFlagThreeLiveData() {return flagThree;}
    public LiveData<Boolean> getFlagFourLiveData() {return flagFour;}
}
