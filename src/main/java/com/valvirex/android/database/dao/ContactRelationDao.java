/*
 * Gives Room access to ContactRelation rows: looked up by contactId, written with replace or
 * ignore on conflict, and deleted by key.
 */
package com.valvirex.android.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valvirex.android.database.entity.ContactRelation2;

import java.util.List;

@Dao
public interface ContactRelationDao {


    @Query("SELECT *FROM ContactRelation")
    List<ContactRelation2> getAll();

    @Query("SELECT *FROM ContactRelation where contactId = :contactId")
    List<ContactRelation2> getAllByContactId(String contactId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ContactRelation2> repos);

    /**
     * Returns the first row with this contactId, or null when there is none. getAllByContactId
     * returns every such row.
     */
    @Query("SELECT *FROM ContactRelation where contactId = :contactId")
    ContactRelation2 getByContactId(String contactId);

    @Query("DELETE FROM ContactRelation")
    void clearAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContactRelation2 contactRelation);

    @Delete
    void deleteAll(List<ContactRelation2> list);

    @Delete
    void delete(ContactRelation2 contactRelation);

    /**
     * Returns the new row id, or -1 when a conflicting row already exists and nothing is written.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertIgnore(ContactRelation2 contactRelation);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update (ContactRelation2 contactRelation);
}
