package com.valvirex.dragoon.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.db.SystemTable;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * an sqlite database helper for the system table and welcome operations.
 * <p/>
 * There is only one shared instance of this class, counted by its users.
 */
public class MasterDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * db ver.
     */
    private static final int db_V = 128;

    /**
     * Counts getHelper calls not yet matched by close(); the database closes only when this drops
     * to zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static final String SYS_DB_NAME = "nemoappsys.db";

    /**
     * Reset to null on the last close, so the next getHelper builds a new instance.
     */
    private static MasterDBHelper helper = null;

    private long lastLoginId = -1;

    private Dao<SystemTable, Long> systemTableDao;

    private Dao<WelcomeOperation, Long> welcomeOperationDao;

    /**
     * Construct a database helper
     *
     * @param context application context
     */
    public MasterDBHelper(Context context) {
        super(context, SYS_DB_NAME, null, db_V);
    }

    /**
     * get instance of database helper
     *
     * @param context application context
     * @return database helper
     */
    public static synchronized MasterDBHelper getHelper(Context context) {
        // The context is used only when creating the instance; later calls ignore theirs.
        if (helper == null) {
            helper = new MasterDBHelper(context);
        }
        // Every call must be paired with exactly one close().
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * use for create table in database
     *
     * @param sqLiteDatabase database
     * @param connectionSource connection source
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A creation error is only logged, so opening the database still succeeds.
        try {
            TableUtils.createTable(connectionSource, SystemTable.class);
            TableUtils.createTable(connectionSource, WelcomeOperation.class);
        } catch (SQLException e) {
            L.e("Unable to create datbases", e);
        }
    }

    /**
     * called when the database version changed, only logs the change
     *
     * @param sqLiteDatabase database
     * @param connectionSource connection source
     * @param oldVersion old version of the table schema
     * @param newVersion new version of the table schema
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        L.i("SharedDbHelper, upgrade database from version " + oldVersion + " to new " + newVersion);
    }

    /**
     * get dao of the system table
     *
     * @return dao
     */
    public Dao<SystemTable, Long> getSystemTableDao() {
        // On failure the error is logged and null returned; the next call tries the lookup again.
        if (systemTableDao == null) {
            try {
                systemTableDao = getDao(SystemTable.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return systemTableDao;
    }

    public Dao<WelcomeOperation, Long> getWelcomeOperationDao() {
        if (welcomeOperationDao == null) {
            try {
                welcomeOperationDao = getDao(WelcomeOperation.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return welcomeOperationDao;
    }

    /**
     * Returns the first row flagged active, or null when none exists or a query fails.
     */
    public SystemTable getActiveUser() {
        L.i(">>getActiveUser");
        SystemTable systemTable = null;
        try {
            List<SystemTable> list = getSystemTableDao().queryForEq("active", true);
            if (list != null && list.size() >= 1) {
                systemTable = list.get(0);
            }
        } catch (Exception e) {
            L.e("sql exception, ", e);
        }
        L.i("<<getActiveUser:" + systemTable);
        return systemTable;

    }

    /**
     * Unlike getActiveUser, a row is returned only when exactly one is flagged; none or several
     * give null.
     */
    public SystemTable getLastLoginUser() {
        L.i(">>getLastLoginUser");
        SystemTable systemTable = null;
        try {
            List<SystemTable> list = getSystemTableDao().queryForEq("lastLoginUser", true);
            if (list != null && list.size() == 1) {
                systemTable = list.get(0);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        L.i(">>getLastLoginUser:" + systemTable);
        return systemTable;
    }

    /**
     * Order matters: flags are cleared on every row before this user's row is set, so at most one
     * row ends up flagged. If a later step fails, the error is logged and no row stays active.
     */
    public void setUserLoggedIn(long userId) {
        try {
            // reset previous user to flag false
            UpdateBuilder<SystemTable, Long> updateBuilder = getSystemTableDao()
                    .updateBuilder();
            // No where clause, so this update touches every row.
            updateBuilder.updateColumnValue("active", false);
            updateBuilder.updateColumnValue("lastLoginUser", false);
            updateBuilder.update();
            // check if we have seen the user in case we need to update rather
            // just create
            List<SystemTable> systemTables = getSystemTableDao().queryForEq(
                    "userId", userId);
            if (systemTables == null || systemTables.size() == 0) {
                getSystemTableDao().create(new SystemTable(userId));
            } else {
                // Only the first row for this user id gets the flags.
                SystemTable systemTable = systemTables.get(0);
                systemTable.setActive(true);
                systemTable.setLastLoginUser(true);
                getSystemTableDao().update(systemTable);
            }
        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * Clears active but marks this user as last login, so getLastLoginUser can still find it after
     * logout. Rows of other users are left as they are.
     */
    public void setUserLogout(long userId) {
        try {
            UpdateBuilder<SystemTable, Long> updateBuilder = getSystemTableDao()
                    .updateBuilder();
            updateBuilder.updateColumnValue("active", false);
            updateBuilder.updateColumnValue("lastLoginUser", true);
            updateBuilder.where().eq("userId", userId);
            updateBuilder.update();

        } catch (SQLException e) {
            L.e("sql error", e);
        }
    }

    /**
     * closes the helper when its last user releases it
     */
    @Override
    public synchronized void close() {
        int count = usageCounter.decrementAndGet();
        if (0 == count) {
            super.close();
            // The DAOs and the shared instance are dropped so a later getHelper starts from a
            // fresh open.
            systemTableDao = null;
            welcomeOperationDao = null;
            helper = null;
        }
    }

    public long getLastLoginId() {
        return lastLoginId;
    }

}
