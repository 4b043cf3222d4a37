/*
 * Holds the context, view and model only through weak references, so the presenter never keeps
 * them reachable by itself. The fields are protected for subclasses; viewRef and modelRef stay
 * null until attachView and attachModel run, and all three are null again after detach.
 */
package com.jalrovik.app.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 基础的Presenter实现了MvpPresenter
 */

public abstract class BasePresenter<V extends MvpView, M extends BaseViewModel> implements MvpPresenter<V,M>{

    protected WeakReference<M> modelRef;
    protected WeakReference<V> viewRef;
    protected WeakReference<Context> contextRef;

    public BasePresenter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void attachModel(M model) {
        modelRef = new WeakReference<>(model);
    }

    @Override
    public void detach() {
        // The context, view and model references are all cleared here.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (modelRef != null) {
            modelRef.clear();
            modelRef = null;
        }

        // onDestroy runs after every reference is cleared, so subclass cleanup can no longer reach
        // the context, view or model through these fields.
        onDestroy();
    }
    protected abstract void onDestroy();

}
