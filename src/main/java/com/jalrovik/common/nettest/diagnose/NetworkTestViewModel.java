/*
 * Holds the state shared by NetworkTestingFragment and its NetworkProgressFragment child: whether
 * a test runs, whether a stop was requested, and the latest result. Every setter uses setValue and
 * so must be called on the main thread. isTesting and isStopRequested treat a missing value as
 * false.
 */
package com.jalrovik.common.nettest.diagnose;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vulture.nettool.DiagnoseResult;

public class NetworkTestViewModel extends ViewModel {

    private final MutableLiveData<Boolean> testing;
    private final MutableLiveData<Boolean> stopRequested;
    /**
     * Starts with no value, so observers receive nothing until the first postResult. A null result
     * is still delivered as a value.
     */
    private final MutableLiveData<DiagnoseResult> resultLiveData;

    public NetworkTestViewModel() {
        testing = new MutableLiveData<>(false);
        stopRequested = new MutableLiveData<>(false);
        resultLiveData = new MutableLiveData<>();
    }

    public void requestStop(boolean stop) {
        stopRequested.setValue(stop);
    }

    public void setTesting(boolean testing) {
        this.testing.setValue(testing);
    }

    public LiveData<Boolean> testingState() {
        return testing;
    }

    public boolean isStopRequested() {
        return null != stopRequested.getValue() && stopRequested.getValue();
    }

    public boolean isTesting() {
        return null != testing.getValue() && testing.getValue();
    }

    public void postResult(DiagnoseResult result) {
        resultLiveData.setValue(result);
    }

    public LiveData<Boolean> stopRequestState() {
        return stopRequested;
    }

    public LiveData<DiagnoseResult> resultState() {
        return resultLiveData;
    }
}
