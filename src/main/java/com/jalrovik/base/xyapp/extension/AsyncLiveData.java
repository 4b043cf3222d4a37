package com.jalrovik.base.xyapp.extension;

import androidx.lifecycle.MutableLiveData;

/**
 * The value is computed on the async pool when the data becomes active.
 */
public abstract class AsyncLiveData<T> extends MutableLiveData<T> {
    @Override
    protected void onActive() {
        super.onActive();
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> postValue(get()));
    }

    public abstract T get();
}
