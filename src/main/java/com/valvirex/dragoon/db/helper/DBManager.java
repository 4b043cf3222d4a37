/*
 * Hands out two ORMLite helpers held in static fields: a shared system helper, and a per-user
 * helper that is swapped when a different user id is asked for. init must run before any getter,
 * because both create paths read the weakly held context and throw IllegalStateException once that
 * context is gone.
 */
package com.valvirex.dragoon.db.helper;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DBManager {

    private static MasterDBHelper sysDbHelper;
    private static UserDBHelper databaseHelper;
    /**
     * Held weakly so that this static field does not keep the context alive.
     */
    private static WeakReference<Context> contextRef;
    private static long cachedUserId;

    /**
     * set application context for database helper
     * @param context application context
     */
    public static void init(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * get database helper instance
     *
     * @param userId current user id
     * @return database helper instance
     */
    public static synchronized UserDBHelper getDBHelper(final long userId) {
        // Switching users closes the old helper first, so getDBHelper(5) followed by
        // getDBHelper(7) leaves only the helper for user 7 open. A repeat call with the same id
        // reuses the cached helper.
        if (databaseHelper == null) {
            createDBHelper(userId);
        } else if (cachedUserId != userId) {
            // for when switch between two user of the client, change the database
            releaseDBHelper();
            createDBHelper(userId);
        }
        return databaseHelper;
    }

    public static synchronized MasterDBHelper getSysDbHelper() {
        if (sysDbHelper == null) {
            if (contextRef.get() == null) {
                throw new IllegalStateException("you must set context before you use database helper.");
            }
            sysDbHelper = MasterDBHelper.getHelper(contextRef.get());
        }
        return sysDbHelper;
    }

    private static synchronized void releaseDBHelper() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    private static synchronized void createDBHelper(final long userId) {
        if (contextRef.get() == null) {
            throw new IllegalStateException("you must set context before you use database helper.");
        }
        databaseHelper = UserDBHelper.getHelper(contextRef.get(), userId);
        cachedUserId = userId;
    }

    /**
     * Closes both helpers, and later getter calls create fresh ones.
     */
    public static synchronized void release() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        if (sysDbHelper != null) {
            sysDbHelper.close();
            sysDbHelper = null;
        }
    }
}
