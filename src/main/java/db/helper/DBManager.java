/*
 * Keeps process-wide, lazily created database helpers: one shared system helper and one per-user
 * helper that is replaced when a different user id is requested. init must run first, because
 * every creation reads the context through the stored weak reference. All public accessors are
 * synchronized on the class.
 */
package db.helper;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DBManager {
    private static UserDBHelper databaseHelper = null;
    private static MasterDBHelper sysDbHelper = null;
    private static long cachedUserId;
    /**
     * The reference is weak so the manager does not keep the context alive; once the context is
     * collected, creating a helper throws IllegalStateException.
     */
    private static WeakReference<Context> contextRef;

    public static void init(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public synchronized static UserDBHelper getDBHelper(long userId) {
        if (null == databaseHelper) {
            createDBHelper(userId);
        } else if (cachedUserId != userId) {
            releaseDBHelper();
            createDBHelper(userId);
        }
        return databaseHelper;
    }

    public synchronized static MasterDBHelper getSysDbHelper() {
        if (null == sysDbHelper) {
            if (null == contextRef.get()) {
                throw new IllegalStateException("you must set context before you use database helper.");
            }
            sysDbHelper = MasterDBHelper.getHelper(contextRef.get());
        }
        return sysDbHelper;
    }

    private synchronized static void releaseDBHelper() {
        if (null != databaseHelper) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    private synchronized static void createDBHelper(long userId) {
        if (null == contextRef.get()) {
            throw new IllegalStateException("you must set context before you use database helper.");
        }
        databaseHelper = UserDBHelper.getHelper(contextRef.get(), userId);
        cachedUserId = userId;
    }

    public synchronized static void release() {
        if (null != databaseHelper) {
            databaseHelper.close();
            databaseHelper = null;
        }
        if (sysDbHelper != null) {
            sysDbHelper.close();
            sysDbHelper = null;
        }
    }

}
