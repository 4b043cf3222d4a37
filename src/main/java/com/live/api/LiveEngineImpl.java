package com.live.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.k;

import com.live.LiveFragment;

/**
 * Keeps at most one LiveFragment. Hiding drops the reference, so the next show creates a new
 * fragment.
 */
class LiveEngineImpl implements LiveEngine {

    private LiveCallback liveCallback;
    private Fragment fragment;

    @Override
    public LiveCallback getLiveCallback() {
        return liveCallback;
    }

    @Override
    public void registerLiveCallback(k lifecycleOwner, LiveCallback callback) {
        // A later registration replaces the earlier callback.
        this.liveCallback = callback;
    }

    @Override
    public void showOrHideLive(FragmentActivity activity, ViewGroup parent, boolean show) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().a();
        if (show) {
            // If show is called again without a hide in between, the same fragment instance is
            // reused.
            if (null == fragment) {
                fragment = new LiveFragment();
            }

            transaction.b(parent.getId(), fragment);
            transaction.c(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        } else {
            transaction.d(fragment);
            fragment = null;
        }
        transaction.f();

        // The container's visibility follows the show flag, so the parent is GONE whenever the
        // live page is hidden.
        parent.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
