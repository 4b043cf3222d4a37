package push.core.lifecycle.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the activity in the foreground for the push side: the screens report their
 * resume and pause here.
 */
public final class PushLifecycle {
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private PushLifecycle() {
    }

    public static synchronized void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    /**
     * A pause of another activity than the one last resumed (the old one pausing after the new
     * one resumed) leaves the resumed one in place.
     */
    public static synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }
}
