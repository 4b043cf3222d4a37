/*
 * Declares the MeetingRoom reads and writes; MeetingRoomDaoImpl carries them out, with getRoom
 * returning only the first row read and deleteAll emptying the table.
 */
package com.valvirex.android.database.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;
import androidx.room.Insert;

import com.valvirex.android.database.entity.MeetingRoom;

@Dao
public interface MeetingRoomDao {
  @Query("SELECT *FROM meetingroom")
  MeetingRoom getRoom();

  @Update()
  void update(MeetingRoom... meetingRooms);

  @Insert(onConflict = 1)
  void insert(MeetingRoom... meetingRooms);

  @Delete
  void delete(MeetingRoom... meetingRooms);

  @Query("DELETE FROM meetingroom")
  void deleteAll();
}
