/*
 * Keeps one shared database helper of each kind for the whole app: a user helper and a news
 * helper, each tied to one user id, and a master helper that is shared by all users. init must run
 * first, because it stores the context that every helper is built from; it is held weakly, so the
 * manager does not keep it alive. All getters synchronize on the class. Asking for a different
 * user id resets the cached helper and builds a new one, and release closes the user and master
 * helpers.
 */
package com.valvirex.android.db.helper;

import android.content.Context;
import android.log.L;

import java.lang.ref.WeakReference;

/**
 * Database Manager, responsible to create and release the database instance.
 * the database is thread-safe, but provided as singleton in application.
 *
 */
public class DBManager {
    /**
     * Cached user helper, reused while callers pass the same id as cachedUserId.
     */
    private static UserDBHelper databaseHelper;
    private static MasterDBHelper sysDbHelper;
    /**
     * Id the current databaseHelper was built for; getDBHelper compares against it to decide
     * whether to rebuild.
     */
    private static long cachedUserId;
    private static long cachedNewsUserId;
    private static NewsDBHelper newsDBHelper;
    /**
     * If the context has been collected, the create methods throw IllegalStateException instead of
     * building a helper.
     */
    private static WeakReference<Context> contextRef;

    /**
     * cachedUserId is set only after getHelper returns, so if that call throws, the previous id is
     * kept.
     */
    private synchronized static void createDBHelper(long userId) {
        if (contextRef.get() == null) {
            throw new IllegalStateException("you must set context before you use database helper.");
        }
        databaseHelper = UserDBHelper.getHelper(contextRef.get(),userId);
        cachedUserId = userId;
    }

    private synchronized static void createNewsDBHelper(long userId) {
        if (contextRef.get() == null) {
            throw new IllegalStateException("you must set context before you use database helper.");
        }
        newsDBHelper = NewsDBHelper.getHelper(contextRef.get(),userId);
        cachedNewsUserId = userId;
    }

    /**
     * return database instance,which is thread-safe
     * @return
     */
    public static synchronized UserDBHelper getDBHelper(long userId) {
        // Three cases: nothing cached means create; cached for another id means reset, then
        // create; the same id reuses the helper. For example, if the helper is cached for 7 and 9
        // is requested, releaseDBHelper clears it and createDBHelper(9) sets cachedUserId to 9.
        if (databaseHelper == null) {
            createDBHelper(userId);
        } else if (cachedUserId != userId) {
            releaseDBHelper();
            createDBHelper(userId);
        }
        L.i("databaseHelper:"+databaseHelper);
        return databaseHelper;
    }

    public static synchronized NewsDBHelper getNewsDBHelper(long userId) {
        if (newsDBHelper == null) {
            createNewsDBHelper(userId);
        } else if (cachedNewsUserId != userId) {
            // NewsDBHelper.resetTable nulls that class's static singleton, so the following
            // getHelper builds a helper on the file named for the new id instead of returning the
            // old one.
            releaseNewsDBHelper();
            createNewsDBHelper(userId);
        }
        L.i("newsDBHelper:"+newsDBHelper);
        return newsDBHelper;
    }

    /**
     * Not keyed by user; built once and kept until release.
     */
    public static synchronized MasterDBHelper getSysDbHelper() {
        if (sysDbHelper == null) {
            if (contextRef.get() == null) {
                throw new IllegalStateException("you must set context before you use database helper.");
            }
            sysDbHelper = MasterDBHelper.getHelper(contextRef.get());
        }
        return sysDbHelper;
    }

    /**
     * Can be called before init without throwing, unlike the getters.
     */
    public static boolean hasInited(){
        return contextRef != null && contextRef.get() != null;
    }

    public static void init(Context context) {
        // Replacing the context does not rebuild helpers that are already cached.
        DBManager.contextRef = new WeakReference(context);
    }

    /**
     * Nulling the fields makes the next getter build new helpers. MasterDBHelper.close only closes
     * the connection once its usage counter drops to zero.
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

    /**
     * Used on user switch; it calls resetTable rather than close.
     */
    private synchronized static void releaseDBHelper() {
        if (databaseHelper != null) {
            databaseHelper.resetTable();
            databaseHelper = null;
        }
    }

    /**
     * NewsDBHelper.close decrements its usage counter, and only at zero does it reset and close
     * the database.
     */
    public synchronized static void releaseNewsDB() {
        if (newsDBHelper != null) {
            newsDBHelper.close();
            newsDBHelper = null;
        }
    }

    private synchronized static void releaseNewsDBHelper() {
        if (newsDBHelper != null) {
            newsDBHelper.resetTable();
            newsDBHelper = null;
        }
    }

}
