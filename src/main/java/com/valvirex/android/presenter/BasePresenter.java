/*
 * Base presenter that keeps the remote service passed to setRemoteService and reads the activity
 * and its intent from the context reference held by the parent class. After release drops the
 * service, getRemoteService returns null until a service is set again.
 */
package com.valvirex.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import api.IServiceAidl;

public abstract class BasePresenter extends com.jalrovik.app.base.BasePresenter {
    protected IServiceAidl remoteService;
    public BasePresenter(Context context) {
        super(context);
    }

    public void setRemoteService(IServiceAidl remoteService) {
        this.remoteService = remoteService;
    }

    public IServiceAidl getRemoteService() {
        return remoteService;
    }

    /**
     * Casts the referenced context to Activity, so the presenter must be built with an Activity.
     * Returns null if the reference or its target is gone.
     */
    public Activity getActivity() {
        if (contextRef != null && contextRef.get() != null) {
            return (Activity) contextRef.get();
        } else {
            return null;
        }
    }

    public Intent getIntent() {
        if (contextRef != null && contextRef.get() != null) {
            return ((Activity) contextRef.get()).getIntent();
        } else {
            return null;
        }
    }

    public void release() {
        remoteService = null;
    }
}
