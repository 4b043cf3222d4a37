package com.valvirex.android.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a user database written by an older version of the app upgrades its schema; a step that
 * fails leaves the old version in place, so the next open runs the upgrade again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDBHelperUpgradeTest {

    /** A database at the given version that lacks the serverconfigresponse table. */
    private static File olderDatabase(String name, int version) {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(version);
        db.close();
        return file;
    }

    private static int version(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    private static void createServerConfigTable(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE serverconfigresponse ('id' BIGINT primary key, 'tos' VARCHAR)");
        db.close();
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aFailedUpgradeStepRunsAgainOnTheNextOpen() {
        File file = olderDatabase("41_db.db", 157);

        UserDBHelper first = new UserDBHelper(RuntimeEnvironment.getApplication(), "41_db.db");
        try {
            first.getWritableDatabase();
            fail("the upgrade step on the missing table should fail");
        } catch (android.database.SQLException expected) {
            // the step's failure reaches the opener
        }
        first.close();
        assertEquals(157, version(file));

        createServerConfigTable(file);
        UserDBHelper second = new UserDBHelper(RuntimeEnvironment.getApplication(), "41_db.db");
        SQLiteDatabase db = second.getWritableDatabase();
        assertEquals(UserDBHelper.DATABASE_VERSION, db.getVersion());
        assertTrue(hasColumn(db, "serverconfigresponse", "imWebServerUrl"));
        second.close();
    }

    @Test
    public void aFailedUpgradeStepOfTheOlderAppsDatabaseRunsAgainOnTheNextOpen() {
        File file = olderDatabase("42_db.db", 127);

        com.valvirex.dragoon.db.helper.UserDBHelper first =
                new com.valvirex.dragoon.db.helper.UserDBHelper(RuntimeEnvironment.getApplication(), "42_db.db");
        try {
            first.getWritableDatabase();
            fail("the upgrade step on the missing table should fail");
        } catch (android.database.SQLException expected) {
            // the step's failure reaches the opener
        }
        first.close();
        assertEquals(127, version(file));

        createServerConfigTable(file);
        com.valvirex.dragoon.db.helper.UserDBHelper second =
                new com.valvirex.dragoon.db.helper.UserDBHelper(RuntimeEnvironment.getApplication(), "42_db.db");
        SQLiteDatabase db = second.getWritableDatabase();
        assertEquals(com.valvirex.dragoon.db.helper.UserDBHelper.DATABASE_VERSION, db.getVersion());
        assertTrue(hasColumn(db, "serverconfigresponse", "appInviteMeetingUrl"));
        second.close();
    }
}
