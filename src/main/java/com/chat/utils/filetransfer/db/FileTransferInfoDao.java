/*
 * Room queries and writes for file_transfer_info rows, with lookups keyed by file id, a type code
 * and a user id.
 */
package com.chat.utils.filetransfer.db;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FileTransferInfoDao {
    /**
     * REPLACE overwrites any row with a conflicting key, and the returned value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(@NonNull FileTransferInfo fileTransferInfo);

    @Delete
    void delete(@NonNull FileTransferInfo fileTransferInfo);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(@NonNull FileTransferInfo fileTransferInfo);

    /**
     * Returns null when no row matches. A null userId never matches, because user_id=NULL is not
     * true in SQL.
     */
    @Query("SELECT * FROM file_transfer_info WHERE file_id=:fileId and type=:type and user_id=:userId")
    FileTransferInfo queryByFileIdTypeAndUser(@NonNull String fileId, @FileTransferInfo.TypeDef int type, String userId);

    /**
     * The same lookup with type fixed at 1; the next method fixes it at 2.
     */
    @Query("SELECT * FROM file_transfer_info WHERE file_id=:fileId and type=1 and user_id=:userId")
    FileTransferInfo queryTypeOneByFileId(@NonNull String fileId, String userId);

    @Query("SELECT * FROM file_transfer_info WHERE file_id=:fileId and type=2 and user_id=:userId")
    FileTransferInfo queryTypeTwoByFileId(@NonNull String fileId, String userId);

    @Query("SELECT * FROM file_transfer_info where type=:type and user_id=:userId")
    List<FileTransferInfo> queryAllByTypeAndUser(@FileTransferInfo.TypeDef int type, String userId);
}
