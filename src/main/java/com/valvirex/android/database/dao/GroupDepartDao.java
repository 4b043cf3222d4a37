/*
 * Declares the Room operations on the GroupDepart table for GroupDepart2 objects: reading all
 * rows, clearing the table, and inserting, deleting and updating single objects or lists. The
 * inserts and the update use the REPLACE conflict strategy.
 */
package com.valvirex.android.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valvirex.android.database.entity.GroupDepart2;

import java.util.List;

@Dao
public interface GroupDepartDao {
    @Query("SELECT *FROM GroupDepart")
    List<GroupDepart2> getAll();

    /**
     * Removes every row, with no filter.
     */
    @Query("DELETE FROM GroupDepart")
    void deleteAllRecords();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GroupDepart2 departGroup);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GroupDepart2> departGroups);

    @Delete
    void delete(GroupDepart2 departGroup);

    @Delete
    void deleteAll(List<GroupDepart2> departGroups);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(GroupDepart2 departGroup);
}
