package android.utils;

import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    /**
     * Keeps the application context of the given context, never an Activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
