/*
 * Reads and writes call records: it loads all rows as a list or as LiveData that re-emits after
 * changes, finds or deletes rows by number or callUrl, and inserts or overwrites them. A lookup
 * that matches no row returns null.
 */
package com.valvirex.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Insert;

import com.valvirex.android.database.entity.NewCallRecord;

import java.util.List;

@Dao
public interface NewCallRecordDao {

  @Query("SELECT *FROM NewCallRecord")
  List<NewCallRecord> getAll();

  @Query("SELECT *FROM NewCallRecord")
  LiveData<List<NewCallRecord>> getAllLiveData();

  /**
   * Uses the default conflict rule, so inserting a record whose primary key already exists fails.
   */
  @Insert
  void insert(NewCallRecord newCallRecord);

  @Query("SELECT *FROM NewCallRecord WHERE number= :number")
  NewCallRecord findByNumber(String number);


  @Update
  void update(NewCallRecord newCallRecord);

  @Query("SELECT *FROM NewCallRecord WHERE callUrl= :callUrl")
  NewCallRecord findByCallUrl(String callUrl);

  @Insert
  void insertAll(List<NewCallRecord> newCallRecords);

  /**
   * A conflict value of 1 means REPLACE, so despite the name, this inserts each record and
   * overwrites any row with the same primary key.
   */
  @Insert(onConflict = 1)
  void updateAll(List<NewCallRecord> newCallRecords);



  @Insert(onConflict = 1)
  void replace(NewCallRecord newCallRecord);

  @Query("DELETE FROM NewCallRecord WHERE number= :number")
  void deleteByNumber(String number);
  @Query("DELETE FROM NewCallRecord WHERE callUrl= :callUrl")
  void deleteByCallUrl(String callUrl);
  @Query("DELETE FROM NewCallRecord")
  void deleteAll();

}
