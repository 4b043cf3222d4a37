package com.jalrovik.base.xyapp.extension;

import androidx.lifecycle.MutableLiveData;

/**
 * The value is computed once, on the async pool, when the object is constructed.
 */
public abstract class AsyncLiveData<T> extends MutableLiveData<T> {
    public AsyncLiveData() {
        // get() can run before a subclass constructor body finishes, so it must not rely on
        // subclass fields.
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> postValue(get()));
    }

    @Override
    protected void onActive() {
        super.onActive();
    }

    public abstract T get();
}
