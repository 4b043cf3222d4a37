package com.valvirex.android.database.dao;

import androidx.room.e1;
import androidx.room.e2;
import androidx.room.e3;
import androidx.room.j1;
import androidx.room.w1;

import com.valvirex.android.database.entity.MeetingRoom;

@e1
public interface MeetingRoomDao {
  @e2("SELECT *FROM meetingroom")
  MeetingRoom getRoom();

  @e3()
  void update(MeetingRoom... meetingRooms);

  @w1(onConflict = 1)
  void insert(MeetingRoom... meetingRooms);

  @j1
  void delete(MeetingRoom... meetingRooms);

  @e2("DELETE FROM meetingroom")
  void deleteAll();
}
