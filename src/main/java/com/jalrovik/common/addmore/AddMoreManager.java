/*
 * Contract for a component that is attached into a container of a FragmentActivity, hidden or
 * queried, wired to an AddMoreDataCallback, and released.
 */
package com.jalrovik.common.addmore;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface AddMoreManager {

    void setCallback(AddMoreDataCallback callback);

    void attach(FragmentActivity activity, ViewGroup container, int viewId);

    void hide();

    boolean isVisible();

    boolean isAttached();

    AddMoreDataCallback getCallback();

    void release();

}
