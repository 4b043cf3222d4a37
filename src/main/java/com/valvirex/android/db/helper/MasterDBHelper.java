/*
 * Manages the app-wide system SQLite database through OrmLite, with tables for system user rows,
 * welcome operations and country codes. getHelper hands out one shared instance and counts each
 * hand-out, and close closes the connection only when that count returns to zero. Each DAO is
 * created on first use and cached on the instance. Login state lives in two flags on SystemTable
 * rows: setUserLoggedIn clears both flags on every row and then sets them on one user's row,
 * setUserLogout marks that row inactive but still last-login, and getActiveUser and
 * getLastLoginUser read the flags back.
 */
package com.valvirex.android.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.db.SystemTable;
import com.valvirex.android.db.po.CountryCode;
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
 * It's used as the master database script which stores some sys info in the database.
 */
public class MasterDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Fixed file name shared by every user, unlike the news database, whose file name embeds the
     * user id.
     */
    private static final String SYS_DB_NAME = "nemoappsys.db";
    // any time you make changes to your database objects,
    // you may have to increase the database version
    private static final int db_V = 158;
    // the DAO objects we use to access the tables
    private Dao<SystemTable, Long> systemTableDao = null;
    private Dao<WelcomeOperation, Long> welcomeOperationDao = null;

    private Dao<CountryCode, Long> countryCodeDao = null;


    /**
     * Number of getHelper calls not yet matched by close. For example, two getHelper calls and one
     * close leave 1, so the connection stays open.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * Process-wide instance, nulled when the counter reaches zero so the next getHelper builds a
     * fresh one.
     */
    private static MasterDBHelper helper = null;

    private long lastLoginId = -1;

    public MasterDBHelper(Context context) {
        super(context, MasterDBHelper.SYS_DB_NAME, null, MasterDBHelper.db_V);
    }

    /**
     * Synchronizing on the class stops concurrent first calls from creating two instances. The
     * context is used only when the instance is created; later calls ignore their argument.
     */
    public synchronized static MasterDBHelper getHelper(Context context) {
        if (MasterDBHelper.helper == null) {
            MasterDBHelper.helper = new MasterDBHelper(context);
        }
        MasterDBHelper.usageCounter.incrementAndGet();
        return MasterDBHelper.helper;
    }

    /**
     * Deletes every row but keeps the table; an SQLException is printed and swallowed.
     */
    public void clearCountryCodeTable() {
        try {
            TableUtils.clearTable(getConnectionSource(), CountryCode.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        // Only the close that brings the count to zero closes the connection. Dropping the DAOs
        // and the singleton then forces the next getHelper to start over.
        if (MasterDBHelper.usageCounter.decrementAndGet() == 0) {
            super.close();
            systemTableDao = null;
            welcomeOperationDao = null;
            MasterDBHelper.helper = null;
        }
    }


    /**
     * Returns the first row with active set to true, or null when there are none or the query
     * fails.
     */
    public SystemTable getActiveUser() {
        L.i(">>getActiveUser");
        SystemTable t = null;
        try {
            List<SystemTable> users = getSystemTableDao().queryForEq("active", true);
            L.i(">>getActiveUser："+users.size());
            // If several rows are active, the first one returned wins; setUserLoggedIn clears
            // every row before flagging one.
            if (users != null && users.size() >= 1) {
                t = users.get(0);
            }
        } catch (Exception e) {
            L.e("sql exception, ", e);
        }
        L.i("<<getActiveUser:"+t);
        return t;
    }

    /**
     * Returns null when the query throws; an empty table gives an empty list.
     */
    public List<CountryCode> getAllCountryCode() {
        List<CountryCode> codes = null;
        try {
            codes = getCountryCodeDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return codes;
    }

    /**
     * If getDao throws, the field stays null and the next call tries again.
     */
    public Dao<CountryCode, Long> getCountryCodeDao() {
        if (countryCodeDao == null) {
            try {
                countryCodeDao = this.getDao(CountryCode.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return countryCodeDao;
    }

    public long getLastLoginId() {
        return lastLoginId;
    }

    /**
     * Needs exactly one row flagged lastLoginUser; zero rows or two or more rows give null. The
     * object cache is cleared after the query so later lookups reload rows from the database.
     */
    public SystemTable getLastLoginUser() {
        L.i(">>getLastLoginUser");
        SystemTable st = null;
        try {
            List<SystemTable> tableList = getSystemTableDao().queryForEq("lastLoginUser", true);
            getSystemTableDao().clearObjectCache();
            if (tableList != null && tableList.size() == 1) {
                st = tableList.get(0);
            }
        } catch (SQLException e) {
            L.e("sql exception, ", e);
        }
        L.i(">>getLastLoginUser:"+st);
        return st;
    }

    /**
     * Created on first use; a failure leaves it null so the next call retries.
     */
    public Dao<SystemTable, Long> getSystemTableDao() {
        if (this.systemTableDao == null) {
            try {
                this.systemTableDao = this.getDao(SystemTable.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return this.systemTableDao;
    }

    public Dao<WelcomeOperation, Long> getWelcomeOperationDao() {
        if (welcomeOperationDao == null) {
            try {
                this.welcomeOperationDao = this.getDao(WelcomeOperation.class);
            } catch (SQLException e) {
                L.e("sql exception, ", e);
            }
        }
        return welcomeOperationDao;
    }

    /**
     * Runs only when the database file is first created. A failure is logged, and the remaining
     * tables are not created.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
        try {
            TableUtils.createTable(connection, SystemTable.class);
            TableUtils.createTable(connection, WelcomeOperation.class);
            TableUtils.createTable(connection, CountryCode.class);
        } catch (SQLException e) {
            L.e("Unable to create datbases", e);
        }
    }

    /**
     * A version bump changes no schema here; it only logs the two versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connection, int oldVer, int newVer) {
        L.i("SharedDbHelper, upgrade database from version " + oldVer + " to new " + newVer);
    }

    /**
     * Replaces the whole list: the table is cleared, then each code is inserted one at a time. If
     * an insert fails partway, the rows already inserted remain. A null list is caught by the same
     * handler.
     */
    public void saveAllCountryCode(List<CountryCode> codes) {
        try {
            clearCountryCodeTable();
            Dao<CountryCode, Long> dao = getCountryCodeDao();
            for (CountryCode code : codes) {
                dao.create(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one resets the flags on all rows; step two finds the user's row and sets both flags, or
     * creates a row if the user has none. For example, if row A is active and user B logs in, A is
     * cleared and B becomes active and last-login.
     */
    public void setUserLoggedIn(long userId) {
        try {
            L.i("setUserLoggedIn:userId:" + userId);
            UpdateBuilder<SystemTable, Long> builder = getSystemTableDao().updateBuilder();
            // The update has no where clause, so it applies to every row.
            builder.updateColumnValue("active", false);
            builder.updateColumnValue("lastLoginUser", false);
            builder.update();
            List<SystemTable> users = getSystemTableDao().queryForEq("userId", userId);
            if (users == null || users.size() == 0) {
                getSystemTableDao().create(new SystemTable(userId));
            } else {
                SystemTable t = users.get(0);
                t.setActive(true);
                t.setLastLoginUser(true);
                getSystemTableDao().update(t);
            }
        } catch (SQLException e) {
            L.e("sql error",e);
        }
    }

    /**
     * Changes only this user's row. Afterwards getActiveUser finds no active row for this user,
     * while getLastLoginUser can still return it.
     */
    public void setUserLogout(long userId) {
        try {
            L.i("setUserLogout:userId:" + userId);
            UpdateBuilder<SystemTable, Long> builder = getSystemTableDao().updateBuilder();
            builder.updateColumnValue("active", false);
            builder.updateColumnValue("lastLoginUser", true);
            builder.where().eq("userId", userId);
            builder.update();
        } catch (SQLException e) {
            L.e("sql error",e);
        }
    }
}
