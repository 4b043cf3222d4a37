/*
 * Declares the Room operations on the Department table for Department2 objects: plain reads, reads
 * sorted by orderId, lookup by id, two bulk deletes, and inserts, deletes and updates of entities.
 * The inserts and the update replace conflicting rows instead of failing.
 */
package com.valvirex.android.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valvirex.android.database.entity.Department2;

import java.util.List;

/**
 * 组织机构
 */
@Dao
public interface DepartmentDao {
    @Query("SELECT *FROM Department")
    List<Department2> getAll();

    @Query("SELECT *FROM Department Order by orderId")
    List<Department2> getAllOrdered();

    @Query("SELECT *FROM Department where id = :id")
    List<Department2> getListById(String id);

    /**
     * The first parameter is compared with the pid column; a row is deleted only if both pid and
     * level match.
     */
    @Query("DELETE FROM Department where pid=:id and level=:level")
    void deleteByPidAndLevel(int id,int level);

    @Query("DELETE FROM Department")
    void deleteAllRecords();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Department2 department);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Department2> departs);

    @Delete
    void delete(Department2 user);

    @Delete
    void deleteAll(List<Department2> users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Department2 user);
}
