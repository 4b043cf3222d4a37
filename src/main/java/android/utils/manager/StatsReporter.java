package android.utils.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.log.L;
import android.os.Bundle;

/**
 * Counts the started screens of the app and logs when the app comes to the foreground or goes to
 * the background.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    private static final StatsReporter INSTANCE = new StatsReporter();

    private int startedActivities;

    private boolean registered;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once on the application of the given context.
     */
    public synchronized void init(Context context) {
        if (registered) {
            return;
        }
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    L.i(TAG, "app to foreground: " + activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    L.i(TAG, "app to background: " + activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        registered = true;
    }
}
