/*
 * A Room database holding the file_transfer_info table, at version 1 with no exported schema,
 * exposed as one lazily built process-wide instance.
 */
package com.chat.utils.filetransfer.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {FileTransferInfo.class}, version = 1, exportSchema = false)
public abstract class FileInfoDatabase extends RoomDatabase {

    private static volatile FileInfoDatabase instance;

    public abstract FileTransferInfoDao getFileTransferInfoDao();

    public static FileInfoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FileInfoDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            FileInfoDatabase.class, "file_info_database").build();
                }
            }
        }
        return instance;
    }

    public static FileInfoDatabase getExistingInstance() {
        // Returns null until getInstance has run once.
        return instance;
    }
}
