/*
 * Keeps the callback for the live module and shows or hides a single LiveFragment inside a
 * caller-supplied container. The fragment is created on the first show and reused on later shows.
 * A hide drops it, so the next show builds a new one.
 */
package com.live.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.live.LiveFragment;

class LiveEngineImpl implements LiveEngine {

    private LiveCallback liveCallback;
    /**
     * Null until the first show, and null again after each hide.
     */
    private Fragment fragment;

    @Override
    public LiveCallback getLiveCallback() {
        return liveCallback;
    }

    @Override
    public void registerLiveCallback(LifecycleOwner lifecycleOwner, LiveCallback callback) {
        this.liveCallback = callback;
    }

    @Override
    public void showOrHideLive(FragmentActivity activity, ViewGroup parent, boolean show) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (show) {
            if (null == fragment) {
                fragment = new LiveFragment();
            }

            transaction.replace(parent.getId(), fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        } else if (null != fragment) {
            transaction.remove(fragment);
            fragment = null;
        }
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state. The container's visibility follows show even when hide had no fragment to remove.
        transaction.commitAllowingStateLoss();

        parent.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
