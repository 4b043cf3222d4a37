/*
 * Holds the mutable status of a paged list screen as LiveData fields, creates all of them in the
 * constructor, and exposes read-only views of some. checkNetwork can push false into the network
 * state. A second group of getters hands out the same LiveData objects again under ListViewModel's
 * getter names.
 */
package com.valvirex.android.activity.base2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.utils.NetworkUtil;

/**
 * This class does not extend ViewModel, so a ViewModelProvider does not keep it across
 * configuration changes; whoever owns it controls how long it lives.
 */
public abstract class StatusViewModel {
    protected MutableLiveData<Boolean> loading;
    protected MutableLiveData<Boolean> networkAvailable;
    protected MutableLiveData<Boolean> error;
    protected MutableLiveData<Boolean> refreshing;
    protected MutableLiveData<Boolean> selectMode;
    protected MutableLiveData<Integer> count;
    protected MutableLiveData<Integer> page;
    protected MutableLiveData<Integer> total;
    protected MutableLiveData<Integer> pageSize;
    protected MutableLiveData<Integer> defaultPageSize;
    protected MutableLiveData<Boolean> dataChanged;
    protected MutableLiveData<Boolean> editable;
    protected MutableLiveData<Boolean> networkState;

    public StatusViewModel() {
        // loading, error, count, total, dataChanged, selectMode, editable and networkState start
        // with no value, so their observers receive nothing until something sets them. The other
        // fields get defaults below: refreshing and networkAvailable false, page 0, pageSize 1 and
        // defaultPageSize 10.
        loading = new MutableLiveData<>();
        refreshing = new MutableLiveData<>();
        refreshing.setValue(false);
        networkAvailable = new MutableLiveData<>();
        networkAvailable.setValue(false);
        error = new MutableLiveData<>();
        count = new MutableLiveData<>();
        page = new MutableLiveData<>();
        page.setValue(0);
        pageSize = new MutableLiveData<>();
        pageSize.setValue(1);
        defaultPageSize = new MutableLiveData<>();
        defaultPageSize.setValue(10);
        total = new MutableLiveData<>();
        dataChanged = new MutableLiveData<>();
        selectMode = new MutableLiveData<>();
        editable = new MutableLiveData<>();
        networkState = new MutableLiveData<>();
    }

    public void checkNetwork() {
        // Only the offline case is written. When the network is available, networkState keeps
        // whatever it already held, so this method never makes it true. setValue has to be called
        // on the main thread.
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getContext())) {
            networkState.setValue(false);
        }
    }

    public LiveData<Boolean> getSelectMode() {
        return selectMode;
    }

    public LiveData<Boolean> getError() {
        return error;
    }

    public LiveData<Boolean> getNetworkAvailable() {
        // Returns networkState, the value checkNetwork writes, rather than the networkAvailable
        // field.
        return networkState;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getDataChanged() {
        return dataChanged;
    }

    public LiveData<Boolean> getEditable() {
        return editable;
    }

    // ---- the states a ListViewModel takes from its repository (ListViewModel's getter names) ----

    /** request in progress */
    public LiveData<Boolean> getLoadingState() {
        // This is the same LiveData object that getLoading returns.
        return loading;
    }

    /** false when checkNetwork found no connection */
    public LiveData<Boolean> getEmptyState() {
        return networkState;
    }

    /** true when there is no further page to load */
    public LiveData<Boolean> getRefreshState() {
        // Returns the error LiveData, the same object getError returns.
        return error;
    }

    /** result of a rename */
    public LiveData<Boolean> getErrorState() {
        return dataChanged;
    }

    /** result of a delete */
    public LiveData<Boolean> getMoreState() {
        return selectMode;
    }

    /** result of a share */
    public LiveData<Boolean> getSelectState() {
        return editable;
    }
}
