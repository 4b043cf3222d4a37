/*
 * Adds and removes NetworkTestingFragment under a fixed tag, which hide and setTestRunning use to
 * find it again, and keeps a single back-press listener.
 */
package com.jalrovik.common.nettest.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.common.nettest.diagnose.NetworkTestingFragment;

class NetworkTestNavigatorImpl implements NetworkTestNavigator {

    private BackPressedListener listener;

    @Override
    public void show(FragmentActivity activity, int layoutId) {
        NetworkTestingFragment fragment = new NetworkTestingFragment();
        // Each call adds a new fragment, so calling show twice leaves two under the same tag.
        // State loss is allowed, so the commit does not throw after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(layoutId, fragment, "NetworkTestingActivity")
                .commitAllowingStateLoss();
    }

    @Override
    public void hide(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("NetworkTestingActivity");
        if(fragment instanceof NetworkTestingFragment) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Runs the removal now, so a later findFragmentByTag no longer returns this fragment.
            manager.executePendingTransactions();
        }
    }

    @Override
    public void setTestRunning(FragmentActivity activity, boolean forbidScreenshot) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("NetworkTestingActivity");
        // When no such fragment is showing, the flag is dropped.
        if(fragment instanceof NetworkTestingFragment) {
            ((NetworkTestingFragment) fragment).setForbidScreenshot(forbidScreenshot);
        }
    }

    @Override
    public void setListener(BackPressedListener listener) {
        // A later call replaces the earlier listener, and null brings back the no-op fallback.
        this.listener = listener;
    }

    @Override
    public BackPressedListener getListener() {
        BackPressedListener listener = this.listener;
        // Fall back to a no-op listener when none was set
        return listener == null ? () -> { } : listener;
    }
}
