/*
 * Keeps the selected orientation policy id and the dialog's item list for the lifetime of the
 * owning activity. The list is one ArrayList created in the constructor and returned by reference,
 * so the dialog fills and updates it in place.
 */
package com.valvirex.android.activity.business.callorientation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class CallOrientationViewModel extends ViewModel {

    /**
     * Holds null until setCallOrientationPolicy is called; setValue must be called on the main
     * thread.
     */
    private final MutableLiveData<String> callOrientationLiveData = new MutableLiveData<>();

    public MutableLiveData<List<CallOrientationItem>> orientationItemsLiveData;


    public CallOrientationViewModel() {

        orientationItemsLiveData = new MutableLiveData<>();
        orientationItemsLiveData.setValue(new ArrayList<>());
    }


    public LiveData<String> getCallOrientationLiveData() {
        return callOrientationLiveData;
    }

    public List<CallOrientationItem> getOrientationItems() {
        return orientationItemsLiveData.getValue();
    }

    public String getSelectOriPolicy() {
        return callOrientationLiveData.getValue();
    }

    public void setCallOrientationPolicy(String policy){
        callOrientationLiveData.setValue(policy);
    }


}
