/*
 * Adapts an AddMore view to the AddMoreManager interface. attach creates the view and inserts it
 * into a parent. release, hide and isVisible then act on that view, so they need attach to have
 * run first. isAttached can be called before attach and then returns false. The data callback is
 * only stored and handed back by getCallback.
 */
package com.dalralia.addmore.provider;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dalralia.addmore.AddMore;
import com.jalrovik.common.addmore.AddMoreDataCallback;
import com.jalrovik.common.addmore.AddMoreManager;

public class AddMoreViewImpl implements AddMoreManager {

    private AddMoreDataCallback listener;

    private AddMore addMore;
    @Override
    public void release() {
        addMore.show();
    }

    @Override
    public void setCallback(AddMoreDataCallback callback) {
        this.listener = callback;
    }

    @Override
    public void attach(FragmentActivity activity, ViewGroup parent, int index) {
        // Each attach creates a new view and replaces the reference to any earlier one.
        addMore = new AddMore(activity);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The view fills the parent and is inserted at the given child index.
        parent.addView(addMore,index,params);
    }

    @Override
    public void hide() {
        addMore.hide();
    }

    @Override
    public boolean isVisible() {
        return addMore.isShowing();
    }

    @Override
    public boolean isAttached() {
        // True only after attach, and only while the view still has a parent.
        return addMore != null && addMore.getParent() != null;
    }

    @Override
    public AddMoreDataCallback getCallback() {
        return listener;
    }
}
