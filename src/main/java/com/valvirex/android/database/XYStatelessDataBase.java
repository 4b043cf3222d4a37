/*
 * Holds one process-wide Room database for UI configuration rows that does not depend on which
 * user is signed in. init must run before getInstance, which returns null until then. init builds
 * the database only on its first call, using the application context, and lets queries run on the
 * main thread.
 */
package com.valvirex.android.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.Room;

import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.entity.UiConfig2;

@Database(entities = {UiConfig2.class}, version = 1, exportSchema = false)
public abstract class XYStatelessDataBase extends RoomDatabase {

    // Gives the fixed file name "global_jalrovik_db", which is not tied to any user id, unlike the
    // stateful database.
    private static final String DB_NAME_SUFFIX = "_jalrovik_db";

    // Set by the first init call and never cleared in this class, so later init calls keep the
    // first database.
    private static XYStatelessDataBase instance;

    /**
     * 初始化数据库
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    XYStatelessDataBase.class, getDatabaseName()).allowMainThreadQueries().build();
        }
    }

    public static XYStatelessDataBase getInstance() {
        return instance;
    }

    // 获取数据库名称
    private static String getDatabaseName() {
        return "global" + DB_NAME_SUFFIX;
    }

    public abstract UiConfigDao getUiConfigDao();
}
