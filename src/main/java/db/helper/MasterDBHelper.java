/*
 * Manages the app-wide system database, which holds per-user SystemTable rows and WelcomeOperation
 * rows, as a reference-counted singleton. Each getHelper call increments a static counter and each
 * close decrements it. Only the close that brings the counter to zero closes the database and
 * drops the singleton. Login and logout rewrite the active and lastLoginUser flags so that
 * getActiveUser and getLastLoginUser find the right row.
 */
package db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.LogWriter;

import api.business.WelcomeOperation;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import db.SystemTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MasterDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Counts getHelper calls not yet matched by close; the database stays open while the count is
     * above zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    private static final String SYS_DB_NAME = "nemoappsys.db";
    private static final int DB_VERSION = 119;
    private static MasterDBHelper helper = null;

    private Dao<SystemTable, Long> systemTableDao;
    private Dao<WelcomeOperation, Long> welcomeOperationDao;

    private long lastLoginId = -1;

    public MasterDBHelper(Context context) {
        super(context, SYS_DB_NAME, null, DB_VERSION);
    }

    public static synchronized MasterDBHelper getHelper(Context context) {
        // The context is used only when no instance exists yet; later calls ignore it.
        if (helper == null) {
            helper = new MasterDBHelper(context);
        }
        // Every call is counted, including ones that reuse the existing instance, so each caller
        // owes exactly one close.
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        try {
            // These run only when the database file is first created; a failure is logged, and if
            // the first table fails the second is not attempted.
            TableUtils.createTable(connectionSource, SystemTable.class);
            TableUtils.createTable(connectionSource, WelcomeOperation.class);
        } catch (SQLException e) {
            LogWriter.error("Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // An upgrade only logs; no schema change is applied, so existing tables keep their shape
        // across version changes.
        LogWriter.info("SharedDbHelper, upgrade database from version "
                + oldVersion + " to new " + newVersion);
    }

    public Dao<SystemTable, Long> getSystemTableDao() {
        // Each DAO is created lazily and cached; if getDao throws, null is returned and creation
        // is tried again on the next call.
        if (this.systemTableDao == null) {
            try {
                this.systemTableDao = this.getDao(SystemTable.class);
            } catch (SQLException e) {
                LogWriter.error("sql exception, ", e);
            }
        }
        return this.systemTableDao;
    }

    public Dao<WelcomeOperation, Long> getWelcomeOperationDao() {
        if (this.welcomeOperationDao == null) {
            try {
                this.welcomeOperationDao = this.getDao(WelcomeOperation.class);
            } catch (SQLException e) {
                LogWriter.error("sql exception, ", e);
            }
        }
        return welcomeOperationDao;
    }

    public SystemTable getActiveUser() {
        LogWriter.info(">>getActiveUser");
        List<SystemTable> systempUsers = null;
        SystemTable systempUser = null;
        try {
            systempUsers = this.getSystemTableDao()
                    .queryForEq("active", true);
            // If several rows are flagged active, the first one returned is used.
            if (null != systempUsers && systempUsers.size() >= 1) {
                systempUser = systempUsers.get(0);
            }
        } catch (Exception e) {
            LogWriter.error("sql exception, ", e);
        }
        LogWriter.info("<<getActiveUser:" + systempUser);
        return systempUser;
    }

    public SystemTable getLastLoginUser() {
        LogWriter.info(">>getLastLoginUser");
        SystemTable systempUser = null;
        try {
            List<SystemTable> systempUsers = this.getSystemTableDao()
                    .queryForEq("lastLoginUser", true);

            // Exactly one flagged row is required; zero rows or several rows give null.
            if (null != systempUsers && systempUsers.size() == 1) {
                systempUser = systempUsers.get(0);
            }
        } catch (SQLException e) {
            LogWriter.error("sql exception, ", e);
        }
        LogWriter.info(">>getLastLoginUser:" + systempUser);
        return systempUser;
    }

    public void setUserLoggedIn(long userId) {
        try {
            while (true) {
                // reset all users before login
                UpdateBuilder<SystemTable, Long> updateBuilder = getSystemTableDao().updateBuilder();
                // With no where clause, this update clears both flags on every row.
                updateBuilder.updateColumnValue("active", false);
                updateBuilder.updateColumnValue("lastLoginUser", false);
                updateBuilder.update();
                List<SystemTable> systemTables = this.getSystemTableDao().queryForEq("userId", userId);
                // Example: with users 3 and 8 stored and 3 active, logging in 8 clears 3's flags
                // and marks 8 both active and last login; an unknown id gets a new row instead.
                if (null != systemTables && systemTables.size() != 0) {
                    SystemTable systemTable = systemTables.get(0);
                    systemTable.setActive(true);
                    systemTable.setLastLoginUser(true);
                    getSystemTableDao().update(systemTable);
                    return;
                }
                getSystemTableDao().create(new SystemTable(userId));
                return;
            }
        } catch (SQLException e) {
            LogWriter.error("sql error", e);
        }
    }

    public void setUserLogout(long userId) {
        try {
            // mark this user inactive but keep it as the last login user
            UpdateBuilder<SystemTable, Long> updateBuilder = getSystemTableDao().updateBuilder();
            updateBuilder.updateColumnValue("active", false);
            updateBuilder.updateColumnValue("lastLoginUser", true);
            // Only this user's row changes; an id with no row updates nothing.
            updateBuilder.where().eq("userId", userId);
            updateBuilder.update();
        } catch (SQLException e) {
            LogWriter.error("sql error", e);
        }
    }

    /**
     * Releases one usage; the last release closes the database and clears the cached DAOs.
     */
    @Override
    public synchronized void close() {
        // After the last release, the next getHelper builds a fresh instance, and this instance's
        // DAO fields are reset so they would be fetched again.
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            this.systemTableDao = null;
            this.welcomeOperationDao = null;
            helper = null;
        }
    }

    public long getLastLoginId() {
        return lastLoginId;
    }
}
