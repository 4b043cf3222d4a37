/*
 * Declares six boolean LiveData states for a list screen (loading, error, more, empty, refresh and
 * select) and a read-only getter for each. None of the fields is assigned here, so a subclass must
 * set each one before its getter is observed, or the getter returns null.
 */
package com.valvirex.android.activity.base2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

public abstract class ListViewModel extends ViewModel {
    protected LiveData<Boolean> loadingState;
    protected LiveData<Boolean> errorState;
    protected LiveData<Boolean> moreState;
    protected LiveData<Boolean> emptyState;
    protected LiveData<Boolean> refreshState;
    protected LiveData<Boolean> selectState;


    public LiveData<Boolean> getRefreshState() {
        return refreshState;
    }

    public LiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public LiveData<Boolean> getMoreState() {
        return moreState;
    }

    public LiveData<Boolean> getErrorState() {
        return errorState;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<Boolean> getSelectState() {
        return selectState;
    }
}
